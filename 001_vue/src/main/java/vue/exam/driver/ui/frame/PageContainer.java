/*
 * Shows the sequencer's current exam item inside a bordered panel and keeps that view in step with
 * look-and-feel and feedback events. The constructor registers the container with the
 * look-and-feel controller, the feedback source and the driver's startup events. release disposes
 * the active item and removes the first two registrations. layoutPanel compares the sequencer's
 * current item with the one on screen. It then has renderPage, on the event thread, clear the old
 * view, attach and add the new one, and replay feedback that arrived while no item was current. An
 * inner panel paints a solid mask over its children until it is marked ready, so a half-built page
 * stays hidden.
 */
package vue.exam.driver.ui.frame;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.swixml.DefaultFactory;
import org.swixml.Factory;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.items.Item;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.Driver;
import vue.exam.driver.init.StartupListener;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.components.FlaggedText;
import vue.exam.driver.ui.components.ColorSchemeOption;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.ZoomFactor;
import vue.exam.driver.ui.controller.LookAndFeelListener;
import vue.exam.driver.ui.controller.FeedbackSource;
import vue.exam.driver.ui.controller.FeedbackListener;
import vue.exam.driver.ui.frame.component.FrameComponentTag;
import vue.exam.driver.ui.frame.component.FrameComponentMediator;
import vue.exam.driver.ui.generation.swix.SwixTemplate;

public final class PageContainer extends JPanel implements FramePanel, LookAndFeelListener, FeedbackListener, SwixTemplate {

  private static final Category LOGGER = Logger.getLogger(PageContainer.class);
  private static final String TAG = FrameComponentTag.PAGE_CONTAINER.getTagName();

  private Item activeItem;
  private final ContentPanel contentPanel;
  /**
   * Setter lookups and getTemplate are forwarded to this factory, which is built for this class.
   * The newInstance methods do not use it: they return this container.
   */
  private final Factory delegate = new DefaultFactory(PageContainer.class);
  private final ErrorReporter errHandler;
  private final FeedbackSource materialFeedbackController;
  private final LookAndFeelController lookAndFeelController;
  private final FrameComponentMediator frameComponentMediator;
  /**
   * Read only inside renderPage, so a change takes effect when the next new item is laid out, not
   * on the page already shown.
   */
  private boolean leftToRight = true;
  private final Sequencer sequencer;
  /**
   * Feedback received while the sequencer has no current item is kept here in arrival order.
   * renderPage applies it to the next current item and then clears the list.
   */
  private final List<FlaggedText> deferredFeedbackDescriptors = new ArrayList<FlaggedText>();
  static final long serialVersionUID = 5914008504478194877L;

  public PageContainer(final LookAndFeelController lookAndFeelController, final FeedbackSource materialFeedbackController,
      final Sequencer sequencer, final ErrorReporter errHandler, final FrameComponentMediator frameComponentMediator,
      final Driver driver) {
    super(new BorderLayout());
    // Every collaborator is checked before any field is set. The driver is used only to register
    // the startup listener below and is not stored.
    Validator.notNull(strings[6], lookAndFeelController);
    Validator.notNull(strings[3], materialFeedbackController);
    Validator.notNull(strings[5], sequencer);
    Validator.notNull(strings[1], errHandler);
    Validator.notNull(strings[2], frameComponentMediator);
    Validator.notNull(strings[4], driver);
    this.errHandler = errHandler;
    this.sequencer = sequencer;
    this.lookAndFeelController = lookAndFeelController;
    this.materialFeedbackController = materialFeedbackController;
    this.frameComponentMediator = frameComponentMediator;
    setBorder(BorderFactory.createEtchedBorder());
    // The controller's background colour is the first mask colour; the panel starts unready, so it
    // shows only this mask until paint marks it ready.
    contentPanel = new ContentPanel(lookAndFeelController.getBackgroundColor());
    driver.addStartupListener(new StartupListener() {
      public void startupComplete() {
        // noop
      }

      public void systemReady() {
        // Once the system is ready, the current item's page-layout colour replaces the initial
        // background, or the controller colour if there is no item or no colour.
        contentPanel.setBackground(getBackgroundColorForItem(PageContainer.this.sequencer.getCurrentItem()));
      }
    });
    // The container joins the listener lists last, because both callbacks use contentPanel, which
    // must already exist.
    add(contentPanel, strings[0]);
    lookAndFeelController.addListener(this);
    materialFeedbackController.addFeedbackListener(this);
  }

