package vue.exam.driver.ui.components;

import vue.exam.core.content.ViewMode;
import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * Page component that hosts a plug-in which reports the candidate's responses.
 */
public interface PluginResponseComponent extends PageComponent {

    /**
     * @param active whether the plug-in takes responses.
     */
    void setActive(boolean active);

    /**
     * @param listener told of each response of the plug-in.
     */
    void setResponseListener(PluginResponseListener listener);

    /**
     * @param viewMode how the plug-in shows its responses.
     */
    void setViewMode(ViewMode viewMode);

    /**
     * @return the plug-in's current input.
     */
    InputDescriptor getDescriptor();
}
