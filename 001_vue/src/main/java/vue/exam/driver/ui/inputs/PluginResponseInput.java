package vue.exam.driver.ui.inputs;

import java.util.List;

import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.exam.module.ui.ResponseStatus;
import com.dorlera.exam.module.ui.ResponseType;

/**
 * The response of a plug-in component: its descriptor with the value given.
 */
public final class PluginResponseInput implements InputDescriptor, ResponseDescriptor {

    private static final long serialVersionUID = 1L;

    private final transient ResponseDescriptor descriptor;

    private final String value;

    private PluginResponseInput(final ResponseDescriptor descriptor, final String value) {
        this.descriptor = descriptor;
        this.value = value;
    }

    /**
     * @param descriptor the response reported by the component.
     * @return that response.
     */
    public static PluginResponseInput fromDescriptor(final ResponseDescriptor descriptor) {
        return new PluginResponseInput(descriptor, descriptor.getValue());
    }

    /**
     * @param descriptor the component's response descriptor.
     * @param value the value given instead of the descriptor's.
     * @return the response with that value.
     */
    public static PluginResponseInput fromDescriptor(final ResponseDescriptor descriptor, final String value) {
        return new PluginResponseInput(descriptor, value);
    }

    @Override
    public List<String> getAllChoices() {
        return descriptor.getAllChoices();
    }

    @Override
    public String getIdent() {
        return descriptor.getIdent();
    }

    @Override
    public int getMaxChoices() {
        return descriptor.getMaxChoices();
    }

    @Override
    public int getMinChoices() {
        return descriptor.getMinChoices();
    }

    @Override
    public String getReportedType() {
        return descriptor.getReportedType();
    }

    @Override
    public ResponseStatus getStatus() {
        return descriptor.getStatus();
    }

    @Override
    public ResponseType getType() {
        return descriptor.getType();
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
