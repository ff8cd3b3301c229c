package vue.exam.driver.ui.components.flashplayer;

/**
 * A request to the movie of a Flash player: a script call whose result is read into a value.
 *
 * @param <T> the value of the result; <code>Void</code> for a request without one.
 */
public abstract class FlashRequest<T> {

    /**
     * @return the script call made to the movie.
     */
    protected abstract String getCommand();

    /**
     * @param result what the call returned.
     * @return the value of the result.
     */
    protected abstract T parseResult(String result);

    /**
     * Makes the call to the movie of the given player.
     */
    T execute(final FlashPlayer player) {
        return parseResult(player.callMethod(getCommand()));
    }

    /**
     * @param value a string argument of a script call.
     * @return the argument quoted, with its quotes and backslashes escaped.
     */
    protected static String quote(final String value) {
        return '\'' + value.replace("\\", "\\\\").replace("'", "\\'") + '\'';
    }
}
