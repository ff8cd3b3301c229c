package vue.exam.driver.ui.components.legacyexternalitem.flash.events;

import com.dorlera.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

import vue.exam.driver.ui.components.flashplayer.FlashPlayer;
import vue.exam.driver.ui.components.flashplayer.FlashPlayerEventListener;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.BaseEventHandler;

/**
 * Receives the commands a Flash item sends and hands each to the handler of its name; a handler's result is set in the movie
 * variable the handler names.
 */
public class FlashEventInterceptor implements FlashPlayerEventListener {

    private static final Logger LOG = Logger.getLogger(FlashEventInterceptor.class);

    private final Map<String, BaseEventHandler> handlers = new HashMap<String, BaseEventHandler>();

    private FlashPlayer flashPlayer;

    /**
     * @param handlers the command handlers, by the name of their command.
     */
    public FlashEventInterceptor(Iterable<BaseEventHandler> handlers) {
        for (BaseEventHandler handler : handlers) {
            this.handlers.put(handler.getName(), handler);
        }
    }

    /**
     * @param flashPlayer whose movie sends the commands.
     */
    public void setFlashPlayer(FlashPlayer flashPlayer) {
        this.flashPlayer = flashPlayer;
    }

    /**
     * Stops handling commands.
     */
    public void shutdown() {
        flashPlayer = null;
    }

    @Override
    public void fSCommand(String command, String args) {
        final BaseEventHandler handler = handlers.get(command);
        final FlashPlayer player = flashPlayer;
        if (handler == null || player == null) {
            LOG.debug(command);
            return;
        }
        final Object result = handler.handleEvent(args);
        final String variable = handler.getResultVarName();
        if (variable != null) {
            player.setVariable(new Callable<Pair<String, String>>() {
                @Override
                public Pair<String, String> call() {
                    return new Pair<String, String>(variable, result == null ? null : result.toString());
                }
            });
        }
    }

    @Override
    public void onReadyStateChange(int newState) {
    }

    @Override
    public void onProgress(int percentDone) {
    }

    @Override
    public void flashCall(String request) {
    }
}
