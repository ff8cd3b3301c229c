/*
 * Runnable that writes one string variable of the movie through the player's control. Because
 * run() cannot throw a checked exception, it rethrows a ComJniException wrapped in a
 * RuntimeException.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

/**
 * Sets a variable of the movie, on the control's thread.
 */
final class SetVariableAction implements Runnable {

    private final FlashPlayer player;

    private final String path;

    private final String value;

    SetVariableAction(final FlashPlayer player, final String path, final String value) {
        this.player = player;
        this.path = path;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            player.control.setVariableString(path, value);
        } catch (ComJniException e) {
            throw new RuntimeException(e);
        }
    }
}
