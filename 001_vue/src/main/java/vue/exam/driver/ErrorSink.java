package vue.exam.driver;

/**
 * Takes the errors that a part of the delivery cannot handle itself.
 */
public interface ErrorSink {

    /**
     * @param error the error to report
     */
    void report(Throwable error);
}
