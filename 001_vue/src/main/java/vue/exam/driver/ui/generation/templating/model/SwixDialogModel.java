package vue.exam.driver.ui.generation.templating.model;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.swix.SwixFactory;
import vue.exam.driver.ui.generation.swix.SwixModel;

/**
 * Model of a dialog rendered straight from a SwiXml document, without a
 * FreeMarker template: the document's named components go into the fields of
 * the {@link SwixModel}, and the dialog is sized by the window resource of the
 * model's title.
 */
public class SwixDialogModel extends ShownDialogModel
{
    private final SwixFactory swixFactory;

    private final SwixModel swixModel;

    SwixDialogModel(final DialogManager dialogSource, final SwixFactory swixFactory, final SwixModel swixModel,
                    final ResourceContainer resources)
    {
        super(dialogSource, true, false);

        this.swixFactory = swixFactory;
        this.swixModel = swixModel;
        setTitle(swixModel.getTitle());
        applySizeConstraints(resources.getWindowResource(swixModel.getResourceGroup(), swixModel.getTitle()));
    }

    @Override
    public String getTitle()
    {
        return swixModel.getTitle();
    }

    /**
     * @return <code>null</code>: the content is rendered from the model's document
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
                try
                {
                    return factory.create(root, swixFactory.renderAndMap(swixModel.openDocument(), swixModel),
                                          manager);
                }
                catch (final Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
