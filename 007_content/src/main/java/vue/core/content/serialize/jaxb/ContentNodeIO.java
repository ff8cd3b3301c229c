/*
 * Marshals ContentNode trees to XML strings and back through JAXB, converting them to and from
 * ContentNodeWrapper first. Serialization shares one static Marshaller, while each deserialize
 * call builds its own context and Unmarshaller and resolves ids against the NodeType class it is
 * given. JAXB errors surface as RuntimeException.
 */
package vue.core.content.serialize.jaxb;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;

import vue.core.content.ContentNode;
import vue.core.content.NodeType;

/**
 * Helper class for serializing and deserializing ContentNode instances via JAXB.
 *
 *
 */
public final class ContentNodeIO
{
    private static final Logger LOG = Logger.getLogger(ContentNodeIO.class);
    private static final Marshaller MARSHALLER;

    static {
        // A failure here makes class initialization fail, so no method of this class can be used
        // afterwards.
        try {
            JAXBContext context = JAXBContext.newInstance(ContentNodeWrapper.class);
            MARSHALLER = context.createMarshaller();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private ContentNodeIO() {
        throw new UnsupportedOperationException("New instances are not allowed");
    }

    /**
     * The caller must pass the NodeType class whose ids were written, since
     * ContentNodeWrapper.convert maps ids back to node types and attribute keys.
     */
    public static ContentNode deserialize(InputStream inputStream, Class<? extends NodeType> nodeTypeClass) {
        try {
            JAXBContext context = JAXBContext.newInstance(ContentNodeWrapper.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            ContentNodeWrapper wrapper = (ContentNodeWrapper) unmarshaller.unmarshal(inputStream);
            return ContentNodeWrapper.convert(nodeTypeClass, wrapper);
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }


    public static ContentNode deserialize(Reader reader, Class<? extends NodeType> nodeTypeClass) {
        try {
            JAXBContext context = JAXBContext.newInstance(ContentNodeWrapper.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            ContentNodeWrapper wrapper = (ContentNodeWrapper) unmarshaller.unmarshal(reader);
            return ContentNodeWrapper.convert(nodeTypeClass, wrapper);
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static ContentNode deserialize(String source, Class<? extends NodeType> nodeTypeClass)
    {
        return deserialize(new StringReader(source), nodeTypeClass);
    }


    public static String serialize(ContentNode node)
    {
        return serialize(node, false);
    }

    public static String serialize(ContentNode node, boolean formatted)
    {
        try {
            StringWriter output = new StringWriter();
            // A JAXB Marshaller is not thread-safe, and the formatting property has to be set on
            // every call because an earlier caller may have changed it. Holding the lock keeps the
            // property setting and the marshal together.
            synchronized (MARSHALLER) {
                MARSHALLER.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formatted);
                MARSHALLER.marshal(ContentNodeWrapper.convert(node), output);
            }
            return output.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
