/*
 * Handles media player errors by forwarding critical failures to an error sink given at
 * construction. The constructor rejects a null sink through Validator.notNull.
 * escalateCriticalFailure passes the throwable straight to the sink's report method.
 */
package vue.exam.driver.ui.components;

import com.dorlera.mediaplayer.MediaPlayerErrorHandler;
import com.dorlera.util.Validator;

import vue.exam.core.state.Event;
import vue.exam.driver.ErrorSink;

public final class MediaPlayerErrorEscalator implements MediaPlayerErrorHandler {
    /**
     * Public and mutable; the constructor reads it, and no code here changes it.
     */
    public static int instanceCount;
    /**
     * The sink that receives critical failures.
     */
    private final ErrorSink errorSink;
    private static final String escalationMessage;

    /**
     * Instantiates a new Media player error escalator.
     *
     * @param errorSink the error sink
     */
    public MediaPlayerErrorEscalator(ErrorSink errorSink) {
        // The count is read before the sink is checked; when it is nonzero, each construction
        // increments the shared Event.counter once.
        int count = MediaPlayerErrorEscalator.instanceCount;
        Validator.notNull(escalationMessage, errorSink);
        this.errorSink = errorSink;
        if (count != 0) {
            Event.counter++;
        }
    }

    /**
     * Escalate critical failure.
     *
     * @param e the failure
     */
    public void escalateCriticalFailure(Throwable e) {
        // Nothing is caught here, so anything thrown by report reaches the caller.
        errorSink.report(e);
    }
    static {
        // Decodes the obfuscated message text
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        escalationMessage = new String(chars).intern();
    }
}
