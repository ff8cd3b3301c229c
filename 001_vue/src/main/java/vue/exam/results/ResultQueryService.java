package vue.exam.results;

public class ResultQueryService {
}
