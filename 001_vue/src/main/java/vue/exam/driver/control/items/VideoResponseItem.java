package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.inputs.VideoResponseInput;

/**
 * Defines a Video Response item comprised of zero or more response "windows"
 * defining a range of video frames where a possible user response is to be recorded.
 *
 */
public class VideoResponseItem extends ResponseItem
{
    /// the controller factory
    private final ControllerFactory controllerFactory;

    /// the minimum number of responses required
    private final int minResponses;

    /// the maximum number of responses allowed
    private final int maxResponses;

    /// indicates a maximum number was defined
    private final boolean hasMaxLimit;

    /// the list of response window configurations
    private final List<ControlItem> windows = new ArrayList<>();

    /// the list of responses
    private final List<ResponseEntry> responses = new ArrayList<>();

    /// the decoded string constants
    private static final String[] STRINGS;

    /**
     * Constructor.
     *
     * @param componentInfo the video response item presentation node
     * @param controllerFactory the current factory for creating the item
     *  user interface controller
     */
    public VideoResponseItem(
        ContentNode componentInfo, ControllerFactory controllerFactory)
    {
        super(componentInfo, ResponseType.LOGICAL_IDENTIFIER);

        if (!componentInfo.getType().equals(NodeType.VIDEO_RESPONSE_ITEM))
        {
            throw new IllegalArgumentException(
                STRINGS[0] + componentInfo.getType());
        }

        this.controllerFactory = controllerFactory;

        this.minResponses = componentInfo.getAttribute(AttributeKey.MIN_RESPONSES);

        final Integer maxResponses =
            componentInfo.getAttribute(AttributeKey.MAX_RESPONSES);

        hasMaxLimit = (maxResponses != null);

        this.maxResponses =
            (hasMaxLimit) ? maxResponses : Integer.MAX_VALUE;

        final ContentNode[] frameWindows = componentInfo.
            getAttribute(AttributeKey.RESPONSE_WINDOWS);

        buildWindows(frameWindows);
    }

    /**
     * Create the response "windows" for the item configuration.
     */
    private void buildWindows(ContentNode[] frameWindows)
    {
        if (frameWindows != null)
        {
            for (final ContentNode windowDef: frameWindows)
            {
                final String windowIdentifier = windowDef.
                    getAttribute(AttributeKey.LABEL);

                final ControlItem configuration =
                    new ControlItem(windowIdentifier);

                final ContentNode[] frameRanges = windowDef.
                    getAttribute(AttributeKey.FRAME_RANGES);

                for (final ContentNode rangeDef: frameRanges)
                {
                    final int correctValue = (Integer)
                        rangeDef.getAttribute(AttributeKey.START_FRAME);
                    final int incorrectValue = (Integer)
                        rangeDef.getAttribute(AttributeKey.END_FRAME);

                    final String label =
                        (String)rangeDef.getAttribute(AttributeKey.LABEL);

                    final String ident =
                        (String)rangeDef.getAttribute(AttributeKey.RESULT_IDENT);

                    configuration.addRange(correctValue, incorrectValue,
                        ident, label);
                }

                windows.add(configuration);
            }
        }
    }

    /**
     * Get the default number of visible display rows for this model.
     *
     * @return the number of visible rows
     */
    @Override
    public int getRowCount()
    { return 1; }

	@Override
	public String describeWindows() {
		
		StringBuilder builder = new StringBuilder();
		for (ControlItem item : windows) {
			builder.append(item.getDescription());
		}
		return builder.toString();
	}
    /**
     * Get the maximum allowed number of responses.
     *
     * @return the maximum number of responses
     */
    @Override
    public int getMaxResponses()
    { return maxResponses; }

    /**
     * Get the minimum allowed number of responses.
     *
     * @return the minimum number of responses
     */
    @Override
    public int getMinResponses()
    { return minResponses; }

    /**
     * Get the response values as a list of strings.
     *
     * @return a list of the "value" strings
     */
    @Override
    List<String> getResponseValues()
    {
        final List<String> values = new ArrayList<>(responses.size());
        for (final ResponseEntry response: responses)
        { values.add(response.getValue()); }

        return values;
    }

