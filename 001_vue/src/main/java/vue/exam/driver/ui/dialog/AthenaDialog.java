package vue.exam.driver.ui.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.LookAndFeelListener;

/**
 * The base of the delivery's own dialogs (status, debug, video review): colours
 * and font from the look and feel, an optional title bar, an optional close
 * button, and a corner of the screen a minimizable dialog docks at when shown.
 */
public class AthenaDialog extends RestorableDialog implements LookAndFeelListener {

    private static final long serialVersionUID = 1L;

    /** The corner of the screen a minimizable dialog docks at. */
    public enum MinimizeCorner {
        LOWER_LEFT,
        LOWER_RIGHT
    }

    /** the size of the status font when there is no look and feel */
    private static final int DEFAULT_FONT_SIZE = 13;

    private final LookAndFeelController lookAndFeel;

    /**
     * Creates a dialog without owner.
     * @param lookAndFeel the look and feel, <code>null</code> for the default colours and font
     * @param resources the dialog's resources, may be <code>null</code>
     * @param modal whether the dialog is modal
     */
    public AthenaDialog(final LookAndFeelController lookAndFeel, final ResourceContainer resources,
            final boolean modal) {
        this(null, lookAndFeel, resources, modal);
    }

    /**
     * @param owner the dialog's owner, may be <code>null</code>
     * @param lookAndFeel the look and feel, <code>null</code> for the default colours and font
     * @param resources the dialog's resources, may be <code>null</code>
     * @param modal whether the dialog is modal
     */
    public AthenaDialog(final Frame owner, final LookAndFeelController lookAndFeel,
            final ResourceContainer resources, final boolean modal) {
        super(owner, modal);
        this.lookAndFeel = lookAndFeel;
        if (lookAndFeel != null) {
            lookAndFeel.addLookAndFeelListener(this);
        }
    }

    /**
     * Takes the colours of the changed look and feel.
     * @param laf the look and feel that changed
     */
    @Override
    public void lookAndFeelChanged(final LookAndFeelController laf) {
        getContentPane().setBackground(laf.getBackgroundColor());
        getContentPane().setForeground(laf.getForegroundColor());
    }

    /**
     * @return the text colour of the look and feel, black without one
     */
    protected Color getPrimaryTextColor() {
        return lookAndFeel == null ? Color.BLACK : lookAndFeel.getForegroundColor();
    }

    /**
     * @return the background colour of the look and feel, white without one
     */
    protected Color getPrimaryBackgroundColor() {
        return lookAndFeel == null ? Color.WHITE : lookAndFeel.getBackgroundColor();
    }

    /**
     * @return the message font of the look and feel, the plain dialog font without one
     */
    protected Font getDefaultStatusFont() {
        return lookAndFeel == null ? new Font(Font.DIALOG, Font.PLAIN, DEFAULT_FONT_SIZE)
                : lookAndFeel.getFont(LookAndFeelController.FontCategory.MESSAGE);
    }

    /**
     * Shows or hides the window's title bar; only before the dialog is first shown.
     * @param visible whether the title bar is shown
     */
    public void setTitleBarVisible(final boolean visible) {
        if (!isDisplayable()) {
            setUndecorated(!visible);
        }
    }

    /**
     * @param show whether the window's close control closes the dialog
     */
    public void setShowCloseButton(final boolean show) {
        setDefaultCloseOperation(show ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Docks the dialog at a corner of the screen whenever it is opened.
     * @param corner the corner
     * @param horizontalMargin the distance from the screen's side
     * @param verticalMargin the distance from the screen's bottom
     */
    public void setMinimizable(final MinimizeCorner corner, final int horizontalMargin, final int verticalMargin) {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(final WindowEvent e) {
                final java.awt.Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                final int x = corner == MinimizeCorner.LOWER_LEFT ? horizontalMargin
                        : screen.width - getWidth() - horizontalMargin;
                setLocation(x, screen.height - getHeight() - verticalMargin);
            }
        });
    }
}
