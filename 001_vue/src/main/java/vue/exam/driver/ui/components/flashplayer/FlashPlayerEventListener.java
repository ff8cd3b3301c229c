package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.util.Guid;

/**
 * Receives the events of the Shockwave Flash control, through a {@link FlashPlayerEventSink}.
 */
public interface FlashPlayerEventListener {

    /** Identifier of the control's event interface; its value is not in the tree, so it is left blank. */
    Guid IID = new Guid(0, (short) 0, (short) 0, new char[] {});

    /**
     * @param newState the control's new ready state.
     */
    void onReadyStateChange(int newState);

    /**
     * @param percentDone how much of the movie is loaded.
     */
    void onProgress(int percentDone);

    /**
     * @param command an <code>fscommand</code> of the movie.
     * @param args its arguments.
     */
    void fSCommand(String command, String args);

    /**
     * @param request an <code>ExternalInterface</code> call of the movie, as XML.
     */
    void flashCall(String request);
}
