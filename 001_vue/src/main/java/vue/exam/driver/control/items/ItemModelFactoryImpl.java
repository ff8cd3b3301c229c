package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.controllers.ShortResponseController;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.core.persistence.PersistenceContext;

public final class ItemModelFactoryImpl implements ItemFactory
{
    /// the persistence context
    private final PersistenceContext persistence;

    /// the resource container
    private final ResourceContainer resources;

    /// the secondary factory instance
    private final SecondaryBeanFactory beanFactory;

    /// factory class for creating message dialogs
    private final MessageDialogFactory dialogFactory;

    /// the decoded string constants
    private static final String[] STRINGS;

    /**
     * Creates a new ItemModelFactoryImpl and initializes it to use the specified
     * resource container.
     *  @param persistence the persistence context
     * @param resources the resource type container
     * @param beanFactory the secondary factory
     * @param dialogFactory message dialog factory
     */
    public ItemModelFactoryImpl(
        PersistenceContext persistence, ResourceContainer resources,
        SecondaryBeanFactory beanFactory,
        MessageDialogFactory dialogFactory)
    {
        Validator.notNull(STRINGS[3], resources);
        Validator.notNull(STRINGS[1], persistence);
        Validator.notNull(STRINGS[0], beanFactory);
        Validator.notNull(STRINGS[2], dialogFactory);

        this.resources = resources;
        this.persistence = persistence;
        this.beanFactory = beanFactory;
        this.dialogFactory = dialogFactory;
    }

    /**
     * Create the item input model for the presentation node argument.
     *
     * @param presentation a content node
     * @return the response model
     */
    @Override
	public ResponseModel createModel(
        ContentNode presentation)
    {
        Validator.notNull(STRINGS[4], presentation);

        return new FreeformItem(presentation, this, beanFactory);
    }

    /**
     * Get the user interface controller for the model object.
     *
     * @param activeIndex the active index
     * @param presentation the item presentation content node
     * @param model the response model for the item
     * @return the user interface controller
     */
    @Override
	public ItemInputController createController(int activeIndex, ContentNode presentation,
        ResponseModel model)
    {
        Validator.notNull(STRINGS[4], presentation);
        Validator.notNull(STRINGS[5], model);

        FreeformItem temp = (FreeformItem)model;
        return new ShortResponseController(activeIndex,
            presentation, temp, persistence,
            resources, temp.inputValidator, dialogFactory);
    }

    /// decodes an encoded string constant
    private static String decode(String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
                case 0: key = 24; break;
                case 1: key = 1; break;
                case 2: key = 10; break;
                case 3: key = 39; break;
                default: key = 54; break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static
    {
        STRINGS = new String[] { decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };
    }
}
