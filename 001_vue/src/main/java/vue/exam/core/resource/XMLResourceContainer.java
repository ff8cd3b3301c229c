package vue.exam.core.resource;

import com.dorlera.util.XMLUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import vue.exam.driver.ui.swing.borders.BorderLine;
import vue.exam.driver.ui.swing.borders.BorderSolid;

/**
 * A resource container read from XML. The XML is either the whole stream or, for a zip
 * stream, its entry {@value #RESOURCES_ENTRY}; the other entries of the zip are the files
 * that resources refer to (images) and that {@link #getResourceAsStream(String)} gives.
 * <p>
 * The XML is a <code>resources</code> element of <code>group</code> elements, each named
 * by its <code>name</code> attribute and holding named resources:
 * <pre>
 * &lt;property name="..."&gt;value&lt;/property&gt;
 * &lt;list name="..."&gt;&lt;item&gt;value&lt;/item&gt;...&lt;/list&gt;
 * &lt;message name="..." title="..."&gt;text&lt;/message&gt;
 * &lt;color name="..." value="#rrggbb"/&gt;
 * &lt;font name="..." family="..." style="plain|bold|italic|bolditalic" size="12"/&gt;
 * &lt;image name="..." src="entry"/&gt;
 * &lt;button name="..." text="..." tooltip="..." mnemonic="x" image="entry" rollover="entry"
 *         disabled="entry" selected="entry" selectedRollover="entry"/&gt;
 * &lt;dimension name="..." width="120|50%" height="..."/&gt;
 * &lt;window name="..." icon="entry"&gt;&lt;size .../&gt;&lt;minimum .../&gt;&lt;maximum .../&gt;&lt;/window&gt;
 *         (each child with the attributes of a dimension)
 * &lt;border name="..."&gt;&lt;outer color="#rrggbb" width="1" style="SOLID"/&gt;&lt;inner .../&gt;&lt;/border&gt;
 * &lt;events name="..."&gt;&lt;event key="ctrl N"&gt;name&lt;/event&gt;...&lt;/events&gt;
 * </pre>
 */
public final class XMLResourceContainer implements ResourceContainer {
    /** the zip entry holding the XML */
    public static final String RESOURCES_ENTRY = "resources.xml"; //$NON-NLS-1$

    private static final String NAME = "name"; //$NON-NLS-1$

    /** the resources by group, then by name */
    private final Map<String, Map<String, Object>> groups = new HashMap<String, Map<String, Object>>();

    /** the files of the zip by entry name */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private ResourceContainer delegate = this;

    /**
     * Reads the resources.
     * @param in the stream; it is read to its end but not closed
     * @param zipped whether the stream is a zip holding the XML and its files
     * @throws IllegalStateException if the stream cannot be read or holds no resources
     */
    public XMLResourceContainer(InputStream in, boolean zipped) {
        try {
            byte[] xml;
            if (zipped) {
                ZipInputStream zip = new ZipInputStream(in);
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    if (!entry.isDirectory()) {
                        files.put(entry.getName(), zip.readAllBytes());
                    }
                }
                xml = files.remove(RESOURCES_ENTRY);
                if (xml == null) {
                    throw new IllegalStateException("No " + RESOURCES_ENTRY + " in the resources"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                xml = in.readAllBytes();
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml)).getDocumentElement();
            for (Element group : XMLUtil.getChildElements(root)) {
                Map<String, Object> resources = new LinkedHashMap<String, Object>();
                for (Element resource : XMLUtil.getChildElements(group)) {
                    resources.put(resource.getAttribute(NAME), parse(resource));
                }
                groups.put(group.getAttribute(NAME), resources);
            }
        } catch (IllegalStateException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read the resources", ex); //$NON-NLS-1$
        }
    }

    private Object parse(Element resource) {
        String kind = resource.getTagName();
        if ("property".equals(kind)) { //$NON-NLS-1$
            return resource.getTextContent();
        } else if ("list".equals(kind)) { //$NON-NLS-1$
            List<String> items = new ArrayList<String>();
            for (Element item : XMLUtil.getChildElements(resource)) {
                items.add(item.getTextContent());
            }
            return Collections.unmodifiableList(items);
        } else if ("message".equals(kind)) { //$NON-NLS-1$
            return new Message(resource.getAttribute("title"), resource.getTextContent()); //$NON-NLS-1$
        } else if ("color".equals(kind)) { //$NON-NLS-1$
            return Color.decode(resource.getAttribute("value")); //$NON-NLS-1$
        } else if ("font".equals(kind)) { //$NON-NLS-1$
            return new Font(resource.getAttribute("family"), fontStyle(resource.getAttribute("style")), //$NON-NLS-1$ //$NON-NLS-2$
                    Integer.parseInt(resource.getAttribute("size"))); //$NON-NLS-1$
        } else if ("image".equals(kind)) { //$NON-NLS-1$
            return image(resource.getAttribute("src")); //$NON-NLS-1$
        } else if ("button".equals(kind)) { //$NON-NLS-1$
            String mnemonic = resource.getAttribute("mnemonic"); //$NON-NLS-1$
            return new Button(resource.getAttribute("text"), resource.getAttribute("tooltip"), //$NON-NLS-1$ //$NON-NLS-2$
                    mnemonic.isEmpty() ? Character.valueOf('\0') : Character.valueOf(mnemonic.charAt(0)),
                    optionalImage(resource, "image"), optionalImage(resource, "rollover"), //$NON-NLS-1$ //$NON-NLS-2$
                    optionalImage(resource, "disabled"), optionalImage(resource, "selected"), //$NON-NLS-1$ //$NON-NLS-2$
                    optionalImage(resource, "selectedRollover")); //$NON-NLS-1$
        } else if ("dimension".equals(kind)) { //$NON-NLS-1$
            return dimension(resource);
        } else if ("window".equals(kind)) { //$NON-NLS-1$
            return new Window(dimension(XMLUtil.getChildElement(resource, "size")), dimension(XMLUtil.getChildElement(resource, "minimum")), //$NON-NLS-1$ //$NON-NLS-2$
                    dimension(XMLUtil.getChildElement(resource, "maximum")), optionalImage(resource, "icon")); //$NON-NLS-1$ //$NON-NLS-2$
        } else if ("border".equals(kind)) { //$NON-NLS-1$
            return new Border(borderLine(XMLUtil.getChildElement(resource, "outer")), borderLine(XMLUtil.getChildElement(resource, "inner"))); //$NON-NLS-1$ //$NON-NLS-2$
        } else if ("events".equals(kind)) { //$NON-NLS-1$
            Map<String, String> events = new LinkedHashMap<String, String>();
            for (Element event : XMLUtil.getChildElements(resource)) {
                events.put(event.getAttribute("key"), event.getTextContent()); //$NON-NLS-1$
            }
            return new InputEventsResource(events);
        }
        throw new IllegalStateException("Unknown resource " + kind); //$NON-NLS-1$
    }