  /**
   * Walks item content node, then PAGE, then PAGE_LAYOUT, then BACKGROUND_COLOR. The item must
   * carry both page nodes; only the colour may be absent, in which case the controller background
   * is returned.
   */
  private Color getBackgroundColorForItem(final Item item) {
    Color color = null;
    if (item != null) {
      final ContentNode pageNode = (ContentNode) item.getContentNode().getAttribute(AttributeKey.PAGE);
      final ContentNode pageLayout = (ContentNode) pageNode.getAttribute(AttributeKey.PAGE_LAYOUT);
      color = (Color) pageLayout.getAttribute(AttributeKey.BACKGROUND_COLOR);
    }
    return color == null ? lookAndFeelController.getBackgroundColor() : color;
  }

  public Component getComponent() {
    return this;
  }

  public Method getSetter(final Class clazz) {
    return delegate.getSetter(clazz);
  }

  public Method getSetter(final String s) {
    return delegate.getSetter(s);
  }

  public Collection getSetters() {
    return delegate.getSetters();
  }

  public String getTagName() {
    return TAG;
  }

  public Class getTemplate() {
    return delegate.getTemplate();
  }

  public Method guessSetter(final String s) {
    return delegate.guessSetter(s);
  }

  public boolean isLeftToRight() {
    return leftToRight;
  }

  public void layoutPanel() {
    try {
      final Item newItem = sequencer.getCurrentItem();
      // With A on screen and B current, both flags are true. With A and A, both are false and
      // nothing is scheduled. With A and null, only disposal runs. With null and B, only layout
      // runs.
      final boolean disposeOld = activeItem != null && !activeItem.equals(newItem);
      final boolean layoutNew = newItem != null && !newItem.equals(activeItem);
      if (disposeOld || layoutNew) {
        // The page swap runs on the event thread. This catch sees only failures up to scheduling;
        // failures during layout are handled inside renderPage.
        UiHelper.runOnEventThread(new Runnable() {
          public void run() {
            renderPage(newItem, disposeOld, layoutNew);
          }
        });
      }
    } catch (final Exception ex) {
      errHandler.handle(ex);
    }
  }

  public void displayMaterialFeedback(final String text, final boolean visible, final boolean isHousekeeping) {
    final FlaggedText descriptor = new FlaggedText(text, visible, isHousekeeping);
    final Item currentItem = sequencer.getCurrentItem();
    if (currentItem == null) {
      // The descriptor is queued rather than dropped; renderPage applies it once an item becomes
      // current.
      deferredFeedbackDescriptors.add(descriptor);
      return;
    }
    currentItem.apply(descriptor);
    // Revalidate because the applied feedback may change the item's view size.
    contentPanel.revalidate();
  }

  public void lookAndFeelChanged(final LookAndFeelController source) {
    Validator.notNull(strings[7], source);
    final Item currentItem = sequencer.getCurrentItem();
    final ZoomFactor factor = source.getZoomFactor();
    // A zoom is applied only when the factor is positive and an item is current. The colour scheme
    // and mask need only an item, and the background is always updated.
    if (factor != null && factor.getFactor() > 0 && currentItem != null) {
      currentItem.apply(new ZoomFactorHolder(factor));
      contentPanel.validate();
    }
    if (currentItem != null) {
      currentItem.apply(new ColorSchemeOption(source.getColorScheme()));
      contentPanel.setMaskColor(source.getMaskColor());
    }
    contentPanel.setBackground(source.getBackgroundColor());
  }

  public Object newInstance() throws Exception {
    return this;
  }

  public Object newInstance(final Object arg0) throws Exception {
    return this;
  }

  public Object newInstance(final Object[] arg0) throws InstantiationException, IllegalAccessException,
      InvocationTargetException {
    return this;
  }

  public void paint(final Graphics graphics) {
    super.paint(graphics);
    // The first paint after the content panel was made unready lifts its mask: it repaints the
    // content panel and marks it ready.
    if (!contentPanel.isReady()) {
      contentPanel.repaint();
      contentPanel.setReady(true);
    }
  }

  public void release() {
    if (activeItem != null) {
      activeItem.dispose();
    }
    lookAndFeelController.removeListener(this);
    materialFeedbackController.removeFeedbackListener(this);
  }