    /**
     * Get the response item type.
     *
     * @return the item type
     */
    @Override
    public String getResultType()
    { return ItemResultType.MULTIPLE.getID(); }


    /**
     * Get the response entries.
     *
     * @return the response entries
     */
    public List<ResponseEntry> getResponseList()
    { return responses; }

    /**
     * Get the currently defined response configurations.
     *
     * @return the currently defined response configurations
     */
    public List<ControlItem> getWindows()
    { return Collections.unmodifiableList(windows); }

    /**
     * Get the item input state.
     *
     * @return the input state
     */
    @Override
    public InputState getInputState()
    {
        if (responses.size() > 0)
            return InputState.COMPLETE;

        return InputState.SKIPPED;
    }

    /**
     * Return the string representation of the user responses. Each user response
     * is represented by its frame number, its result identifier (or value), its
     * window label and its response time in seconds.
     *
     * @return the user response string
     */
    @Override
    public String getResponse()
    {
        final StringBuilder result = new StringBuilder();
        for (final ResponseEntry response: responses)
        {
            result.append(response.getFrameNumber());
            result.append("");

            result.append((response.getResultIdentifier() == null) ?
                response.getValue() : response.getResultIdentifier());

            result.append("");
            result.append(response.getWindowLabel());

            result.append("");
            result.append((new BigDecimal(response.getResponseTime()).
                divide(MILLIS_SCALE, 2, BigDecimal.ROUND_HALF_UP).
                toPlainString()));
            result.append("");
        }

        return result.toString();
    }

    /**
     * Find the response window that contains the frame number in the argument.
     *
     * @param frameNumber a frame number
     * @return the window containing the frame number, or <code>null</code> if
     *  not found
     */
    private ControlItem findWindow(int frameNumber)
    {
        for (ControlItem window: windows)
        {
            if (window.findRange(frameNumber) != null)
                return window;
        }

        return null;
    }

    /**
     * Return {@code true} if this response item has a defined maximum value
     * for response input.
     *
     * @return {@code true} if a maximum is defined
     */
    @Override
    public boolean isRequired()
    { return hasMaxLimit; }

    /**
     * The response options are never shuffled.
     *
     * @return {@code false}
     */
    @Override
    public boolean isShuffled()
    { return false; }

    /**
     * Return a list of response entries constructed from the response string.
     *
     * @param windowConfigurations the defined window configurations
     * @param encoded the encoded string
     * @return the parsed response entries
     */
    private static List<ResponseEntry> parseResponses(
        List<ControlItem> windowConfigurations, String encoded)
    {
        final List<ResponseEntry> result = new ArrayList<>();

        final List<String> tokens = StringUtil.toTokens(encoded, "");
        String resultIdentifier,
               windowLabel,
            startTime;
        FrameRange frameDefinition;

        for (final String token: tokens)
        {
            final List<String> subTokens = StringUtil.toTokens(token, "");

            // frame number, result identifier, window label, response time
            if (subTokens.size() != 4)
            {
                throw new IllegalStateException(
                    STRINGS[1] +
                    subTokens.size() + "");
            }

            final int frameNumber = Integer.parseInt(subTokens.get(0));

            ControlItem windowConfiguration = null;
            for (ControlItem window: windowConfigurations)
            {
                frameDefinition = window.findRange(frameNumber);
                if (frameDefinition != null)
                {
                    windowConfiguration = window;
                    break;
                }
            }

            // no frame definition matched this encoded response: set a blank result
            final String results = (windowConfiguration == null) ? "" :
                windowConfiguration.findRange(frameNumber).getValue();

            resultIdentifier = subTokens.get(1);
            windowLabel = subTokens.get(2);
            startTime = subTokens.get(3);

            final long timeMs = (new BigDecimal(startTime)).
                multiply(MILLIS_SCALE).longValue();

            result.add(new ResponseEntry(frameNumber, timeMs,
                resultIdentifier, windowLabel, results));
        }

        return result;
    }

