package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.controllers.validator.DefaultInputValidator;
import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.controllers.validator.ValidationMode;

public final class FreeformItem extends ResponseItem
{
	private static final DefaultInputValidator noValidator; 
	final InputValidator inputValidator;
	private final ItemFactory controllerFactory;
	private String response;

	/// the decoded string constants
	private static final String[] STRINGS;

    /**
     * Constructor.
     *
     * @param componentInfo the response component description
     * @param modelFactory the factory for creating the item user interface controller
     * @param classFactory the current factory for creating non-UI property classes
     */
    public FreeformItem(
        ContentNode componentInfo, ItemFactory modelFactory,
        SecondaryBeanFactory classFactory)
    {
        super(componentInfo, ResponseType.STRING);

        Validator.isEqual(STRINGS[1], NodeType.SHORT_RESPONSE_ITEM,
            componentInfo.getContentType());
        Validator.notNull(STRINGS[2], modelFactory);
        Validator.notNull(STRINGS[0], classFactory);

        this.controllerFactory = modelFactory;

        final String initial = componentInfo.
            getAttribute(AttributeKey.INITIAL_RESPONSE);

        if (!StringUtil.isEmpty(initial))
            setResponse(initial);

        final ContentNode validatorDefinition =
            componentInfo.getAttribute(AttributeKey.INPUT_VALIDATION);

        // create validator or default to "no validation"
        inputValidator =
            (validatorDefinition == null) ? noValidator :
                ((InputValidator)classFactory.createBean(validatorDefinition));
        inputValidator.initialize(validatorDefinition);
    }

    /**
     * Get the default number of visible display rows for the field.
     * @return the number of visible rows
     */
    @Override
    public int getRowCount() { return 1; }

    /**
     * Not applicable.
     * @return 1
     */
    @Override
    public int getMaxResponses() { return 1; }

    /**
     * Not applicable.
     * @return 0
     */
    @Override
    public int getMinResponses() { return 0; }
    /**
     * Get the response values as a list for consistency with other response models.
     * @return the response as a list of strings
     */
    @Override
    public List<String> getResponseValues()
    {
        List<String> temp = Collections.emptyList();
        if (response != null)
            temp = new ArrayList<>(Arrays.asList(response));
        return temp;
    }

    /**
     * Get the type of result display supported by this item model.
     * @return the result display type
     */
    @Override
    public String getResultType()
    { return ItemResultType.FREEFORM.getID(); }

    /**
     * Return the user input for this short answer item. If there is no response
     * then {@link InputState#SKIPPED} is returned. If the response passes the
     * final validation it is marked as {@link InputState#COMPLETE}; otherwise
     * the result is {@link InputState#INCOMPLETE}.
     *
     * @return the current input state
     */
    @Override
    public InputState getInputState()
    {
        if (StringUtil.isEmpty(response))
            return InputState.SKIPPED;

        if (inputValidator.isValid(ValidationMode.FINAL, response))
            return InputState.COMPLETE;

        return InputState.INCOMPLETE;
    }

    /**
     * Get the user's response string.
     *
     * @return the response or <code>null</code>
     */
    @Override
    public String getResponse()
    { return response; }

    /**
     * Return {@code false}. Input is not required.
     * @return {@code false}
     */
    @Override
    public boolean isRequired()
    { return false; }

    /**
     * The input options for free response items are never shuffled.
     * @return <code>false</code>
     */
    @Override
    public boolean isShuffled()
    {
        return false;
    }

    /**
     * Test any result string for matching this model's correct answer. Always returns
     * {@code true}.
     *
     * @param value the user response value
     * @return {@code true}
     */
    @Override
    public boolean isValidResponse(String value)
    { return true; }

    /**
     * Create the user interface {@link ItemInputController} for the user to enter
     * the response for a short answer question item.
     *
     *
     * @return the user interface controller
     */
    @Override
	public ItemInputController createController(int activeIndex, ContentNode presentationNode)
    {
    	return controllerFactory.createController(activeIndex, presentationNode, this);
    }
    
    @Override
    public void setResponse(String response)
    { this.response = response; }

    /// decodes an encoded string constant
    private static String decode(String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
                case 0: key = 74; break;
                case 1: key = 49; break;
                case 2: key = 113; break;
                case 3: key = 42; break;
                default: key = 118; break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	static
	{
		STRINGS = new String[] { decode(""), decode(""), decode("") };
		noValidator = new DefaultInputValidator();
	}
}
