package vue.exam.driver.ui.generation.templating.model;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import vue.exam.core.state.Event;
import vue.exam.core.ui.ScreenDimension;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog;
import vue.exam.driver.ui.dialog.Tab;

/**
 * Decorates dialog factory with size information
 */
class SizedDialogFactory implements DialogFactory
{
    private final DialogFactory factory;

    final EvaluationEngine engine;

    private SizedDialogFactory(final EvaluationEngine engine,
                               final DialogFactory factory)
    {
        super();

        this.engine = engine;
        this.factory = factory;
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
                return (int)(screenSize.getWidth() - dialog.getWidth());
        }

        // center
        return Math.max(0, (int)(((screenSize.getWidth() - dialog.getWidth()) / 2.0)));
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
                return (int)(screenSize.getHeight() - dialog.getHeight());
        }

        return Math.max(0, (int)(((screenSize.getHeight() - dialog.getHeight()) / 2.0)));
    }

    /**
     * Resolve size of dialog within its minimum and maximum size.
     */
    private Dimension computeSize(final DialogManager dialogManager,
                                  final RestorableDialog dialog,
                                  final Dimension maxSize)
    {
            final Dimension minSize = engine.sizing.isSizedToContent() ?
                    (!DimensionUtil.enabled ?
                            // content size
                            DimensionUtil.minimumOf(dialog.getPreferredSize(), maxSize) :
                            engine.sizing.getSize().getDimension(dialogManager.screenSize())) :
                    engine.sizing.getSize().getDimension(dialogManager.screenSize());

        final Dimension resolvedSize = DimensionUtil.maximumOf(dialog.getMinimumSize(),
                                                    DimensionUtil.minimumOf(minSize, maxSize));

            // adjust size
        dialog.setPreferredSize(resolvedSize);

        return resolvedSize;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager)
    {
        final boolean xor = DimensionUtil.enabled;
        final RestorableDialog dialog = factory.create(root, libraryContainer, manager);
        dialog.setResizable(engine.sizing.isSizeAdjustable());

        final String dialogKey = engine.dialogKey();

        // resolve location + dimension from persistent store
        engine.bounds = engine.store.lookup(dialogKey);

        // resolve maximum size for use against future size calculation
        final Dimension maxSize = engine.sizing.getMaximumSize().getDimension(manager.screenSize());

        dialog.setMaximumSize(maxSize);

        // get dimension from store if exists else compute it
        dialog.setSize(engine.bounds == null || engine.bounds.getSize() == null ? computeSize(manager, dialog, maxSize) :
                engine.bounds.getSize());

        // Calculate location of dialog. The location is either fetched
        //    from store or aligned on screen using dialog size.
        if (engine.bounds != null && engine.bounds.getLocation() != null)
        {
            dialog.setLocation(engine.bounds.getLocation());

            if (xor)
            {
                ++Event.counter;

                // get size of screen
                final ScreenDimension size = manager.screenSize();

                dialog.setLocation(horizontalOffset(size, engine.sizing.getHalign(), dialog),
                                    verticalOffset(size, engine.sizing.getValign(), dialog));
            }
        }
        else // compute aligned location
        {
            // get size of screen
            final ScreenDimension size = manager.screenSize();

            dialog.setLocation(horizontalOffset(size, engine.sizing.getHalign(), dialog),
                                   verticalOffset(size, engine.sizing.getValign(), dialog));
        }

        // Bind tabs to closing dialog
        final Tab[] tabs = engine.getTabs();
        dialog.addWindowListener(new TabWindowListener(tabs, engine.tabCallback, null));
        dialog.addWindowListener(engine.windowListener);

        // bind tab listeners to store
        for (final Tab tab : tabs)
        {
            engine.store.bind(tab);

            if (xor)
            {
                break;
            }
        }

        JTabbedPane pane = null;

        // is tabbed pane exist if so bind to it as well
        final Container ancestor = tabs.length == 0 ? null : SwingUtilities.getAncestorOfClass(JTabbedPane.class, tabs[0]);

        if (ancestor != null)
        {
            pane = (JTabbedPane)ancestor;
            engine.store.bind(dialogKey, pane);
        }

        // link tabs + pane to persistent store.
        engine.store.track(dialogKey, dialog, pane, tabs);

        return dialog;
    }

    SizedDialogFactory(final EvaluationEngine engine, final DialogFactory factory, final AccessMarkerB marker)
    {
        this(engine, factory);
    }

    /**
     * Sizes the dialogs of a dialog model, whose size already lies within its minimum size
     * ({@link DialogModel#applySizeConstraints}).
     */
    SizedDialogFactory(final DialogFactory factory, final DialogModel<?> model, final Dimension size,
                       final Dimension minimumSize, final Dimension maximumSize)
    {
        this(new EvaluationEngine(model, size, maximumSize), factory);
    }

}
