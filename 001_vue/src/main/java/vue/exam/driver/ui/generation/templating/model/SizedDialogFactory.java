package vue.exam.driver.ui.generation.templating.model;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;

import vue.exam.core.ui.ScreenDimension;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog;

/**
 * Decorates dialog factory with size information
 */
class SizedDialogFactory implements DialogFactory
{
    private final DialogFactory factory;

    final DialogModel<?> model;

    private final Dimension size;

    private final Dimension minimumSize;

    private final Dimension maximumSize;

    SizedDialogFactory(final DialogFactory factory,
                       final DialogModel<?> model,
                       final Dimension size,
                       final Dimension minimumSize,
                       final Dimension maximumSize)
    {
        super();

        this.factory = factory;
        this.model = model;
        this.size = size;
        this.minimumSize = minimumSize;
        this.maximumSize = maximumSize;
    }

    /**
     * Resolve horizontal location of dialog.
     */
    private int horizontalOffset(final ScreenDimension screenSize,
                                 final int hType,
                                 final Component dialog)
    {
        switch (hType)
        {
            case 2:
                return 0;
            case 4:
                return (int)((double)screenSize.getWidth() - dialog.getWidth());
        }

        // center
        return Math.max(0, (int)((((double)screenSize.getWidth() - dialog.getWidth()) / 2.0)));
    }

    /**
     * Resolve vertical location of dialog.
     */
    private int verticalOffset(final ScreenDimension screenSize,
                               final int vType,
                               final Component dialog)
    {
        switch (vType)
        {
            case 1:
                return 0;
            case 3:
                return (int)((double)screenSize.getHeight() - dialog.getHeight());
        }

        return Math.max(0, (int)((((double)screenSize.getHeight() - dialog.getHeight()) / 2.0)));
    }

    /**
     * Resolve size of dialog within its minimum and maximum size.
     */
    private Dimension computeSize(final RestorableDialog dialog)
    {
        // the model's size, else the content size
        final Dimension resolvedSize = DimensionUtil.maximumOf(minimumSize,
                DimensionUtil.minimumOf(size == null ? dialog.getPreferredSize() : size, maximumSize));

        // adjust size
        dialog.setPreferredSize(resolvedSize);

        return resolvedSize;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager)
    {
        final RestorableDialog dialog = factory.create(root, libraryContainer, manager);
        dialog.setResizable(model.isResizable());

        dialog.setMinimumSize(minimumSize);
        dialog.setMaximumSize(maximumSize);
        dialog.setSize(computeSize(dialog));

        // centre the dialog on screen
        final ScreenDimension screen = manager.screenSize();

        dialog.setLocation(horizontalOffset(screen, 0, dialog), verticalOffset(screen, 0, dialog));

        return dialog;
    }

}
