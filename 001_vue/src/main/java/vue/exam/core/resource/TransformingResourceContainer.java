/*
 * Wraps a source container and rewrites its texts: properties, ordered list items and message
 * titles and texts go through transform, which replaces each reference with the property looked up
 * through the delegate; every other lookup goes straight to the source. The delegate starts as
 * this container, so references resolve against its own transformed properties until setDelegate
 * points it elsewhere.
 */
package vue.exam.core.resource;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * A view of a resource container whose texts may refer to properties: each
 * <code>${group/name}</code> in a property, a list item or a message is replaced by
 * that property, looked up through the delegate (the whole chain the container is
 * part of). Other resources are those of the container.
 */
public final class TransformingResourceContainer implements ResourceContainer {
    /**
     * Group 1 runs to the first slash, group 2 to the closing brace: "${ui/title}" gives group
     * "ui" and name "title", "${a/b/c}" gives group "a" and name "b/c"; "${x}" has no slash and is
     * left as it is.
     */
    private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^/}]*)/([^}]*)\\}"); //$NON-NLS-1$

    private final ResourceContainer source;
    /**
     * Defaults to this instance, so a lone container resolves references through its own source.
     */
    private ResourceContainer delegate = this;

    /**
     * @param source the container whose texts are transformed
     */
    public TransformingResourceContainer(ResourceContainer source) {
        Validator.notNull("source", source); //$NON-NLS-1$
        this.source = source;
    }

    private String transform(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = REFERENCE.matcher(text);
        // Matcher.appendReplacement and appendTail here take a StringBuffer.
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // The looked-up value is transformed again, so references inside it are expanded too;
            // quoteReplacement keeps any "$" or "\" in it literal instead of being read as group
            // references. A missing property ends the whole transform with the lookup's exception.
            matcher.appendReplacement(result,
                    Matcher.quoteReplacement(transform(delegate.getPropertyResource(matcher.group(1), matcher.group(2)))));
        }
        // Copies the text after the last match; with no match the text comes back unchanged.
        matcher.appendTail(result);
        return result.toString();
    }

    @Override
    public Border getBorderResource(String resourceGroup, String localName) {
        return source.getBorderResource(resourceGroup, localName);
    }

    @Override
    public Button getButtonResource(String resourceGroup, String localName) {
        return source.getButtonResource(resourceGroup, localName);
    }

    @Override
    public Color getColorResource(String resourceGroup, String localName, boolean allowNull) {
        return source.getColorResource(resourceGroup, localName, allowNull);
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
        return source.getDimensionResource(resourceGroup, localName);
    }

    @Override
    public Font getFontResource(String resourceGroup, String localName) {
        return source.getFontResource(resourceGroup, localName);
    }

    @Override
    public ImageIcon getImageResource(String resourceGroup, String localName) {
        return source.getImageResource(resourceGroup, localName);
    }

    @Override
    public ImageIcon getImageResourceByURI(String imageURI) {
        return source.getImageResourceByURI(imageURI);
    }

    @Override
    public InputEventsResource getInputEvents(String resourceGroup, String localName) {
        return source.getInputEvents(resourceGroup, localName);
    }

    @Override
    public List<String> getOrderedPropertyListResource(String resourceGroup, String localName) {
        // Builds a new list in the source's order, transforming each item; the source's list is
        // only read.
        List<String> result = new ArrayList<String>();
        for (String item : source.getOrderedPropertyListResource(resourceGroup, localName)) {
            result.add(transform(item));
        }
        return result;
    }

    @Override
    public Message getMessageResource(String resourceGroup, String localName) {
        Message message = source.getMessageResource(resourceGroup, localName);
        // A null title or text stays null, since transform passes null through.
        return new Message(transform(message.getTitle()), transform(message.getText()));
    }

    @Override
    public String getPropertyResource(String resourceGroup, String localName) {
        // The source's value is transformed on each call; nothing is cached.
        return transform(source.getPropertyResource(resourceGroup, localName));
    }

    @Override
    public <T> Map<String, T> getResources(String resourceURI, Class<T> componentClass) {
        return source.getResources(resourceURI, componentClass);
    }

    @Override
    public Window getWindowResource(String resourceGroup, String localName) {
        return source.getWindowResource(resourceGroup, localName);
    }

    @Override
    public InputStream getResourceAsStream(String location) {
        return source.getResourceAsStream(location);
    }
}
