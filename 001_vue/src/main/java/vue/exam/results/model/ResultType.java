package vue.exam.results.model;

public class ResultType {
}
