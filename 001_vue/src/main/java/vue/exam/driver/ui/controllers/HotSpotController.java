/*
 * Records clicks on a hot spot item as point sets and saves them as the item's responses. Events
 * from the bound InputComponent go through handleInputEvent, which compares the event's points
 * with selectedPoints to find the point that was added or removed. A single-response item keeps
 * only the newly clicked point, while a multi-response item saves the whole event set unless it
 * exceeds the maximum. The correct regions come from the first correct condition's operator in a
 * ResponseRuleSet, rendered into Comparisons whose targets name regions in the model.
 * applyCorrectResponse and applyIncorrectResponse generate random points inside or outside those
 * regions. A private lock guards the component and the selection in most methods.
 */
package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.script.api.ImmutableResponseCondition;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ImmutableResponseRuleSetImpl;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.items.ClickableRegion;
import vue.exam.driver.control.items.HotSpotItem;
import vue.exam.driver.ui.Comparison;
import vue.exam.driver.ui.ConditionRenderer;
import vue.exam.driver.ui.components.HotSpotComponent;
import vue.exam.driver.ui.components.InputComponent;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.PointSetInput;

/**
 * The controller responsible for evaluating and responding to user input to
 * hot spot items.
 */
@SuppressWarnings("unchecked")
public final class HotSpotController
    extends BaseInputController <HotSpotItem> {

  
  /**
   * Guards component and selectedPoints; the apply methods and showResponse work without taking
   * it.
   */
  private final Object lock = new Object();

  /**
   * Taken from the page array by bindComponents and cleared by reset.
   */
  private InputComponent component;

  private final int componentIndex;

  /**
   * Current selection: replaced by the model's points on binding and by setInput, and rebuilt by
   * the apply methods.
   */
  private List<Point> selectedPoints = new ArrayList<Point>();

  /**
   * The hosting controller; its enabled state decides whether handleInputEvent processes an event.
   */
  private final UIController owner;

  private final MessageDialogFactory dialogs;

  private static final Category logger;
 
  /**
   * Message table, decoded at class load with a rotating XOR key.
   */
  private static final String[] messages;
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] x = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] s_ch = encoded[n].toCharArray();
      for (int i = 0; i < s_ch.length; i++) {
        int l;
        // The key cycles through five values by character position, repeating every five
        // characters.
        switch (i % 5) {
        case 0:
          l = 104;
          break;
        case 1:
          l = 52;
          break;
        case 2:
          l = 113;
          break;
        case 3:
          l = 78;
          break;
        default:
          l = 49;
        }
        s_ch[i] = (char) (s_ch[i] ^ l);
      }
      x[n] = new String(s_ch).intern();
    }
    messages = x;
    // The logger is created in the same static block, after the texts are built.
    logger = Logger.getLogger(HotSpotController.class);
  }

  /**
   * Constructor
   * 
   * @param itemIndex the index of the item to which this controller is bound
   * @param node the <code>ContentNode</code> from which to configure this
   *          controller.
   * @param itemModel the <code>HotSpotItem</code> which the controller
   *          manages.
   * @param ctx the <code>PersistenceContext</code> to and form which to
   *          read / write.
   * @param controller the <code>UIController</code> hosting the
   *          controller.
   * @param dialogs the factory used to show messages to the user.
   * @throws IllegalArgumentException if <code>node</code> is null, or
   * does not describe a <code>NodeType.HOT_SPOT_ITEM</code>, or if
   * <code>controller</code> is <code>null</code>.
   */
  public HotSpotController(int itemIndex, ContentNode node,
      HotSpotItem itemModel, PersistenceContext ctx,
      UIController controller, MessageDialogFactory dialogs) {
    super(itemIndex, itemModel, ctx);
    // A null node or null controller gets IllegalArgumentException, while a null dialogs factory
    // is only checked by the validator after the type check.
    if (null == node) {
      throw new IllegalArgumentException(messages[11]);
    }
    if(null == controller) {
      throw new IllegalArgumentException(messages[8]);
    }
    
    if (!node.getType().equals(NodeType.HOT_SPOT_ITEM)) {
      throw new IllegalArgumentException(messages[7] + node.getType());
    }
    Validator.notNull(messages[9], dialogs);
    this.owner = controller;
    this.dialogs = dialogs;

    // A missing index attribute raises IllegalStateException; the Integer is unboxed once into the
    // final int field.
    Integer tmpIndex = (Integer) node
        .getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
    if (null == tmpIndex) {
      throw new IllegalStateException(messages[10]
          + AttributeKey.INPUT_COMPONENT_INDEX + ')');
    }
    this.componentIndex = tmpIndex.intValue();

  }

  @Override
  protected boolean handleInputEvent(InputEvent event) {
    // the item model
    HotSpotItem model = getModel();
    synchronized (lock) {
      // extract the data from the component
      PointSetInput eventData = (PointSetInput) event.getInput();
      // When the owner reports enabled, the event is refused with false and nothing is saved.
      if (owner.isEnabled()) {
        return false;
      }
      List selected = new ArrayList();
      // handle single-mode operation as exclusive radio buttons with toggle
      // deselect.
      boolean selectionChanged = false;
      // The size comparison decides the direction. For example, stored {(5,5)} with event
      // {(5,5),(9,2)} leaves selected = {(9,2)} and selectionChanged true, whereas event {} leaves
      // selected = {(5,5)} and false.
      if (eventData.getSize() > selectedPoints.size()) {
        // addition
        selected.addAll(eventData.getValue());
        selected.removeAll(selectedPoints);
        selectionChanged = true;
      } else {
        // subtraction
        selected.addAll(selectedPoints);
        selected.removeAll(eventData.getValue());
      }
      // The first point of the difference is treated as the clicked location for both saving and
      // logging.
      Point locationEvent = (Point) selected.get(0);
      if (model.getMaxResponses() == 1) {
        // In single-response mode a new click replaces any earlier point, and clicking the
        // selected point again saves an empty set, which toggles it off.
        PointSetInput newData = selectionChanged ? new PointSetInput(
            locationEvent)
            : new PointSetInput();
        saveResponse(this.componentIndex, newData);
      } else {
        // test that we have not violated invariant condition of
        // model
        if (eventData.getValue().size() > model.getMaxResponses()) {
          // When the event holds more points than allowed, a dialog is created from the factory
          // and its default button fetched, and the event is refused without saving.
          dialogs.create(messages[2]).getDefaultButton();
          // cannot handle additional clicks, have reached maximum.
          return false;
        }
        // save the responses for navigation / evaluation
        saveResponse(this.componentIndex, eventData);
      }
      // The log line joins the point's coordinates with a prefix chosen by whether the click added
      // or removed a point.
      String message = messages[4]
          + locationEvent.x + messages[0] + locationEvent.y;
      logger
          .info((selectionChanged ? messages[1] : messages[3])
              + message);
      return true;
    }
  }

  public List<ClickableRegion> getCorrectItems(ResponseRuleSet evaluator) {
    // Returns an empty list for null rules; otherwise it returns the regions whose id matches each
    // comparison target, in comparison order.
    List<ClickableRegion> correctAnswers = new ArrayList<ClickableRegion>(1);
    if (evaluator != null) {
      List<Comparison> correctComparisons = getCorrectOperators(evaluator);
      for (Comparison comparison : correctComparisons) {
        String responseIdentifier = comparison.getComparisonTarget();
        List<ClickableRegion> region = getModel()
            .findRegionsById(responseIdentifier);
        correctAnswers.addAll(region);
      }
    }
    return correctAnswers;
  }

  public List<Comparison> getCorrectOperators(ResponseRuleSet ruleSet) {
    // Wraps the rule set to obtain its correct conditions, then gathers each condition's response
    // operator.
    List<ImmutableResponseCondition> conditions = new ImmutableResponseRuleSetImpl(
        ruleSet).getCorrectConditions();
    List<ImmutableResponseOperator> correctResponseOperators = new ArrayList<ImmutableResponseOperator>(
        0);
    for (ImmutableResponseCondition condition : conditions) {
      correctResponseOperators.add(condition.getResponseOperator());
    }
    ConditionRenderer renderer = new ConditionRenderer();
    List<Comparison> comparisons = new ArrayList<Comparison>();
    // found the correct response subtree
    if (correctResponseOperators.size() >= 1) {
      comparisons = renderer.collectComparisons(correctResponseOperators
          .get(0));
    }
    return comparisons;
  }

  @Override
  protected void applyActiveState(boolean active) {
    synchronized (lock) {
      if (null != component) {
        // The highlight follows the active state only while a component is bound.
        component.setHighlighted(active);
      }
    }
  }

  @Override
  protected void bindComponents(PageComponent[] comps) {
    synchronized (lock) {
      // acquire the components
      this.component = (InputComponent) comps[componentIndex];
      component.addListener(this);
      selectedPoints = getModel().getResponsePoints();
      PointSetInput event = new PointSetInput(selectedPoints);
      component.setDescriptor(event);
      // make changes effective
      component.setHighlighted(isActive());
    }

  }

  @Override
  public void reset() {
    // Only the component reference is dropped; selectedPoints keeps its contents.
    try {
      synchronized (lock) {
        component = null;      
      }
    } catch (Exception ex) {
      // no-op, nothing to do.
    }

  }

  @Override
  public void applyCorrectResponse(ResponseRuleSet rules) {
    if (rules == null)
      return;
    List<Comparison> comparisons = getCorrectOperators(rules);
    Collection<String> correctIds = new ArrayList<String>();
    for (Comparison comparison : comparisons) {
      correctIds.add(comparison.getComparisonTarget());
    }

    // The selection is cleared and an empty response saved before new points are generated.
    selectedPoints.clear();
    saveResponse(componentIndex, new PointSetInput());
    for (String id : correctIds) {
      List<ClickableRegion> items = getModel()
          .findRegionsById(id);
      // One point is made per correct id, using the first region with that id. Random points are
      // drawn in the shape's bounding box until one falls inside the shape; for a 10x20 box at
      // (30,40), candidates range over x 30..39 and y 40..59.
      Shape shape = items.get(0).getShape();
      Rectangle rect = shape.getBounds();

      Point pt;
      do {
        pt = new Point(rect.x + (int) (Math.random() * rect.width), rect.y
            + (int) (Math.random() * rect.height));
      } while (!shape.contains(pt));

      selectedPoints.add(pt);
    }

    saveResponse(componentIndex, new PointSetInput(selectedPoints));
  }

  @Override
  public void applyIncorrectResponse(ResponseRuleSet rules) {
   
    if (rules == null)
      return;
      
    List<Comparison> comparisons = getCorrectOperators(rules);

    Collection<String> correctIds = new ArrayList<String>();
    for (Comparison comparison : comparisons) {
      correctIds.add(comparison.getComparisonTarget());
    }
    selectedPoints.clear();
    saveResponse(componentIndex, new PointSetInput());

    // The sampling box runs from the origin to the furthest right and bottom edges of all regions;
    // for example, regions ending at (120,80) and (60,150) give a 120 by 150 box.
    int maxX = 0;
    int maxY = 0;
    for (ClickableRegion itemRegion : getModel().getRegions()) {
      Rectangle rect = itemRegion.getShape().getBounds();
      maxX = Math.max(maxX, rect.x + rect.width);
      maxY = Math.max(maxY, rect.y + rect.height);
    }
    // Every region of each correct id is subtracted, leaving only the area that matches no correct
    // region.
    Area totalArea = new Area(new Rectangle(0, 0, maxX, maxY));

    for (String id : correctIds) {
      List<ClickableRegion> itemAreas = getModel()
          .findRegionsById(id);
      for (ClickableRegion thisRegion : itemAreas) {
        Area r1 = new Area(thisRegion.getShape());
        totalArea.subtract(r1);
      }
    }

    // Draws as many points as the item allows, redrawing each until it lands in the remaining
    // area; the same point can be drawn more than once.
    for (int i = 0; i < getModel().getMaxResponses(); i++) {
      Point pt;
      do {
        pt = new Point((int) (Math.random() * (double) maxX), (int) (Math
            .random() * (double) maxY));

      } while (!totalArea.contains(pt));

      selectedPoints.add(pt);
    }
    saveResponse(componentIndex, new PointSetInput(selectedPoints));
  }

  @Override
  public void setViewMode(ViewMode mode, ResponseRuleSet rules) {
    // CANDIDATE leaves the display unchanged, REVIEWER shows only the correct regions, and AUTHOR
    // shows all regions with the correct ones passed separately.
    switch (mode) {
    case CANDIDATE:
      // no-op
      break;
    case REVIEWER:
      updateHotSpots(rules);
      break;
    case AUTHOR:
      showResponse(rules);
      break;
    default:
      break;
    }

  }

  @Override
  public void showResponse(ResponseRuleSet rules) {
    // The bound component must be a HotSpotComponent; all model regions are shown and the correct
    // subset is set alongside them.
    List<ClickableRegion> correctRegions = getCorrectItems(rules);
    ((HotSpotComponent) component).setRegions(getModel().getRegions())
        .setCorrectRegions(correctRegions);
  }

  public void updateHotSpots(ResponseRuleSet rules) {
    // Unlike showResponse, only the correct regions are displayed, passed as both the region list
    // and the correct list.
    List<ClickableRegion> correctRegions = getCorrectItems(rules);
    ((HotSpotComponent) component).setRegions(correctRegions).setCorrectRegions(
        correctRegions);
  }

  @Override
  public void setInput(int index, InputDescriptor input) {
    synchronized (lock) {
      // Only this controller's own component index is accepted and a null descriptor is refused;
      // the descriptor's point list then becomes the selection, is written to the model and is
      // shown on the component if one is bound.
      if (this.componentIndex != index) {
        throw new IllegalArgumentException(messages[5]
            + index);
      }
      if (input == null) {
        throw new IllegalArgumentException(messages[6]);
      }
      selectedPoints = ((PointSetInput) input).getValue();
      getModel().setResponsePoints(selectedPoints);
      if (null != component) {
        component.setDescriptor(input);
      }
    }

  }

  @Override
  public String getTitle() {
    return null;
  }

}
