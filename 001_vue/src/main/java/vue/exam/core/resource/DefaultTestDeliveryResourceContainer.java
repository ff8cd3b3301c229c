/*
 * Serves every resource lookup through a CachedResourceContainer placed in front of a
 * ChainedResourceContainer. The chain holds containers under five fixed priorities: default,
 * language, color scheme, layout and assessment-specific. The constructor fills the chain in that
 * order, then applies any color scheme and layout named in the resources. setLanguageCode and
 * setColorScheme later add or remove chain entries, and each chain change is followed by clearing
 * the cache and calling setDelegate(this) on the chain. All containers are created by the
 * ResourceContainerFactory, which receives this facade when a color scheme location must be looked
 * up.
 */
package vue.exam.core.resource;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.ExamStore;
import vue.exam.driver.ui.controller.ColorScheme;
import vue.exam.driver.ui.generation.Layout;

/**
 * Relay access to test delivery resources to the appropriate container, depending on the properties of the request (layout,
 * language, etc...). Monitor changes in these properties and update the internal container resources accordingly.
 */

public final class DefaultTestDeliveryResourceContainer implements TestDeliveryResourceContainer {
    private static final Category LOG = Logger.getLogger(DefaultTestDeliveryResourceContainer.class);
    
    /**
     * Kept after construction because language and color changes create new containers later.
     */
    private final ResourceContainerFactory factory;

    /*
     * Lookups go through the cache, which sits in front of the prioritized container chain.
     */
    private final ChainedResourceContainer chainedResourceContainer = new ChainedResourceContainer();
    /**
     * Every lookup goes through this cache, so each chain change must be followed by clear() or
     * stale values from removed containers would still be returned.
     */
    private final CachedResourceContainer cachedResourceContainer = new CachedResourceContainer(chainedResourceContainer);

    /**
     * Null until a scheme is set. A null or default scheme means no color container is in the
     * chain.
     */
    private ColorScheme activeColorScheme;
    /**
     * Null only before the constructor's setLanguageCode call. Afterwards it lets repeated calls
     * with an equal code return early.
     */
    private LanguageCode activeLanguage;

    /**
     * Create a DefaultTestDeliveryResourceContainer.
     * @param examStore the exam store holding assessment-specific resources
     * @param languageCode the initial language
     * @param factory the factory creating the individual containers
     */
    public DefaultTestDeliveryResourceContainer(ExamStore examStore, LanguageCode languageCode,
            ResourceContainerFactory factory) {
        Validator.notNull(strings[3], examStore);
        Validator.notNull(strings[1], languageCode);
        Validator.notNull(strings[4], factory);

        // First add the default resource container
        this.factory = factory;
        final ResourceContainer defaultContainer = factory.makeDefaultResourceContainer();
        // Added before the language is set, so lookups made while the later containers are being
        // built can fall back to the default resources.
        chainedResourceContainer.add(defaultContainer, PRIORITY_DEFAULT_CONTAINER);

        // Set the language.
        setLanguageCode(languageCode);

        // Add the container with assessment-specific resources, if any.
        final ResourceContainer assessResourceContainer = factory.makeAssessmentResourceContainer(examStore);
        // The factory returns null when the exam store has no usable custom container. In that
        // case the assessment slot stays empty.
        if(assessResourceContainer != null) {
            chainedResourceContainer.add(assessResourceContainer, PRIORITY_CUSTOM_CONTAINER);
        }
        // Passes the facade to the chain as its delegate. This call is repeated after every later
        // change to the chain.
        chainedResourceContainer.setDelegate(this);

        // Set the color scheme.
        activeColorScheme = null;
        
        // Switch to the color scheme configured in the resources, if any.
        final String defaultColorID = chainedResourceContainer.getPropertyResource(strings[6], strings[5]);
        // A missing or empty configured ID leaves activeColorScheme null and adds no color
        // container.
        if (defaultColorID != null && !defaultColorID.isEmpty()) {
            setColorScheme(new ColorScheme(defaultColorID));
        }

        // Add the layout container if the resources name a layout.
        final String layoutProperty = chainedResourceContainer.getPropertyResource(strings[6], strings[7]);
        // A missing property, or one equal to strings[0] ignoring case, adds no layout container.
        if(layoutProperty != null && !strings[0].equalsIgnoreCase(layoutProperty)) {
            final ResourceContainer layoutResourceContainer = factory.makeLayoutResourceContainer(Layout.fromLayoutProperty(layoutProperty));

            if (layoutResourceContainer == null) {
                // A null container for a named layout is fatal. The message is built by
                // String.format from strings[2] and the property value.
                throw new IllegalStateException(String.format(strings[2], layoutProperty));
            }
            chainedResourceContainer.add(layoutResourceContainer, PRIORITY_LAYOUT_CONTAINER);
            chainedResourceContainer.setDelegate(this);
        }

    }

    /**
     * Each getter below forwards unchanged to the cache, which consults the chain on a miss.
     */
    public Border getBorderResource(String namespace, String key) {
        return cachedResourceContainer.getBorderResource(namespace, key);
    }

    public Button getButtonResource(String namespace, String key) {
        return cachedResourceContainer.getButtonResource(namespace, key);
    }

    public Color getColorResource(String namespace, String key, boolean useDefault) {
        return cachedResourceContainer.getColorResource(namespace, key, useDefault);
    }

