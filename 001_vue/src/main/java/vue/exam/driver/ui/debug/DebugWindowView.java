/*
 * Shows rendered exam-system HTML in a non-modal, resizable debug dialog placed near the
 * lower-right corner of the delivery frame. applyMode picks an author or reviewer renderer for the
 * mode and renders on the calling thread. It then posts an HtmlUpdateTask to the event thread,
 * which calls setHtml to swap the document text. The dialog size follows the mode: the constructor
 * lays it out for AUTHOR, and a later mode causes a new layout only if it differs from the stored
 * mode and is not CANDIDATE. The public static debugFlag is shared with DebugRefreshListener and
 * switches both renderer and size choices.
 */
package vue.exam.driver.ui.debug;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.state.Event;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.ui.Renderer;
import vue.exam.driver.ui.components.EmptyCaret;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.dialog.AthenaDialog;
import vue.exam.driver.ui.frame.DeliveryFrame;

public class DebugWindowView {

    /**
     * Dialog shell with a title bar and no close button. It holds the content and a spacer panel
     * in a BorderLayout, takes its orientation from the exam, and minimizes to the lower-right
     * corner with the same margins that layoutDialog uses.
     */
    private static final class DebugDialog extends AthenaDialog {

        static final long serialVersionUID = -3931501813374430195L;

        /**
         * Title in slot 1 and the two BorderLayout constraints in slots 0 and 2, as read by the
         * constructor below.
         */
        private static final String[] strings;