  /**
   * The parameter shadows the field. Below, the field is set only when layoutNew is true, while
   * the onShown check uses the parameter.
   */
  private void renderPage(final Item activeItem, final boolean disposeOld, final boolean layoutNew) {
    // Mask the panel while views are swapped, so a partially built page is never painted.
    this.contentPanel.setReady(false);
    if (disposeOld) {
      this.contentPanel.clearAll();
    }
    if (layoutNew) {
      try {
        this.activeItem = activeItem;
        this.activeItem.attach(sequencer);
        frameComponentMediator.refresh();
        this.contentPanel.add(this.activeItem.getView(), strings[0]);
        this.contentPanel.setMaskColor(this.getBackgroundColorForItem(this.activeItem));
        this.contentPanel.validate();
        if (!this.isLeftToRight()) {
          this.contentPanel.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        // Logs the new item's id between two fixed strings from the table.
        LOGGER.info(strings[9] + this.activeItem.getId() + strings[8]);
      } catch (final Exception ex) {
        // On failure the panel is marked ready so the mask does not stay over it, and the error is
        // reported.
        contentPanel.setReady(true);
        errHandler.handle(ex);
      }
    }
    // The container's repaint reaches paint above, which removes the mask after a successful
    // layout.
    repaint();
    // onShown is called only when a new item was given and the panel is actually on screen.
    if (contentPanel.isShowing() && activeItem != null) {
      activeItem.onShown();
    }
    // The sequencer is asked again, and queued feedback goes to whatever item is current now, not
    // necessarily the one just laid out.
    final Item currentItem = sequencer.getCurrentItem();
    if (currentItem == null) {
      return;
    }
    final Iterator<FlaggedText> iter = deferredFeedbackDescriptors.iterator();
    while (iter.hasNext()) {
      final FlaggedText descriptor = iter.next();
      currentItem.apply(descriptor);
    }
    deferredFeedbackDescriptors.clear();
  }

  public void setLeftToRight(final boolean leftToRight) {
    this.leftToRight = leftToRight;
  }

  /**
   * Holds the active item's view in its centre and, while not ready, hides it behind a filled
   * rectangle in maskColor.
   */
  private static final class ContentPanel extends JPanel {
    private boolean isReady = false;
    private Color maskColor;
    static final long serialVersionUID = 8718045535320374041L;
    private static final String[] strings;

    static {
      // The table is filled once, when the class loads, by passing each entry through decode.
      final String[] encoded = { "", "" };
      final String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
        decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decode(final String value) {
      // The key for each character depends on its position modulo 5. The result is interned, so
      // equal decoded values share one instance.
      final char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        final int key;
        switch (i % 5) {
        case 0:
          key = 2;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 79;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 52;
          break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

    private ContentPanel(final Color maskColor) {
      super(new BorderLayout());
      Validator.notNull(strings[0], maskColor);
      this.maskColor = maskColor;
    }

    /**
     * Marks the panel unready, removes the old view and validates and repaints at once, so the
     * empty panel shows the mask.
     */
    private void clearAll() {
      this.isReady = false;
      this.removeAll();
      this.validateTree();
      this.repaint(0);
    }

    private boolean isReady() {
      return isReady;
    }

    /**
     * The mask is painted after the children so that it covers them completely.
     */
    public void paint(final Graphics graphics) {
      super.paint(graphics);
      if (!isReady) {
        graphics.setColor(maskColor);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      }
    }

    public void setMaskColor(final Color maskColor) {
      Validator.notNull(strings[1], maskColor);
      this.maskColor = maskColor;
    }

    /**
     * Each change asks for an immediate repaint, so the mask appears or disappears at the next
     * paint.
     */
    private void setReady(final boolean isReady) {
      this.isReady = isReady;
      this.repaint(0);
    }
  }

  /**
   * Holds the strings passed to the validator, the layout constraint used when adding the item
   * view, and the two pieces of the log line.
   */
  private static final String[] strings;

  static {
    final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    final String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    strings = decoded;
  }

  // XOR-decodes an obfuscated string literal with a repeating five-value key
  private static String decode(final String value) {
    // Uses a different key set from the inner panel's decode, so the two string tables must be
    // decoded by their own method.
    final char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
      case 0:
        key = 39;
        break;
      case 1:
        key = 101;
        break;
      case 2:
        key = 83;
        break;
      case 3:
        key = 100;
        break;
      default:
        key = 65;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
