package vue.core.content.serialize;

import com.dorlera.util.Validator;

import org.w3c.dom.Element;

/**
 * A problem found while reading XML into content nodes, with the element it was found at.
 */
public class ParsingFault
{
    private final Element element;
    private final String message;

    /**
     * @param element the element at fault; null when the fault concerns no single element
     * @param message what is wrong
     */
    public ParsingFault(Element element, String message)
    {
        Validator.notNull("message", message);
        this.element = element;
        this.message = message;
    }

    public Element getElement()
    {
        return element;
    }

    public String getMessage()
    {
        return message;
    }

    public String toString()
    {
        return (element == null ? "" : element.getNodeName() + " - ") + message;
    }
}
