package vue.exam.driver;

/**
 * Handles the errors of the delivery: a reported error marks the delivery as failed.
 */
public interface ErrorReporter extends ErrorSink {

    /**
     * @param error the error to handle
     */
    void handleException(Throwable error);

    /**
     * @return true once an error has been handled
     */
    boolean hasFailed();

    /**
     * Same as {@link #handleException(Throwable)}.
     */
    default void handle(final Throwable error) {
        handleException(error);
    }

    /**
     * Same as {@link #handleException(Throwable)}.
     */
    @Override
    default void report(final Throwable error) {
        handleException(error);
    }
}
