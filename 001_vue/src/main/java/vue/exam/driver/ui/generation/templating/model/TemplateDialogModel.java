package vue.exam.driver.ui.generation.templating.model;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import vue.exam.core.content.ContentNode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.persistence.SetExhibitsViewed;
import vue.exam.driver.ui.ExhibitWindowManager;
import vue.exam.driver.ui.components.ContentComponentFactory;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog;
import vue.exam.driver.ui.dialog.Tab;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.swix.SwixProvider;

/**
 * Model of an exhibit window: its HTML content above a tab for each of its
 * content nodes, laid out by a SwiXml document of its own. While the window is
 * shown the exhibit window manager knows its items; when it is closed the
 * exhibits viewed completely are recorded and the tabs released.
 */
public final class TemplateDialogModel extends ShownDialogModel
{
    /** the layout of the window; its components go into the fields of the same id */
    private static final String DOCUMENT = "<panel layout=\"BorderLayout\">" //$NON-NLS-1$
            + "<scrollpane constraints=\"BorderLayout.NORTH\"><editorpane id=\"content\"/></scrollpane>" //$NON-NLS-1$
            + "<tabbedpane id=\"tabs\" constraints=\"BorderLayout.CENTER\"/></panel>"; //$NON-NLS-1$

    private final SwixProvider swixProvider;

    private final PersistenceContext persistence;

    private final ExhibitWindowManager exhibitWindowManager;

    private String htmlContent;

    private Collection<ContentNode> contentNodes = Collections.emptyList();

    private ContentComponentFactory componentFactory;

    /** the rendered pane of the HTML content */
    public JEditorPane content;

    /** the rendered pane of the tabs */
    public JTabbedPane tabs;

    /**
     * @param dialogManager the dialog manager
     * @param swixProvider gives the renderer of the window's layout
     * @param persistence records the exhibits viewed
     * @param resources the delivery's resources
     * @param exhibitWindowManager knows the items of the exhibit windows
     */
    public TemplateDialogModel(final DialogManager dialogManager, final SwixProvider swixProvider,
                               final PersistenceContext persistence, final ResourceContainer resources,
                               final ExhibitWindowManager exhibitWindowManager)
    {
        super(dialogManager, true, false);

        this.swixProvider = swixProvider;
        this.persistence = persistence;
        this.exhibitWindowManager = exhibitWindowManager;
    }

    /**
     * @param htmlContent the HTML shown above the tabs
     */
    public void setContent(final String htmlContent)
    {
        this.htmlContent = htmlContent;
    }

    /**
     * @param contentNodes the nodes shown in the tabs, one each
     */
    public void setContentNodes(final Collection<ContentNode> contentNodes)
    {
        this.contentNodes = contentNodes;
    }

    /**
     * @param componentFactory makes the component of a content node
     */
    public void setComponentFactory(final ContentComponentFactory componentFactory)
    {
        this.componentFactory = componentFactory;
    }

    @Override
    public String getTitle()
    {
        return getTemplateModel().getTitle();
    }

    /**
     * @return <code>null</code>: the window is laid out by its own document
     */
    @Override
    public TemplateType getTemplateType()
    {
        return null;
    }

    @Override
    public DialogFactory getState()
    {
        final DialogFactory factory = super.getState();

        return new DialogFactory()
        {
            @Override
            public RestorableDialog create(final JFrame root, final Container libraryContainer,
                                           final DialogManager manager)
            {
                final Container layout;
                try
                {
                    layout = swixProvider.createSwixFactory().renderAndMap(new StringReader(DOCUMENT),
                                                                           TemplateDialogModel.this);
                }
                catch (final Exception e)
                {
                    throw new IllegalStateException(e);
                }
                content.setContentType("text/html"); //$NON-NLS-1$
                content.setEditable(false);
                content.setText(htmlContent);
                for (final ContentNode node : contentNodes)
                {
                    final Tab tab = new Tab(componentFactory.create(node));
                    tabs.addTab(tab.getTitle(), tab);
                    tab.createViewedObserver(tabs);
                }
                return factory.create(root, layout, manager);
            }
        };
    }

    @Override
    public void attachTo(final JDialog dialog)
    {
        final JTabbedPane shownTabs = tabs;
        final List<String> itemNames = new ArrayList<String>();
        for (int i = 0; i < shownTabs.getTabCount(); i++)
        {
            itemNames.add(((Tab) shownTabs.getComponentAt(i)).getIdentity());
        }
        exhibitWindowManager.registerWindowItems(getTitle(), itemNames.toArray(new String[itemNames.size()]));

        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(final WindowEvent e)
            {
                dialog.removeWindowListener(this);
                final List<String> viewed = new ArrayList<String>();
                for (int i = 0; i < shownTabs.getTabCount(); i++)
                {
                    final Tab tab = (Tab) shownTabs.getComponentAt(i);
                    if (tab.isCompletelyViewed())
                    {
                        viewed.add(tab.getIdentity());
                    }
                    tab.release();
                }
                persistence.submit(new SetExhibitsViewed(viewed));
            }
        });
    }
}
