package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Handles one kind of command a Flash item sends: its arguments are an XML document, and its result may be set in a variable
 * of the movie.
 */
public abstract class BaseEventHandler {

    private final String name;

    /**
     * @param name of the command handled.
     */
    protected BaseEventHandler(String name) {
        this.name = name;
    }

    /**
     * @return the name of the command handled.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the movie variable that takes the result of the last command handled, or null if none does.
     */
    public abstract String getResultVarName();

    /**
     * @param xmlDoc the arguments of the command.
     * @return the result of the command.
     */
    protected abstract Object handle(Document xmlDoc);

    /**
     * @param arguments the arguments of the command, as XML.
     * @return the result of the command.
     * @throws IllegalArgumentException if the arguments are not XML.
     */
    public Object handleEvent(String arguments) {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            return handle(factory.newDocumentBuilder().parse(new InputSource(new StringReader(arguments))));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException(arguments, e);
        }
    }
}
