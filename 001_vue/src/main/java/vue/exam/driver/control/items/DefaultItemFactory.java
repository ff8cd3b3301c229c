/*
 * Builds ComponentItem models from content nodes, and PluginResponseController controllers for
 * those models. The constructor null-checks and stores a persistence context, a listener registry
 * and a module registry. createModel reads the node's response-type attribute and parses it with
 * ResponseType.fromString, then hands the node, the type, this factory and the module registry to
 * the new ComponentItem. createController reads the node's input-component index and passes it to
 * the controller, together with the model and the two stored collaborators. The static initializer
 * fills strings when the class is initialized, so strings is set before any constructor or method
 * here reads it.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.module.Module;
import vue.exam.core.module.ModuleRegistry;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.ui.controllers.ListenerRegistry;
import vue.exam.driver.ui.controllers.PluginResponseController;

public final class DefaultItemFactory implements ItemFactory<ComponentItem> {
    private final ModuleRegistry<Module> moduleRegistry;
    private final ListenerRegistry inputControllerFactory;
    private final PersistenceContext persistence;
    /**
     * Used only as the first argument of the Validator checks below, and assigned once, at the end
     * of the static initializer.
     */
    private static final String[] strings;

    /**
     * Creates a new instance.
     */
    public DefaultItemFactory(final PersistenceContext persistence, final ListenerRegistry inputControllerFactory,
            final ModuleRegistry<Module> moduleRegistry) {
        // All three collaborators are checked before any field is set, so a null argument fails
        // the constructor with nothing stored.
        Validator.notNull(strings[2], persistence);
        Validator.notNull(strings[3], inputControllerFactory);
        Validator.notNull(strings[1], moduleRegistry);
        this.persistence = persistence;
        this.inputControllerFactory = inputControllerFactory;
        this.moduleRegistry = moduleRegistry;
    }

    @Override
    public ComponentItem createModel(final ContentNode node) {
        Validator.notNull(strings[0], node);
        // The node must carry a RESPONSE_TYPE attribute, because the attribute's toString form is
        // what gets parsed; a missing attribute makes the toString call throw
        // NullPointerException.
        final ResponseType type = ResponseType.fromString(node.getAttribute(AttributeKey.RESPONSE_TYPE).toString());
        return new ComponentItem(node, type, this, moduleRegistry);
    }

    @Override
    public PluginResponseController createController(final int controllerId, final ContentNode node,
            final ComponentItem model) {
        Validator.notNull(strings[0], node);
        Validator.notNull(strings[4], model);
        // The attribute is cast, not unboxed, so an absent index reaches the controller as null,
        // and a value of another type throws ClassCastException.
        final Integer componentIndex = (Integer) node.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        return new PluginResponseController(controllerId, componentIndex, model, persistence, inputControllerFactory);
    }

    static {
        final String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // Slots are filled in index order. The first pass writes slot 0, and state -1 falls to the
        // default branch, which moves to slot 1. Each case then advances one slot until case 3,
        // reached after slot 4, publishes the array and leaves the labelled loop.
        int state = -1;
        decoding:
        do {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            // each character is XOR-ed with a five-value key
            do {
                final int key;
                switch (position % 5) {
                    case 0: {
                        key = 85;
                        break;
                    }
                    case 1: {
                        key = 109;
                        break;
                    }
                    case 2: {
                        key = 16;
                        break;
                    }
                    case 3: {
                        key = 1;
                        break;
                    }
                    default: {
                        key = 25;
                    }
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < length);
            target[index] = new String(chars).intern();
            switch (state) {
                case 0: {
                    target = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                }
                case 1: {
                    target = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                }
                case 2: {
                    target = decoded;
                    index = 4;
                    encoded = "";
                    state = 3;
                    break;
                }
                case 3: {
                    strings = decoded;
                    break decoding;
                }
                default: {
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                }
            }
        } while (true);
    }
}
