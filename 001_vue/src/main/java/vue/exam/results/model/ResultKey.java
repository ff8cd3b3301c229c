package vue.exam.results.model;

public class ResultKey {
}
