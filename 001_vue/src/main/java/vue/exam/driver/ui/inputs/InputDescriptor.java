package vue.exam.driver.ui.inputs;

import java.io.Serializable;

/**
 * A candidate's input to an item component, as the component reports it and as it is stored with the response.
 */
public interface InputDescriptor extends Serializable {
}
