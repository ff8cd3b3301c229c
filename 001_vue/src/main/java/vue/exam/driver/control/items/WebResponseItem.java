package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Represents a web response item.
 *
 */
public class WebResponseItem extends ResponseItem
{
    /// a blank string
    private static final String EMPTY = "";

    /// the response controller factory
    private final ItemFactory controllerFactory;

    /// indicates whether the value matches this item's property
    private final boolean matchesProperty;

    /**
     * Constructor.
     *
     * @param componentInfo the response component description
     * @param controllerFactory the current UI factory for creating the UI controller
     * @param resources the resource container
     */
    public WebResponseItem(ContentNode componentInfo,
        ItemFactory controllerFactory,
        ResourceContainer resources)
    {
        super(componentInfo, ResponseType.STRING);
        Validator.notNull(STRINGS[1], componentInfo);

        Validator.isEqual(STRINGS[4], NodeType.WEB_RESPONSE_ITEM,
            componentInfo.getType());

        Validator.notNull(STRINGS[0], controllerFactory);
        Validator.notNull(STRINGS[3], resources);

        this.controllerFactory = controllerFactory;

        final String value = resources.getPropertyResource(
            propertyKey, propertyDefault);

        matchesProperty = STRINGS[2].equalsIgnoreCase(value);
    }

    /**
     * Not applicable.
     * @return 0
     */
    @Override
    public int getRowCount() { return 0; }

    /**
     * Not applicable.
     * @return 0.
     */
    @Override
    public int getMaxResponses() { return 0; }

    /**
     * Not applicable.
     * @return 0
     */
    @Override
    public int getMinResponses() { return 0; }

    /**
     * Not applicable. Return an empty list.
     * @return an empty list
     */
    @Override
    List<String> getResponseValues()
    { return new ArrayList<>(0); }

    /**
     * Get the type of result display supported by this item model.
     * @return the result display type
     */
    @Override
    public String getResultType()
    { return ItemResultType.FREEFORM.getID(); }

    /**
     * This response is considered always complete.
     *
     * @return {@link InputState#COMPLETE}
     */
    @Override
    public InputState getInputState()
    { return InputState.COMPLETE; }

    /**
     * This response is not used by this item.
     * @return the empty response
     */
    @Override
    public String getResponse()
    { return EMPTY; }

    /**
     * Return whether the resource container's property value matched when
     * the instance was constructed.
     *
     * @return {@code true} if this item matches the resource container's property value
     */
    @Override
    public boolean isMatched()
    { return matchesProperty; }

    /**
     * Return {@code false}. Input is not required.
     * @return {@code false}
     */
    @Override
    public boolean isRequired()
    { return false; }

    /**
     * Input option order is not random.
     *
     * @return <code>false</code>
     */
    @Override
    public boolean isShuffled()
    {
        return false;
    }

    /**
     * This method always returns {@code true}; no response is required.
     *
     * @param userValue a user candidate response
     * @return {@code true}
     */
    @Override
    public boolean isValidResponse(String userValue)
    { return true; }

    /**
     * The test item user interface controller is returned.
     *
     * @return the test item user interface controller
     */
    @Override
	public ItemInputController createController(int activeIndex, ContentNode presentationNode)
    {
    	return controllerFactory.createController(activeIndex, presentationNode, this);
    }

    /**
     * Ignored. Responses are not stored.
     * @param userValue the user provided response
     */
    @Override
    public void setResponse(String userValue)
    {}

    /// decodes an encoded string constant
    private static String decode(String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
                case 0: key = 48; break;
                case 1: key = 34; break;
                case 2: key = 31; break;
                case 3: key = 116; break;
                default: key = 41; break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /// the feature property key
    private static final String propertyKey;

    ///  the default feature flag value
    private static final String propertyDefault;

    /// the decoded string constants
    private static final String[] STRINGS;

    static
    {
        propertyKey = decode("");
        propertyDefault = decode("");
        STRINGS = new String[] { decode(""), decode(""), decode(""),
            decode(""), decode("") };
    }
}
