/*
 * Creates the resource containers used during test delivery: one for the assessment from the exam
 * store, and file-based ones for the default language, a chosen language, a color scheme and a
 * layout. File-based containers are read from a URL-style path into an XMLResourceContainer, and
 * the default-language container is kept in a static field and reused. The assessment container
 * wraps the stored bytes in a ChainedResourceContainer holding a TransformingResourceContainer and
 * the raw container. A color scheme's file is found in two steps: a property lookup in a
 * caller-supplied container, then a system class loader resource lookup.
 */
package vue.exam.core.resource;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.controller.ColorScheme;
import vue.exam.driver.ui.generation.Layout;

public final class DefaultResourceContainerFactory implements ResourceContainerFactory {
    private static final LanguageCode DEFAULT_LANGUAGE = LanguageCode.ENGLISH_US;
    private static final Category LOG = Logger.getLogger(DefaultResourceContainerFactory.class);
    /**
     * Shared by all instances and filled only when the default-language path is first loaded.
     * There is no synchronization around it.
     */
    private static ResourceContainer CACHED_DEFAULT_CONTAINER = null;

    /**
     * Priorities passed to ChainedResourceContainer.add for the two entries of the assessment
     * chain. The transforming wrapper gets 100 and the raw container gets 200.
     */
    private static final int TRANSFORMING_CONTAINER_PRIORITY = 100;
    private static final int EXAM_CONTAINER_PRIORITY = 200;

    

    /**
     * Returns the path part of the class-loader URL, which can still be percent-encoded. This is
     * why loadResourceContainerFromFilesystem URL-decodes it before opening the file.
     */
    public String buildColorSchemeLocation(ResourceContainer resourceContainer, String colorSchemeID) {
        String propertyResource = resourceContainer.getPropertyResource(strings[11],
                StringUtil.stripWhitespace(colorSchemeID));

        // An ID with no mapping in the given container fails here. The message carries both the
        // whitespace-stripped and the raw ID.
        if (propertyResource == null) {
            throw new IllegalStateException(strings[9] + StringUtil.stripWhitespace(colorSchemeID)
                    + strings[10] + colorSchemeID + strings[8]);
        }

        URL resourceStreamSource = null;

        try {
            // getResource returns null when nothing is found, and any exception is rethrown. Both
            // cases end in IllegalStateException, so callers never receive null.
            resourceStreamSource = ClassLoader.getSystemClassLoader().getResource(propertyResource);
        } catch (Exception e) {
            throw new IllegalStateException(strings[12]+colorSchemeID+strings[7]+propertyResource,e);
        }

        if (resourceStreamSource == null) {
            throw new IllegalStateException(strings[12]+colorSchemeID+strings[7]+propertyResource);
        }
        
        return resourceStreamSource.getPath();
    }

    /**
     * Returns null when the store has no custom container node, or when reading or parsing its
     * data fails. Callers must accept null. Only an ExamStoreException from the key lookup
     * escapes, rethrown as IllegalStateException with its cause.
     */
    private static ResourceContainer loadResourceContainerFromExamStore(ExamStore examStore) {
        Validator.notNull(strings[2], examStore);

        ResourceContainer result = null;

        try {
            ContentKey customResourceContainerNode = examStore.getContentKey(NodeType.CUSTOM_RESOURCE_CONTAINER, NodeType.CUSTOM_RESOURCE_CONTAINER.getLabel());
            
            if (customResourceContainerNode != null) {
                try {
                    // Import the insert zip as a XMLResouceContainer.
                    byte[] fileBytes = (byte[]) examStore.readContent(customResourceContainerNode, false)
                            .getAttribute(AttributeKey.FILE_DATA);

                    XMLResourceContainer delegate = new XMLResourceContainer(new ByteArrayInputStream(fileBytes), true);

                    // The same delegate appears twice: once behind the transforming wrapper and
                    // once unwrapped, each at its own priority.
                    ChainedResourceContainer chained = new ChainedResourceContainer();
                    chained.add(new TransformingResourceContainer(delegate), TRANSFORMING_CONTAINER_PRIORITY);
                    chained.add(delegate, EXAM_CONTAINER_PRIORITY);

                    result = chained;
                } catch (Exception x) {
                    // Any failure, including a null or non-byte[] FILE_DATA attribute, is only
                    // logged. The result stays null and no container is used.
                    LOG.warn(strings[1] + x.getMessage());
                }
            }
        } catch (ExamStoreException x) {
            throw (IllegalStateException) (new IllegalStateException(strings[0])).initCause(x);
        }

        return result;
    }

