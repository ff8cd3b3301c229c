package vue.core.content.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The DOM helpers of {@link com.dorlera.util.XMLUtil}, plus conversion between documents and
 * strings for the content model serializations.
 */
public final class XMLUtil extends com.dorlera.util.XMLUtil {

    private XMLUtil() {
    }

    /**
     * Parses XML text (not namespace aware).
     */
    public static Document stringToDocument(final String xml, final boolean validating)
            throws ParserConfigurationException, SAXException, IOException {
        return newDocumentBuilder(validating, false).parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Writes a document as text, adding no white space. A fragment leaves out the XML
     * declaration, so the text of a scratch root element can be cut out and used as markup.
     */
    public static String documentToString(final Document document, final boolean fragment) throws TransformerException {
        final Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        if (fragment) {
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        }
        final StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString();
    }

    /**
     * Returns all child nodes of <code>parent</code> (elements, text, comments, ...), in document
     * order.
     */
    public static List<Node> getChildren(final Node parent) {
        final NodeList children = parent.getChildNodes();
        final List<Node> result = new ArrayList<Node>(children.getLength());
        for (int i = 0; i < children.getLength(); i++) {
            result.add(children.item(i));
        }
        return result;
    }
}
