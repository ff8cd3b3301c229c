package vue.exam.core.resource;

import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.net.URL;
import java.util.Locale;

/**
 * A language of the delivery, identified by its language tag (as <code>en-US</code>).
 * Its resources are the file <code>&lt;tag&gt;.zip</code> beside this class on the class path.
 */
public final class LanguageCode {
    /** US English, the default language */
    public static final LanguageCode ENGLISH_US = new LanguageCode("en-US"); //$NON-NLS-1$

    private final String id;

    private LanguageCode(String id) {
        this.id = id;
    }

    /**
     * @param id a language tag
     * @param defaultCode the language given for an id that is not a language tag
     * @return the language
     */
    public static LanguageCode fromID(String id, LanguageCode defaultCode) {
        Validator.notNull("id", id); //$NON-NLS-1$
        Locale locale = Locale.forLanguageTag(id);
        if (locale.getLanguage().isEmpty()) {
            return defaultCode;
        }
        return ENGLISH_US.id.equalsIgnoreCase(id) ? ENGLISH_US : new LanguageCode(locale.toLanguageTag());
    }

    /**
     * @return the language tag
     */
    public String getID() {
        return id;
    }

    /**
     * @return the location of the language's resources, <code>null</code> if they are not on the class path
     */
    public URL getResourceURL() {
        return LanguageCode.class.getResource(id + ".zip"); //$NON-NLS-1$
    }

    /**
     * @return whether the language is written from left to right
     */
    public boolean isLeftToRight() {
        return ComponentOrientation.getOrientation(Locale.forLanguageTag(id)).isLeftToRight();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LanguageCode && ((LanguageCode) other).id.equalsIgnoreCase(id);
    }

    @Override
    public int hashCode() {
        return id.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
