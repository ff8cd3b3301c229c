/*
 * Adapts one response held inside a plugin component to the ItemBase interface. The item keeps its
 * node name as ident and the node's component reference. Each query resolves the live
 * ResponseComponent through the module registry, finds the ResponseDescriptor whose ident matches,
 * and answers counts, values, status and type from it. The descriptor is cached under the object
 * lock and can be replaced by updateFromInput, while setResponse writes back to the component by
 * ident.
 */
package vue.exam.driver.control.items;

import com.dorlera.exam.module.ui.ResponseComponent;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ViewMode;
import vue.exam.core.module.Module;
import vue.exam.core.module.ModuleReference;
import vue.exam.core.module.ModuleRegistry;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.ui.components.Media;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.inputs.CompoundInput;
import vue.exam.driver.ui.inputs.PluginResponseInput;

public class ComponentItem extends ItemBase {
    private final ModuleRegistry<Module> componentRegistry;
    private final ItemFactory<ComponentItem> factory;
    /**
     * Cached descriptor, set on the first successful lookup or by updateFromInput; once the
     * component reports it is released, this value is returned as it stands.
     */
    private ResponseDescriptor descriptor;
    private final ContentNode componentNode;
    private final String ident;
    private static final String[] STRINGS;

    // Message texts are stored XOR-encoded and decoded once when the class loads.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Fails fast when the node lacks an exam component reference, because every later lookup
     * resolves the component from that node.
     */
    ComponentItem(ContentNode node, ResponseType responseType, ItemFactory<ComponentItem> componentViewFactory, ModuleRegistry<Module> componentRegistry) {
        super(node, responseType);
        Validator.notNull(STRINGS[3], componentViewFactory);
        Validator.notNull(STRINGS[1], componentRegistry);
        factory = componentViewFactory;
        ident = node.getName();
        componentNode = node.getAttribute(AttributeKey.EXAM_COMPONENT_REFERENCE);
        if (componentNode == null) {
            throw new IllegalStateException(STRINGS[2]);
        }
        this.componentRegistry = componentRegistry;
    }

    /**
     * The loop checks every response without stopping early, so when idents repeat, the last match
     * wins. A released component yields the cached value even if it is null; otherwise a missing
     * match throws with the ident in the message.
     */
    private synchronized ResponseDescriptor findDescriptor(ResponseComponent component) {
        if (component.isReleased()) {
            return descriptor;
        }
        if (descriptor == null) {
            for (ResponseDescriptor responseDescriptor : component.getResponses()) {
                if (ident.equals(responseDescriptor.getIdent())) {
                    descriptor = responseDescriptor;
                }
            }
        }
        if (descriptor == null) {
            throw new IllegalStateException(String.format(STRINGS[5], ident));
        }
        return descriptor;
    }

    @Override
    public int getResponseCount() {
        return findDescriptor(getComponent()).getAllChoices().size();
    }

    @Override
    public int getMaxResponses() {
        return findDescriptor(getComponent()).getMaxChoices();
    }

    @Override
    public int getMinResponses() {
        return findDescriptor(getComponent()).getMinChoices();
    }

    public ModuleReference getComponentReference() {
        return ModuleReference.of(componentNode);
    }

    @Override
    List<String> getSelectedValues() {
        String value = findDescriptor(getComponent()).getValue();
        if (value == null || value.isEmpty()) {
            return Collections.emptyList();
        }
        // String.split treats STRINGS[4] as a regular expression and drops trailing empty fields
        // from the result.
        String values[]=value.split(STRINGS[4]);
        return Arrays.asList(values);
    }

    @Override
    public String getResultType() {
        return findDescriptor(getComponent()).getReportedType();
    }

    public String getIdent() {
        return ident;
    }

    /**
     * Resolves the component for the candidate view at the target screen DPI; a null result throws
     * with the component reference in the message.
     */
    private ResponseComponent getComponent() {
        ResponseComponent responseComponent=(ResponseComponent) componentRegistry.lookup(componentNode, Media.TARGET_SCREEN.getDPI(), ViewMode.CANDIDATE).get();
        if (responseComponent == null){
            throw new IllegalStateException(String.format(STRINGS[0],ModuleReference.of(componentNode)));
        }
        return responseComponent;
    }

    public ResponseDescriptor getDescriptor() {
        return findDescriptor(getComponent());
    }

    @Override
    public InputState getInputState() {
        return InputState.fromString(findDescriptor(getComponent()).getStatus().toString());
    }

    @Override
    public String getResponse() {
        return findDescriptor(getComponent()).getValue();
    }

    /**
     * Always false, although getMaxResponses still reports the descriptor's max choices.
     */
    @Override
    public boolean hasMaxResponses() {
        return false;
    }

    @Override
    public boolean isMultiple() {

        return findDescriptor(getComponent()).getMaxChoices() > 1;
    }

    /**
     * Accepts every value, null included, without checking it against the descriptor's choices.
     */
    @Override
    public boolean acceptsValue(String value) {
        return true;
    }

    @Override
    public ItemInputController createView(int responseMode, ContentNode node) {
        return factory.createController(responseMode, node, this);
    }

    /**
     * Walks the whole input list and keeps only its last element as the cached descriptor; each
     * element must be a ResponseDescriptor or the cast throws. An empty list leaves the cache
     * unchanged.
     */
    public synchronized void updateFromInput(CompoundInput<PluginResponseInput> input) {
        Iterator<?> iterator = input.list();
        while (iterator.hasNext()){
            this.descriptor=(ResponseDescriptor) iterator.next();
        }
    }

    /**
     * Writes to the component by ident; the cached descriptor is not touched here.
     */
    @Override
    public void setResponse(String value) {
        getComponent().setResponse(ident, value);
    }
}