    /**
     * Return {@code true} if the {@code value} argument matches one of the
     * allowed responses for this item. A value of {@code null} is
     * is considered valid.
     *
     * @param value the candidate response value
     * @return {@code true} if the value matches an allowed value
     */
    @Override
	public boolean isValidResponse(String value)
    {
        if (value == null)
            return true;

        List<ResponseEntry> responses;

        // will fail if there is a malformed number
        try
        {  responses = parseResponses(windows, value); }
        catch (NumberFormatException ex)
        {
            // ignore the input
            return false;
        }

        String label;
        FrameRange frameConfig;
        for (final ResponseEntry entry: responses)
        {
            label = entry.getWindowLabel();
            if (label.equals(EMPTY))
            {
                // this should be an empty response value
                if (!EMPTY.equals(entry.getValue()))
                    return false;
            }
            else
            {
                ControlItem window = findWindowByLabel(label);
                // the label was not recognized: invalid input
                if (window == null)
                    return false;

                frameConfig = window.findRange(entry.getFrameNumber());

                if (frameConfig == null)
                    return false;

                // the item matched but the values don't
                if (!frameConfig.getValue().equals(entry.getValue()))
                    return false;

                // an optional result identifier does not match
                if ((frameConfig.getResultIdentifier() != null) &&
                    !frameConfig.getResultIdentifier().equals(entry.getResultIdentifier()))
                    return false;
            }
        }

        // all input matched correctly
        return true;
    }

    /**
     * Locate the response configuration having the given identifier.
     *
     * @param windowLabel the identifier of the configuration to search for
     * @return the configuration or <code>null</code> if not found
     */
    private ControlItem findWindowByLabel(String windowLabel)
    {
        for (ControlItem window: windows)
            if (window.getLabel().equals(windowLabel))
                return window;

        return null;
    }

    /**
     * Create the user interface {@link ItemInputController} for the user to enter
     * the response for a video response item.
     *
     *
     * @return the user interface controller
     */
    @Override
	public ItemInputController createController(int activeIndex, ContentNode presentationNode)
    {
    	return controllerFactory.createController(activeIndex, presentationNode, this);
    }

    /**
     * Set the responses for this object.
     *
     * @param input the user interface input controller
     */
    public void setResponsesFromInput(VideoResponseInput input)
    {
        responses.clear();
        if (input != null)
        {
            int frameNumber;
            long responseTime;
            ControlItem windowConfiguration;
            String windowLabel,
                nodeId;
            for (int i=0; i<input.getResponseCount(); i++)
            {
                frameNumber = input.getFrameNumbers().get(i);
                responseTime = input.getResponseTimesInMs().get(i);
                windowConfiguration = findWindow(frameNumber);

                windowLabel = EMPTY;
                nodeId = null;
                final String results;
                if (windowConfiguration != null)
                {
                    windowLabel = windowConfiguration.getLabel();
                    results = windowConfiguration.findRange(frameNumber).getValue();
                    nodeId = windowConfiguration.findRange(frameNumber).getResultIdentifier();
                }
                else { results = EMPTY; }

                responses.add(new ResponseEntry(frameNumber, responseTime,
                    nodeId, windowLabel, results));
            }
        }
    }

    /**
     * Parse the input string and add the responses to this object.
     *
     * @param encoded an encoded input value
     */
    @Override
	public void setResponse(String encoded)
    { responses.addAll(parseResponses(windows, encoded)); }

    /// decodes an encoded string constant
    private static String decode(String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
                case 0: key = 62; break;
                case 1: key = 68; break;
                case 2: key = 81; break;
                case 3: key = 29; break;
                default: key = 72; break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /// an empty string
    private static final String EMPTY = "";

    /// the millisecond scale factor
    private static final BigDecimal MILLIS_SCALE = new BigDecimal(1000);

	static
	{
		STRINGS = new String[] { decode(""), decode("") };
	}
}
