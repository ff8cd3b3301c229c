package vue.exam.driver.ui.generation.templating.model;

import java.awt.Dimension;
import java.awt.event.WindowListener;

import javax.swing.SwingConstants;

import vue.exam.core.ui.ScreenDimension;
import vue.exam.driver.ui.dialog.ComponentBounds;
import vue.exam.driver.ui.dialog.DialogBoundsStore;
import vue.exam.driver.ui.dialog.Tab;

/**
 * What a {@link SizedDialogFactory} sizes and places the dialog of a dialog model by:
 * the model's sizing, the dialog manager's store of the bounds of the dialogs closed
 * (the dialog's key is the model's title), the bounds last looked up there, and the
 * dialog's tabs with the task run when they are closed and the dialog's own window listener.
 */
class EvaluationEngine
{
    final Sizing sizing;

    final DialogBoundsStore store;

    /** the bounds last looked up in the store, <code>null</code> if none were kept */
    ComponentBounds bounds;

    /** none: a dialog model's dialog has no tabs */
    final CallbackOptionListener.Callback tabCallback = null;

    /** none: the dialog manager listens to a dialog model's dialog */
    final WindowListener windowListener = null;

    private final DialogModel<?> model;

    /**
     * @param model the dialog's model
     * @param size the dialog's size, <code>null</code> to size it to its content
     * @param maximumSize the dialog's maximum size, <code>null</code> for the screen
     */
    EvaluationEngine(final DialogModel<?> model, final Dimension size, final Dimension maximumSize)
    {
        super();

        this.model = model;
        this.sizing = new Sizing(new Size(size), new Size(maximumSize), model.isResizable());
        this.store = model.getDialogFactory().getBoundsStore();
    }

    String dialogKey()
    {
        return model.getTitle();
    }

    Tab[] getTabs()
    {
        return new Tab[0];
    }

    /**
     * A dialog's size, maximum size, alignment on the screen and whether the candidate may resize it.
     */
    static final class Sizing
    {
        private final Size size;

        private final Size maximumSize;

        private final boolean sizeAdjustable;

        Sizing(final Size size, final Size maximumSize, final boolean sizeAdjustable)
        {
            this.size = size;
            this.maximumSize = maximumSize;
            this.sizeAdjustable = sizeAdjustable;
        }

        boolean isSizedToContent()
        {
            return size.dimension == null;
        }

        Size getSize()
        {
            return size;
        }

        Size getMaximumSize()
        {
            return maximumSize;
        }

        /** dialog models give no alignment: centred */
        int getHalign()
        {
            return SwingConstants.CENTER;
        }

        /** dialog models give no alignment: centred */
        int getValign()
        {
            return SwingConstants.CENTER;
        }

        boolean isSizeAdjustable()
        {
            return sizeAdjustable;
        }
    }

    /**
     * A size in pixels, or none for the whole screen.
     */
    static final class Size
    {
        final Dimension dimension;

        Size(final Dimension dimension)
        {
            this.dimension = dimension;
        }

        Dimension getDimension(final ScreenDimension screenSize)
        {
            return new Dimension(dimension == null ? screenSize : dimension);
        }
    }
}
