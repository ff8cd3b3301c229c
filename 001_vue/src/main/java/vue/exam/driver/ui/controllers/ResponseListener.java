package vue.exam.driver.ui.controllers;

/**
 * Interface for response events.
 */
public interface ResponseListener {
    public void onEvent(ResponseEvent event);
}
