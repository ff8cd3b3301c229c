/*
 * Combo box listing the look-and-feel controller's zoom factors, with the current factor
 * preselected and each entry drawn by its display name. Applying the selection, whether through
 * applyZoomFactor or activate, persists a ChangeZoomFactor only when the choice differs from the
 * current factor, then disables the dialog controller in every case. The constructor hands the tag
 * name and command name to the superclass first, then checks its own arguments, and installs the
 * renderer and model last.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ChangeZoomFactor;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.controller.ZoomFactor;

public class ZoomFactorComboBox extends ComboBoxComponent
{
    private static final FrameComponentTag tag = FrameComponentTag.ZOOM_FACTOR_COMBO_BOX;

    /**
     * Passed to the superclass as the command name of this component.
     */
    private static final String commandName = unmask("");

    /** Masked messages, restored when the class is loaded */
    private static final String[] strings = {
        unmask(""),
        unmask(""),
        unmask("")
    };

    private final LookAndFeelController lookAndFeelController;
    private final PersistenceContext persistence;
    private final UIController dialogController;

    /**
     * Creates the combo box and fills it with the zoom factors of the look and feel controller
     * 
     * @param lookAndFeelController to use when populating component contents
     */
    public ZoomFactorComboBox(FrameContext frame, PersistenceContext persistence, LookAndFeelController lookAndFeelController, Sequencer sequencer, MouseListener MouseListener, UIController dialogController)
    {
        super(frame, sequencer, MouseListener, tag.getTagName(), commandName);

        // These checks run after super, so the superclass has already used frame, sequencer and
        // the mouse listener by the time a null here is rejected.
        Validator.notNull(strings[2], persistence);
        Validator.notNull(strings[1], lookAndFeelController);
        Validator.notNull(strings[0], dialogController);

        this.persistence = persistence;
        this.lookAndFeelController = lookAndFeelController;
        this.dialogController = dialogController;

        // The renderer casts every entry to ZoomFactor, so the model set next must hold only
        // ZoomFactor values.
        getComboBox().setRenderer(new ZoomFactorComboBoxRenderer());
        getComboBox().setModel(createModel());
    }

    /**
     * <p>
     * Creates the panel's combo box model
     * </p>
     * 
     * @return the combo box model
     */
    private ComboBoxModel createModel()
    {
        ComboBoxModel model = new DefaultComboBoxModel(lookAndFeelController.getZoomFactors());
        // Preselects the factor currently in use, so an unchanged selection persists nothing when
        // applied.
        model.setSelectedItem(lookAndFeelController.getCurrentZoomFactor());
        return model;
    }

    @Override
    public void applyZoomFactor()
    {
        // The cast depends on the model built by createModel, which holds only ZoomFactor entries.
        final ZoomFactor factor = (ZoomFactor)getComboBox().getSelectedItem();

        // update the panel if there is some change to be made
        if (!lookAndFeelController.getCurrentZoomFactor().equals(factor))
        {
            // The zoom change is recorded only by persisting a ChangeZoomFactor; this class never
            // sets the controller's factor itself.
            persistence.persist(new ChangeZoomFactor(factor));
        }
        // Runs whether or not anything was persisted.
        dialogController.setEnabled(false);
    }

    @Override
    protected RootComponent asRoot()
    {
        // This component serves as its own root.
        return this;
    }

    @Override
    public String getComponentName()
    {
        // Reads the name from the combo box itself rather than from the tag.
        return getComboBox().getName();
    }

    @Override
    public String getTagName()
    {
        return tag.getTagName();
    }

    @Override
    public void activate()
    {
        // Activating is the same as applying the current selection.
        applyZoomFactor();
    }

    /**
     * Restores a masked message
     */
    private static String unmask(String masked)
    {
        // Each character is XORed with a key cycling through five values by index mod 5; for
        // example index 7 gives 7 % 5 = 2 and key 41, and index 9 falls to the default key 126.
        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
            case 0:
                key = 126;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 41;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 126;
                break;
            }
            chars[index] ^= key;
        }
        // Interning makes equal restored strings share one instance.
        return new String(chars).intern();
    }

    /**
     * <p>
     * A custom renderer for rendering the zoom factors within the panel's combo box
     * </p>
     */
    private static class ZoomFactorComboBoxRenderer extends DefaultListCellRenderer
    {
        /**
         * The serial version UID
         */
        static final long serialVersionUID = 3588535481165054703L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // Swaps the ZoomFactor for its display name before the default renderer runs, so the
            // list shows that text; any value other than a ZoomFactor would fail this cast.
            value = ((ZoomFactor)value).getDisplayName();
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
