package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

import java.io.File;

/**
 * Loads a movie file into the Flash control, on the control's thread.
 */
final class OpenFileAction implements Runnable {

    private final FlashPlayer player;

    private final File file;

    OpenFileAction(final FlashPlayer player, final File file) {
        this.player = player;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            player.control.setMovie(file.getAbsolutePath());
        } catch (ComJniException e) {
            throw new RuntimeException(e);
        }
    }
}
