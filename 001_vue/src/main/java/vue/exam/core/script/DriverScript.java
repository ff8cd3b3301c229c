package vue.exam.core.script;

import com.dorlera.util.XMLUtil;

import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import vue.exam.core.script.api.ImmutableDriverScript;

/**
 * The driver script of a delivery: a <code>DriverScript</code> XML element whose child
 * elements give tokens (element name, text), except <code>EnabledAccommodation</code>,
 * which names the accommodation enabled.
 */
public class DriverScript implements ImmutableDriverScript {
    private static final String ENABLED_ACCOMMODATION = "EnabledAccommodation"; //$NON-NLS-1$

    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    private String enabledAccommodation;

    /**
     * @param xml the driver script, <code>null</code> or empty for none
     * @throws IllegalArgumentException if the script is not well-formed XML
     */
    public DriverScript(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return;
        }
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception ex) {
            throw new IllegalArgumentException("Malformed driver script", ex); //$NON-NLS-1$
        }
        for (Element child : XMLUtil.getChildElements(root)) {
            String name = child.getNodeName();
            String value = child.getTextContent().trim();
            if (ENABLED_ACCOMMODATION.equals(name)) {
                enabledAccommodation = value;
            } else {
                tokens.put(name, value);
            }
        }
    }

    @Override
    public String getEnabledAccommodation() {
        return enabledAccommodation;
    }

    @Override
    public Map<String, String> getTokens() {
        return Collections.unmodifiableMap(tokens);
    }
}
