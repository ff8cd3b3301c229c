package vue.core.util;

import com.dorlera.util.Validator;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * A globally unique identifier (GUID) in its text form, 32 hexadecimal digits in the groups
 * 8-4-4-4-12. Two identifiers are equal when they name the same GUID, whatever the case of
 * their digits.
 */
public final class ScopedUID {

    private static final Pattern FORMAT =
            Pattern.compile("[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}");

    private final String text;
    private final UUID uuid;

    /**
     * @throws IllegalArgumentException if <code>text</code> is null or not a GUID
     */
    public ScopedUID(final String text) {
        Validator.notNull("text", text);
        if (!FORMAT.matcher(text).matches()) {
            throw new IllegalArgumentException("Not a GUID: " + text);
        }
        this.text = text;
        this.uuid = UUID.fromString(text);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ScopedUID && uuid.equals(((ScopedUID) obj).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    /**
     * Returns the text the identifier was made from.
     */
    @Override
    public String toString() {
        return text;
    }
}
