package vue.exam.driver.ui.components;

/**
 * Told of the responses of a plug-in response component.
 */
public interface PluginResponseListener extends ResponseListener {
}