    private static int fontStyle(String style) {
        String value = style.toLowerCase(java.util.Locale.ROOT);
        return (value.contains("bold") ? Font.BOLD : Font.PLAIN) | (value.contains("italic") ? Font.ITALIC : Font.PLAIN); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private ImageIcon optionalImage(Element resource, String attribute) {
        String src = resource.getAttribute(attribute);
        return src.isEmpty() ? null : image(src);
    }

    private ImageIcon image(String src) {
        byte[] bytes = files.get(src);
        if (bytes == null) {
            throw new IllegalStateException("No image " + src + " in the resources"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new ImageIcon(bytes);
    }

    private static DimensionResource dimension(Element element) {
        if (element == null) {
            return null;
        }
        String width = element.getAttribute("width").trim(); //$NON-NLS-1$
        String height = element.getAttribute("height").trim(); //$NON-NLS-1$
        return new DimensionResource(number(width), width.endsWith("%"), number(height), height.endsWith("%")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static int number(String value) {
        return Integer.parseInt(value.endsWith("%") ? value.substring(0, value.length() - 1) : value); //$NON-NLS-1$
    }

    private static BorderLine borderLine(Element element) {
        if (element == null) {
            return null;
        }
        String style = element.getAttribute("style"); //$NON-NLS-1$
        return new BorderSolid(Color.decode(element.getAttribute("color")), //$NON-NLS-1$
                Integer.parseInt(element.getAttribute("width")), //$NON-NLS-1$
                style.isEmpty() ? Border.LineStyle.SOLID : Border.LineStyle.valueOf(style));
    }

    private <T> T lookup(String resourceGroup, String localName, Class<T> type) {
        Map<String, Object> group = groups.get(resourceGroup);
        Object value = group == null ? null : group.get(localName);
        if (!type.isInstance(value)) {
            throw new ResourceNotFoundException(type.getSimpleName() + " not found: ", resourceGroup, localName); //$NON-NLS-1$
        }
        return type.cast(value);
    }

    @Override
    public Border getBorderResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, Border.class);
    }

    @Override
    public Button getButtonResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, Button.class);
    }

    @Override
    public Color getColorResource(String resourceGroup, String localName, boolean allowNull) {
        try {
            return lookup(resourceGroup, localName, Color.class);
        } catch (ResourceNotFoundException ex) {
            if (allowNull) {
                return null;
            }
            throw ex;
        }
    }

    @Override
    public ResourceContainer getDelegate() {
        return delegate;
    }

    @Override
    public void setDelegate(ResourceContainer value) {
        this.delegate = value;
    }

    @Override
    public DimensionResource getDimensionResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, DimensionResource.class);
    }

    @Override
    public Font getFontResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, Font.class);
    }

    @Override
    public ImageIcon getImageResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, ImageIcon.class);
    }

    @Override
    public ImageIcon getImageResourceByURI(String imageURI) {
        if (!files.containsKey(imageURI)) {
            throw new ResourceNotFoundException("Image not found: ", "", imageURI); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return image(imageURI);
    }

    @Override
    public InputEventsResource getInputEvents(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, InputEventsResource.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getOrderedPropertyListResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, List.class);
    }

    @Override
    public Message getMessageResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, Message.class);
    }

    @Override
    public String getPropertyResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, String.class);
    }

    @Override
    public <T> Map<String, T> getResources(String resourceURI, Class<T> componentClass) {
        Map<String, T> result = new TreeMap<String, T>();
        Map<String, Object> group = groups.get(resourceURI);
        if (group != null) {
            for (Map.Entry<String, Object> entry : group.entrySet()) {
                if (componentClass.isInstance(entry.getValue())) {
                    result.put(entry.getKey(), componentClass.cast(entry.getValue()));
                }
            }
        }
        return result;
    }

    @Override
    public Window getWindowResource(String resourceGroup, String localName) {
        return lookup(resourceGroup, localName, Window.class);
    }

    @Override
    public InputStream getResourceAsStream(String location) {
        byte[] bytes = files.get(location);
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }
}