        static {
            // Fills three slots in order: slot 0 on the first pass (next = -1), slot 1 on the next
            // (next = 0), then slot 2 (next = 1), after which the array is published.
            final String[] decoded = new String[3];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int next = -1;
            decode: while (true) {
                final int current = next;
                final char[] chars = encoded.toCharArray();
                final int length = chars.length;
                int position = 0;
                final int limit = length;
                final char[] buffer = chars;
                int state = length <= 1 ? 0 : 1;
                while (true) {
                    if (state == 0) {
                        char[] work = buffer;
                        int index = position;
                        while (true) {
                            final char ch = work[index];
                            final int mask;
                            // Same per-character step as in the outer class, with its own five
                            // values picked by position modulo 5.
                            switch (position % 5) {
                                case 0:
                                    mask = 73;
                                    break;
                                case 1:
                                    mask = 122;
                                    break;
                                case 2:
                                    mask = 69;
                                    break;
                                case 3:
                                    mask = 9;
                                    break;
                                default:
                                    mask = 5;
                                    break;
                            }
                            work[index] = (char) (ch ^ mask);
                            position++;
                            if (limit != 0) {
                                break;
                            }
                            work = buffer;
                            index = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if (limit <= position) {
                        final String value = new String(buffer).intern();
                        switch (current) {
                            case 0:
                                target[slot] = value;
                                target = decoded;
                                slot = 2;
                                encoded = "";
                                next = 1;
                                continue decode;
                            case 1:
                                target[slot] = value;
                                strings = decoded;
                                break decode;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                next = 0;
                                continue decode;
                        }
                    }
                    state = 0;
                }
            }
        }

        private DebugDialog(final Frame parent, final Component content, final ResourceContainer container,
                final LookAndFeelController controller, final boolean leftToRight) {
            // The superclass receives the look-and-feel controller, resources and orientation
            // before any of the settings below are applied.
            super(parent, controller, container, leftToRight);

            // Uses the same right and bottom margins that layoutDialog uses for placement, so the
            // minimized and normal dialog keep the same gap to the frame edges.
            this.setMinimizable(AthenaDialog.MinimizeCorner.LOWER_RIGHT, DebugWindowView.RIGHT_MARGIN,
                    DebugWindowView.BOTTOM_MARGIN);

            setShowCloseButton(false);
            setTitleBarVisible(true);
            setTitle(DebugDialog.strings[1]);
            // Non-modal, so the exam frame stays usable while the dialog is shown.
            setModal(false);

            setBackground(controller.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
            setForeground(controller.getColor(LookAndFeelController.ColorCategory.FOREGROUND));

            setResizable(true);

            getContentPane().setLayout(new BorderLayout(0, 0));

            // The content and the spacer go into the regions named by string slots 0 and 2.
            getContentPane().add(content, DebugDialog.strings[0]);

            final JPanel spacer = new JPanel();
            spacer.setOpaque(true);
            // Keeps the spacer at least 12 pixels deep, painted in the background color so it
            // blends with the dialog.
            spacer.setMinimumSize(new Dimension(1, 12));
            spacer.setBackground(controller.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
            getContentPane().add(spacer, DebugDialog.strings[2]);

            // Apply layout orientation.
            final ComponentOrientation o = leftToRight ? ComponentOrientation.LEFT_TO_RIGHT
                    : ComponentOrientation.RIGHT_TO_LEFT;
            // Applied to both the dialog and its content pane so the scroll pane and spacer follow
            // the exam's reading direction.
            applyComponentOrientation(o);
            getContentPane().applyComponentOrientation(o);

            // pack gives the preferred size, but DebugWindowView calls layoutDialog right after
            // construction and replaces it with a fixed size.
            pack();
        }
    }

    /**
     * Pixel gap between the dialog's bottom edge and the frame height, shared by layoutDialog and
     * the minimize corner.
     */
    private static final int BOTTOM_MARGIN = 37;

    /**
     * Pixel gap between the dialog's right edge and the frame width, shared by layoutDialog and
     * the minimize corner.
     */
    private static final int RIGHT_MARGIN = 19;

    /**
     * 400 by 400, used for AUTHOR, for any mode other than AUTHOR and REVIEWER, and for REVIEWER
     * when debugFlag is set.
     */
    private static final Dimension FULL_SIZE;

    /**
     * 400 by 200, used only for REVIEWER when debugFlag is clear.
     */
    private static final Dimension COMPACT_SIZE;

    /**
     * Logger.
     */
    static final Category LOGGER;

    /**
     * Validator messages plus the editor pane's content type and initial text in slots 3 and 6.
     */
    private static final String[] strings;

    static {
        // Fills eight slots in order, one per pass, chained through next from -1 to 6. The last
        // pass also creates FULL_SIZE, COMPACT_SIZE and LOGGER, so those static finals are set
        // only once the loop ends.
        final String[] decoded = new String[8];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            final int current = next;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            final int limit = length;
            final char[] buffer = chars;
            int state = length <= 1 ? 0 : 1;
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = position;
                    while (true) {
                        final char ch = work[index];
                        final int mask;
                        // Each character is XORed with one of five fixed values chosen by its
                        // position modulo 5.
                        switch (position % 5) {
                            case 0:
                                mask = 44;
                                break;
                            case 1:
                                mask = 124;
                                break;
                            case 2:
                                mask = 17;
                                break;
                            case 3:
                                mask = 1;
                                break;
                            default:
                                mask = 102;
                                break;
                        }
                        work[index] = (char) (ch ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= position) {
                    final String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            strings = decoded;
                            FULL_SIZE = new Dimension(400, 400);
                            COMPACT_SIZE = new Dimension(400, 200);
                            LOGGER = Logger.getLogger(DebugWindowView.class);
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Gives the parent frame for the dialog and the bounds used to place it.
     */
    private final DeliveryFrame deliveryFrame;

    private final DebugDialog dialog;

    /**
     * Used by getSystemsFor for AUTHOR when debugFlag is clear.
     */
    private final Renderer<ImmutableSystem> authorSystems;

    /**
     * Used by getSystemsFor for every mode except AUTHOR with debugFlag clear.
     */
    private final Renderer<ImmutableSystem> reviewerSystems;

    /**
     * The single system rendered on each applyMode call.
     */
    private final ImmutableSystem system;

    /**
     * Taken from the editor pane so setHtml can rewrite the displayed content directly.
     */
    private final HTMLDocument document;

    private final HTMLEditorKit editorKit;

    /**
     * Last text loaded by setHtml; it is null until the first call, so the first call always
     * loads.
     */
    private String lastHtml;

    /**
     * Current mode.
     */
    private ViewMode mode = ViewMode.CANDIDATE;

    /**
     * All six arguments must be non-null, and the dialog's orientation comes from the system's
     * exam information.
     */
    public DebugWindowView(final DeliveryFrame deliveryFrame, final ImmutableSystem system,
            final Renderer<ImmutableSystem> authorSystems, final Renderer<ImmutableSystem> reviewerSystems,
            final LookAndFeelController controller, final ResourceContainer container) {
        super();
        final boolean flag = DebugWindowView.debugFlag;
        Validator.notNull(DebugWindowView.strings[5], deliveryFrame);
        Validator.notNull(DebugWindowView.strings[2], system);
        Validator.notNull(DebugWindowView.strings[1], authorSystems);
        Validator.notNull(DebugWindowView.strings[4], reviewerSystems);
        Validator.notNull(DebugWindowView.strings[0], controller);
        Validator.notNull(DebugWindowView.strings[7], container);
        this.deliveryFrame = deliveryFrame;
        this.system = system;
        this.authorSystems = authorSystems;
        this.reviewerSystems = reviewerSystems;

        // The casts below hold only if this content type makes the pane use an HTML editor kit and
        // HTML document.
        final JEditorPane editorPane = new JEditorPane(DebugWindowView.strings[3], DebugWindowView.strings[6]);
        // An empty caret together with editing turned off keeps the pane read-only without a
        // visible cursor.
        editorPane.setCaret(new EmptyCaret());
        editorPane.setEditable(false);
        editorKit = (HTMLEditorKit) editorPane.getEditorKit();
        document = (HTMLDocument) editorPane.getDocument();

        final JScrollPane scrollPane = new JScrollPane(editorPane);

        // Retrieve orientation.
        final boolean leftToRight = system.getExamInformation().isLeftToRight();

        dialog = new DebugDialog(deliveryFrame.getFrame(), scrollPane, container, controller, leftToRight);
        // Lays out for AUTHOR although mode starts as CANDIDATE, so the first applyMode with
        // AUTHOR or REVIEWER stores that mode and lays out again.
        this.layoutDialog(ViewMode.AUTHOR);
        // When debugFlag is set, each new view increments Event.debugCount, which
        // DebugRefreshListener's constructor tests.
        if (flag) {
            Event.debugCount++;
        }
    }

    public boolean isDialogVisible() {
        return dialog.isVisible();
    }

    public void setDialogVisible(final boolean visible) {
        dialog.setVisible(visible);
    }

    /**
     * Change layout for the supplied mode and render the system into the view.
     * @param newMode the new mode
     */
    public synchronized void applyMode(final ViewMode newMode) {
        // CANDIDATE never changes the stored mode or the size, so the dialog keeps its last author
        // or reviewer layout; for example, CANDIDATE after REVIEWER stays 400 by 200 when
        // debugFlag is clear.
        if (!mode.equals(newMode) && !ViewMode.CANDIDATE.equals(newMode)) {
            mode = newMode;
            layoutDialog(newMode);
        }
        // The renderer is chosen from newMode even when the layout is skipped, so CANDIDATE
        // renders with the reviewer renderer.
        final Renderer<ImmutableSystem> renderer = getSystemsFor(newMode);
        // Rendering runs on the calling thread while this method's lock is held; only the document
        // update goes to the event thread.
        final StringBuilder html = renderer.render(system);
        UiHelper.runOnEventThread(new HtmlUpdateTask(this, html));
    }

    protected void setHtml(final String html) throws BadLocationException, IOException {
        // Skips the reload when the text equals the last one loaded, so refreshes with unchanged
        // output leave the document alone; a null html throws NullPointerException.
        if (!html.equals(lastHtml)) {
            lastHtml = html;
            // Clears the whole document first so the read at offset 0 replaces the old content
            // instead of adding to it.
            document.remove(0, document.getLength());
            editorKit.read(new StringReader(html), document, 0);
        }
    }

    private void layoutDialog(final ViewMode viewMode) {
        final Dimension d = sizeFor(viewMode);
        dialog.setSize(d);

        final Frame frame = deliveryFrame.getFrame();
        final Rectangle frameBounds = frame.getBounds();
        // Example: a frame 1024 by 768 with the AUTHOR size 400 by 400 gives x = 1024 - 400 - 19 =
        // 605 and y = 768 - 400 - 37 = 331; only the frame's width and height are used, not its
        // position.
        final int x = frameBounds.width - (int) d.getWidth() - RIGHT_MARGIN;
        final int y = frameBounds.height - (int) d.getHeight() - BOTTOM_MARGIN;
        dialog.setLocation(x, y);
    }

    private Renderer<ImmutableSystem> getSystemsFor(final ViewMode viewMode) {
        boolean debugFlag = DebugWindowView.debugFlag;

        // AUTHOR gets the author renderer unless debugFlag is set; every other mode, CANDIDATE
        // included, gets the reviewer renderer.
        switch (viewMode) {
            case AUTHOR: {
                if (debugFlag) {
                    return reviewerSystems;
                }
                return authorSystems;
            }
            case REVIEWER: {
                return reviewerSystems;
            }
            default: {
                return reviewerSystems;
            }
        }
    }

    private static Dimension sizeFor(final ViewMode viewMode) {
        boolean debugFlag = DebugWindowView.debugFlag;

        // Only REVIEWER with debugFlag clear gets the compact size; every other case returns the
        // full size.
        switch (viewMode) {
            case AUTHOR: {
                return DebugWindowView.FULL_SIZE;
            }
            case REVIEWER: {
                if (debugFlag) {
                    return FULL_SIZE;
                }
                return COMPACT_SIZE;
            }
            default: {
                return FULL_SIZE;
            }
        }
    }

    /**
     * Read by both classes to choose branches, and flipped by DebugRefreshListener's constructor
     * when Event.debugCount is nonzero.
     */
    public static boolean debugFlag;
}