    public ResourceContainer getDelegate() {
        return cachedResourceContainer.getDelegate();
    }

    public DimensionResource getDimensionResource(String namespace, String key) {
        return cachedResourceContainer.getDimensionResource(namespace, key);
    }

    public Font getFontResource(String namespace, String key) {
        return cachedResourceContainer.getFontResource(namespace, key);
    }

    public ImageIcon getImageResource(String namespace, String key) {
        return cachedResourceContainer.getImageResource(namespace, key);
    }

    public ImageIcon getImageResourceByURI(String id) {
        return cachedResourceContainer.getImageResourceByURI(id);
    }

    public InputEventsResource getInputEvents(String namespace, String key) {
        return cachedResourceContainer.getInputEvents(namespace, key);
    }

    public <T> Map<String, T> getResources(String namespace, Class<T> type) {
        return cachedResourceContainer.getResources(namespace, type);
    }

    public Message getMessageResource(String namespace, String key) {
        return cachedResourceContainer.getMessageResource(namespace, key);
    }

    public List<String> getOrderedPropertyListResource(String namespace, String key) {
        return cachedResourceContainer.getOrderedPropertyListResource(namespace, key);
    }

    public String getPropertyResource(String namespace, String key) {
        return cachedResourceContainer.getPropertyResource(namespace, key);
    }

    public Window getWindowResource(String namespace, String key) {
        return cachedResourceContainer.getWindowResource(namespace, key);
    }

    public InputStream getResourceAsStream(String resourcePath) {
        return cachedResourceContainer.getResourceAsStream(resourcePath);
    }

    /**
     * The delegate is fixed to the internal chain and cannot be replaced from outside.
     */
    public void setDelegate(ResourceContainer delegate) {
        throw new UnsupportedOperationException();
    }

    public void setColorScheme(ColorScheme colorScheme) {
        Validator.notNull(strings[8], colorScheme);
        // An equal scheme returns before any container work or cache clearing.
        if (colorScheme.equals(activeColorScheme)) {
            return;
        }
        // Read before activeColorScheme is overwritten, because only a previous non-default scheme
        // had a container that may need removing.
        final boolean hadColorContainer = activeColorScheme != null && !activeColorScheme.isDefault();
        activeColorScheme = colorScheme;

        if(!activeColorScheme.isDefault()) {
            // The factory is given this facade, so the scheme's file location is looked up through
            // the currently active resources. This includes the language, default and assessment
            // containers.
            final ResourceContainer colorSchemeContainer = factory.makeColorResourceContainer(colorScheme, this);
            chainedResourceContainer.add(colorSchemeContainer, PRIORITY_COLOR_CONTAINER);
            cachedResourceContainer.clear();
        }
        else {
            // The default scheme has no own container; color lookups fall through to the remaining containers.
            if (hadColorContainer) {
                // For example, switching from a non-default scheme to the default removes the
                // color slot, while switching from null to the default removes nothing.
                chainedResourceContainer.remove(PRIORITY_COLOR_CONTAINER);
            }
            cachedResourceContainer.clear();
        }

        chainedResourceContainer.setDelegate(this);

    }

    public void setLanguageCode(LanguageCode languageCode) {
        Validator.notNull(strings[1], languageCode);
        if (languageCode.equals(activeLanguage)) {
            return;
        }
        activeLanguage = languageCode;

        // Replace the language container and drop cached lookups.
        final ResourceContainer languageContainer = factory.makeLanguageResourceContainer(languageCode);
        // Every language container goes into the same priority slot. The cache is cleared so
        // earlier lookups in the old language are not returned.
        chainedResourceContainer.add(languageContainer, PRIORITY_LANGUAGE_CONTAINER);
        cachedResourceContainer.clear();
        chainedResourceContainer.setDelegate(this);
    }

    /**
     * Each kind of container has a distinct priority, and the chain orders lookups by these
     * numbers.
     */
    private static final int PRIORITY_CUSTOM_CONTAINER = 1;
    private static final int PRIORITY_LAYOUT_CONTAINER = 2;
    private static final int PRIORITY_COLOR_CONTAINER = 3;
    private static final int PRIORITY_LANGUAGE_CONTAINER = 4;
    private static final int PRIORITY_DEFAULT_CONTAINER = 5;

    /**
     * @param colorSchemeList a Collection of ColorScheme objects
     */
    public void validateColorSchemes(Collection<ColorScheme> colorSchemeList) {
        Validator.notNull(strings[13], colorSchemeList);
        if (!colorSchemeList.isEmpty()) {
            LOG.info(strings[12] + colorSchemeList.size() + strings[10]);
        }
        
        for(Iterator<ColorScheme> iter = colorSchemeList.iterator(); iter.hasNext(); ) {
            ColorScheme currentColorScheme = iter.next();
            
            if(!currentColorScheme.isDefault()) {
                // Only called for the exception it may throw. The resolved path itself is
                // discarded.
                factory.buildColorSchemeLocation(this, currentColorScheme.getName());
                LOG.info(strings[9] + currentColorScheme + strings[11]);
            }
        }
    }

    // The strings are stored XOR-scrambled and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Same position-modulo-5 key cycle as in DefaultResourceContainerFactory, but with
            // this class's own five keys.
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once during class initialization. Entries are used as validator argument names, log
     * text, format strings and resource keys.
     */
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
}
