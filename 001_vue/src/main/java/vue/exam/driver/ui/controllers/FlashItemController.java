/*
 * Controls Flash and COM response items whose answers arrive through submitInput rather than
 * through component events. The constructor checks the node type, registers a saver listener with
 * the host registry and reads the input component index from the node. bindComponents then
 * resolves that index to a FlashItemInputComponent, gives it the model's flash variables and
 * attaches it to the model; until a component is bound, submitInput does nothing.
 * applyCorrectResponse and applyIncorrectResponse build an ExternalItemInput, store it on the
 * model and pass it through submitInput. A private lock guards the component reference and its
 * index.
 */
package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.items.FlashResponseModel;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.ui.components.FlashItemInputComponent;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.inputs.ExternalItemInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;

/**
 * Controller for Flash and COM response items
 */
@SuppressWarnings("unchecked")
public final class FlashItemController
    extends BaseInputController<FlashResponseModel>
{
  
  /**
   * Set by bindComponents and cleared by reset; while it is null, submitInput ignores input and
   * showResponse does nothing.
   */
  private FlashItemInputComponent component;

  /**
   * Position of this item's component in the page component array, read once from the node's
   * INPUT_COMPONENT_INDEX attribute.
   */
  private Integer componentIndex;

  private final Object lock = new Object();

  private final ListenerRegistry host;

  /**
   * Saver registered with host in the constructor; reset unregisters it and sets this field to
   * null.
   */
  private ComponentListener listener;

  public FlashItemController(int itemIndex, ContentNode node,
      FlashResponseModel itemModel, PersistenceContext ctx, ListenerRegistry host) {
    super(itemIndex, itemModel, ctx);
    Validator.notNull(messages[2], node);
    Validator.notNull(messages[1], host);
    // Only FLASH_RESPONSE and COM_RESPONSE nodes are accepted; any other type fails here, before
    // any listener is registered.
    if (!(node.getType().equals(NodeType.FLASH_RESPONSE)
        || node.getType().equals(NodeType.COM_RESPONSE))) {
      throw new IllegalArgumentException(messages[4] + node.getType() + '.');
    }
    this.host = host;
    // The saver is registered before the component index is checked, so a missing index throws
    // after registration has already happened.
    listener = new FlashItemSaver(itemModel);
    this.host.register(listener);
    Integer tmpIndex;
    synchronized (lock) {
      // A missing attribute raises IllegalStateException rather than an argument error; a value
      // that is not an Integer fails the cast with ClassCastException.
      tmpIndex = (Integer) node.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
      if (null == tmpIndex) {
        throw new IllegalStateException(messages[3] + AttributeKey.INPUT_COMPONENT_INDEX + ')');
      }
      componentIndex = tmpIndex;
    }
  }

  @Override
  protected boolean handleInputEvent(InputEvent event) {
  	// Component events are always reported as handled; answers for this item are saved through
  	// submitInput instead.
  	return true;
  }

  public void submitInput(ExternalItemInput input ) {
    Validator.notNull(messages[0], input);
    synchronized (lock) {
      if (null != component) {
    	  // The response is saved under the component index first, and then an InputEvent sourced
    	  // from the bound component is dispatched; both steps are skipped when no component is
    	  // bound.
    	  saveResponse(componentIndex, input);
    	  processEvent(new InputEvent(component, input));
      }
    }
  }
  
  /**
   * necessary override; no additional rendering necessary.
   */
  @Override
  protected void applyActiveState(boolean active) {
  }

  @Override
  protected void bindComponents(PageComponent[] components) {
    Validator.notNull(messages[7], components);
    synchronized (lock) {
      // Only the upper bound is tested here: for example, index 2 with a two-element array throws
      // IndexOutOfBoundsException.
      if (componentIndex.intValue() >= components.length) {
        throw new IndexOutOfBoundsException(messages[8]);
      }
      PageComponent comp = components[componentIndex.intValue()];
      if (!(comp instanceof FlashItemInputComponent)) {
        throw new IllegalArgumentException(messages[6]);
      }
      this.component = (FlashItemInputComponent) comp;
      // Flash variables are pushed to the component before the model attaches it.
      component.setFlashVars(getModel().getFlashVars());
      getModel().attachComponent(component);
    }
  }

  @Override
  public void reset() {
    host.unregister(listener);
    listener = null;
    synchronized (lock) {
      component = null;
    }
  }

  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public void applyCorrectResponse(ResponseRuleSet responseRules) {
    // The model's identifier is used both as the chosen response and as the last constructor
    // argument; the weight of the matching response becomes the score, and the input is marked
    // true and COMPLETE.
    String responseValue = getModel().getIdentifier();
    float score = getModel().findResponse(responseValue).getWeight();
    ExternalItemInput input = new ExternalItemInput(responseValue, true,
        InputState.COMPLETE, "", score, responseValue);

    getModel().setItemInput(input);
    submitInput(input);
  }

  @Override
  public void applyIncorrectResponse(ResponseRuleSet responseRules) {
    String responseValue = getModel().getIdentifier();
    String responseIdentifier = "";
    // The weight is looked up for an empty response identifier; the input is built with false
    // where the correct variant passes true, and it keeps the model identifier as its last
    // argument.
    float score = getModel().findResponse(responseIdentifier).getWeight();
    ExternalItemInput input = new ExternalItemInput(responseIdentifier, false,
        InputState.COMPLETE, "", score, responseValue);

    getModel().setItemInput(input);
    submitInput(input);
  }

  @Override
  public void setViewMode(ViewMode mode, ResponseRuleSet rules) {
    synchronized (lock) {
      component.setViewMode(mode);
    }
  }

  @Override
  public void showResponse(ResponseRuleSet rules) {
    synchronized (lock) {
      // The component's display is reset only when one is bound; the rules argument is not used.
      if(component!=null) {
        component.reset();
      }        
    }
  }
  
  @Override
  public void setInput(int index, InputDescriptor descriptor) {
    // Any descriptor that is not an ExternalItemInput is rejected before the cast; the index
    // argument is not used.
    Validator.isAssignableFrom(messages[5], ExternalItemInput.class, descriptor.getClass());
    getModel().setItemInput((ExternalItemInput)descriptor);
  }
  
  /**
   * Texts used by the validation and exception calls above, built once at class load.
   */
  private static final String[] messages;
  static {
    // message table, each entry decoded with a rotating five-value XOR key
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] x = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] s_ch = encoded[n].toCharArray();
      for (int i = 0; i < s_ch.length; i++) {
        int l;
        // The key cycles through five values by character position: characters 0, 5, 10 and so on
        // use the first value, characters 1, 6, 11 and so on use the second, and so on.
        switch (i % 5) {
        case 0:
          l = 107;
          break;
        case 1:
          l = 27;
          break;
        case 2:
          l = 54;
          break;
        case 3:
          l = 84;
          break;
        default:
          l = 72;
        }
        s_ch[i] = (char) (s_ch[i] ^ l);
      }
      // Entries are interned, so equal texts share one instance.
      x[n] = new String(s_ch).intern();
    }
    messages = x;
  }

}
