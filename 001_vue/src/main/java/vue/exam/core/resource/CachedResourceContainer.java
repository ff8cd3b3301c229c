/*
 * Wraps another ResourceContainer and remembers its answers in one HashMap shared by every
 * resource kind. Most getters build a key from the resource class name followed by layer and id,
 * return the stored object on a hit, and otherwise ask the wrapped container and store what it
 * returns. Image lookups by URI use the URI alone as the key, and getResources reads the map but
 * never writes to it. Stream reads and delegate getting and setting go straight to the wrapped
 * container. clear empties the map, so the next lookups go back to the wrapped container.
 */
package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

public final class CachedResourceContainer implements ResourceContainer {
    /**
     * One map for all kinds; the class-name prefix in each key keeps, for example, a Font and a
     * Color with the same layer and id apart.
     */
    private final Map<String, Object> cache = new HashMap<String, Object>();
    private ResourceContainer proxy;
    /**
     * Set once by the static initializer: index 0 is the message used when the constructor gets
     * null, index 1 is appended to the type to form the getResources key.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings (XOR with a 5-byte rolling key).
    static {
        // The outer loop runs twice. The first pass, with stage -1, stores into slot 0. The second
        // pass, with stage 0, stores into slot 1. Only after that is strings assigned, so the
        // field is set once both slots are filled.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int stage = -1;
        outer: while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length == 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char c = work[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 110;
                                break;
                            case 1:
                                key = 103;
                                break;
                            case 2:
                                key = 69;
                                break;
                            case 3:
                                key = 18;
                                break;
                            default:
                                key = 109;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    ready = 1;
                    continue;
                }
                // When position reaches the buffer length, the processed characters become an
                // interned String and the stage decides which slot receives it.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            stage = 0;
                            continue outer;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * Null is rejected here because every method forwards to this container without checking.
     */
    public CachedResourceContainer(final ResourceContainer resourceContainer) {
        if (resourceContainer == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        proxy = resourceContainer;
    }

    /**
     * Removes every stored entry; the wrapped container itself is left as it is.
     */
    public void clear() {
        cache.clear();
    }

    @Override
    public Border getBorderResource(final String layer, final String border) {
        // For layer "main" and border "edge" the key is the fully qualified Border class name
        // followed by "mainedge".
        final String key = Border.class.getName() + layer + border;
        Border result = (Border) cache.get(key);
        // A null answer is stored as well, but a stored null reads the same as a miss, so such
        // lookups reach the wrapped container on every call.
        if (result == null) {
            result = proxy.getBorderResource(layer, border);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public Button getButtonResource(final String layer, final String id) {
        final String key = Button.class.getName() + layer + id;
        Button result = (Button) cache.get(key);
        if (result == null) {
            result = proxy.getButtonResource(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public Color getColorResource(final String layer, final String id, final boolean tryClassLoader) {
        final String key = Color.class.getName() + layer + id;
        Color color = (Color) cache.get(key);
        if (color == null) {
            // tryClassLoader is passed through but is not part of the key, so the first answer for
            // a layer and id is returned for later calls whatever flag they pass.
            color = proxy.getColorResource(layer, id, tryClassLoader);
            cache.put(key, color);
        }

        return color;
    }

    @Override
    public ResourceContainer getDelegate() {
        // Delegate handling is not cached; both the getter and setDelegate act on the wrapped
        // container.
        return proxy.getDelegate();
    }

    @Override
    public DimensionResource getDimensionResource(final String layer, final String id) {
        final String key = DimensionResource.class.getName() + layer + id;
        DimensionResource result = (DimensionResource) cache.get(key);
        if (result == null) {
            result = proxy.getDimensionResource(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public Font getFontResource(final String layer, final String id) {
        final String key = Font.class.getName() + layer + id;
        Font result = (Font) cache.get(key);
        if (result == null) {
            result = proxy.getFontResource(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public ImageIcon getImageResource(final String layer, final String id) {
        final String key = ImageIcon.class.getName() + layer + id;
        ImageIcon result = (ImageIcon) cache.get(key);
        if (result == null) {
            result = proxy.getImageResource(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public ImageIcon getImageResourceByURI(final String uri) {
        // The raw URI is the key, with no class prefix, unlike the getters that take a layer and
        // id.
        ImageIcon result = (ImageIcon) cache.get(uri);
        if (result == null) {
            result = proxy.getImageResourceByURI(uri);
            cache.put(uri, result);
        }

        return result;
    }

    @Override
    public InputEventsResource getInputEvents(final String layer, final String id) {
        final String key = InputEventsResource.class.getName() + layer + id;
        InputEventsResource result = (InputEventsResource) cache.get(key);
        if (result == null) {
            result = proxy.getInputEvents(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public Message getMessageResource(final String layer, final String id) {
        final String key = Message.class.getName() + layer + id;
        Message result = (Message) cache.get(key);
        if (result == null) {
            result = proxy.getMessageResource(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public List<String> getOrderedPropertyListResource(final String layer, final String id) {
        final String key = List.class.getName() + layer + id;
        // The cast is unchecked; it depends on only this method storing values under List-prefixed
        // keys.
        List<String> result = (List<String>) cache.get(key);
        if (result == null) {
            result = proxy.getOrderedPropertyListResource(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public String getPropertyResource(final String layer, final String id) {
        // The String class-name prefix keeps plain property values apart from messages and other
        // kinds that use the same layer and id.
        final String key = String.class.getName() + layer + id;
        String result = (String) cache.get(key);
        if (result == null) {
            result = proxy.getPropertyResource(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public <T> Map<String, T> getResources(final String type, final Class<T> clazz) {
        // The key is the type followed by the suffix in strings[1]; on a miss the map from the
        // wrapped container is returned without being stored, so each miss asks the wrapped
        // container again.
        final String key = type + strings[1];
        Map<String, T> innerCache = (Map<String, T>) cache.get(key);
        if (innerCache == null) {
            innerCache = proxy.getResources(type, clazz);
        }
        return innerCache;
    }

    @Override
    public Window getWindowResource(final String layer, final String id) {
        final String key = Window.class.getName() + layer + id;
        Window result = (Window) cache.get(key);
        if (result == null) {
            result = proxy.getWindowResource(layer, id);
            cache.put(key, result);
        }

        return result;
    }

    @Override
    public InputStream getResourceAsStream(final String resourceName) {
        // Streams are never cached; each call is forwarded to the wrapped container.
        return proxy.getResourceAsStream(resourceName);
    }

    @Override
    public void setDelegate(final ResourceContainer resourceContainer) {
        // The new delegate is set on the wrapped container, but entries already in the map stay,
        // so lookups made earlier keep their old answers until clear is called.
        proxy.setDelegate(resourceContainer);
    }

}
