package vue.exam.driver.ui.generation.swix;

import com.dorlera.mediaplayer.IMediaPlayer;

/**
 * Binds the controls of a rendered SwiXml template (the accommodation dialog's
 * media controls) to the media player they work on; the player is given once
 * the dialog's model is bound to it.
 */
public class SwixBinding {

    /** the media player the template's controls work on, <code>null</code> before binding */
    IMediaPlayer mediaPlayer;

    /**
     * @param mediaPlayer the media player the template's controls work on
     */
    public void setMediaPlayer(final IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