    /**
     * Only the exact default-language path string is cached, and it is compared before URL
     * decoding. Every other path, such as a language or color file, is reread on every call.
     */
    private static ResourceContainer loadResourceContainerFromFilesystem(String assessURL) {
        Validator.notNull(strings[6], assessURL);

        if (assessURL.equals(DEFAULT_LANGUAGE.getResourceURL().getPath())
                && CACHED_DEFAULT_CONTAINER != null) {
            return CACHED_DEFAULT_CONTAINER;
        }

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(new File(URLDecoder.decode(assessURL, strings[4])));

            // The stream is closed in the finally block right after construction, so the container
            // must read everything it needs while being built.
            XMLResourceContainer container = new XMLResourceContainer(fis, true);

            if (assessURL.equals(DEFAULT_LANGUAGE.getResourceURL().getPath())) {
                CACHED_DEFAULT_CONTAINER = container;
            }

            return container;
        } catch (UnsupportedEncodingException x) {
            // Both an unsupported decoding charset and a missing file surface as
            // IllegalStateException with the original cause.
            throw (IllegalStateException) (new IllegalStateException(x.getMessage())).initCause(x);
        } catch (FileNotFoundException x) {
            throw (IllegalStateException) (new IllegalStateException(x.getMessage())).initCause(x);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException x) {
                    // A failure to close is logged only. The container already built is still
                    // returned.
                    LOG.error(strings[5], x);
                }
            }
        }
    }

    /**
     * @param examStore the exam store from which the resource container will be loaded from.
     * @return all assessment resources required for a given examStore.
     */
    public ResourceContainer makeAssessmentResourceContainer(ExamStore examStore) {
        // Can return null; see loadResourceContainerFromExamStore.
        return loadResourceContainerFromExamStore(examStore);
    }

    /**
     * Generate a resource container for the given color scheme.
     * @param colorScheme the desired color scheme.
     * @param resourceContainer the container used to look up the color scheme location.
     * @return the computed resource container.
     */
    public ResourceContainer makeColorResourceContainer(ColorScheme colorScheme,
            ResourceContainer resourceContainer) {
        Validator.notNull(strings[13], colorScheme);
        // Any failure to resolve the scheme's location throws IllegalStateException before any
        // file is read.
        String colorSchemePath = buildColorSchemeLocation(resourceContainer, colorScheme.getName());
        return loadResourceContainerFromFilesystem(colorSchemePath);
    }

    /**
     * @return the properties for the default, fallback langugage.
     */
    public ResourceContainer makeDefaultResourceContainer() {
        // The first call loads and caches the container, and later calls return that same
        // instance.
        return loadResourceContainerFromFilesystem(DEFAULT_LANGUAGE.getResourceURL().getPath());
    }

    /**
     * Generate a resource container for the given language.
     * @param languageCode the ID to identify the requested language
     * @return the computed resource container.
     */
    public ResourceContainer makeLanguageResourceContainer(LanguageCode languageCode) {
        Validator.notNull(strings[3], languageCode);
        return loadResourceContainerFromFilesystem(languageCode.getResourceURL().getPath());
    }

    /**
     * @param layout the layout
     * @return a resource container initialized with the resources for the given layout
     */
    public ResourceContainer makeLayoutResourceContainer(Layout layout) {
        // The layout is not null-checked here, so a null layout fails on getZipFilePath.
        return loadResourceContainerFromFilesystem(layout.getZipFilePath());
    }

    // The strings are stored XOR-scrambled and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // positions 0, 5, 10 and so on share a key. The result is interned.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Filled once during class initialization, after the static fields declared above it.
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
