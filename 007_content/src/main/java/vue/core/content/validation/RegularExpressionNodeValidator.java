package vue.core.content.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import vue.core.content.AttributeKey;
import vue.core.content.BaseNodeValidator;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;

/**
 * Permits the given attributes and requires their text values to match a regular expression.
 * The listed exceptions are placeholders (such as "${editor.item.itemId}") that are replaced
 * later; they are taken out of a value before it is matched.
 */
public class RegularExpressionNodeValidator extends BaseNodeValidator {

    private final Collection<String> exceptions;
    private final List<AttributeKey> keys;
    private final Pattern pattern;

    /**
     * @param regularExpression the expression the whole value must match
     * @param exceptions placeholders that are removed from a value before matching
     * @param keys the attributes to check
     */
    public RegularExpressionNodeValidator(final String regularExpression, final Collection<String> exceptions,
            final AttributeKey... keys) {
        super(keys);
        this.pattern = Pattern.compile(regularExpression);
        this.exceptions = exceptions;
        this.keys = Arrays.asList(keys);
    }

    /**
     * Adds a fault when a checked key gets a value that does not match, after the base checks.
     */
    @Override
    public Collection<NodeFault> acceptAttribute(final ContentNode node, final AttributeKey key, final Object value) {
        List<NodeFault> faults = new ArrayList<>(super.acceptAttribute(node, key, value));
        if (keys.contains(key)) {
            String text = value.toString();
            for (String exception : exceptions) {
                text = text.replace(exception, "");
            }
            if (!pattern.matcher(text).matches()) {
                faults.add(new NodeFault(true, "The value \"" + value + "\" of the attribute \"" + key
                        + "\" does not match the pattern " + pattern.pattern() + '.', key));
            }
        }
        return faults;
    }

    /**
     * Values are checked as they are set, in acceptAttribute.
     */
    public Collection<NodeFault> acceptContent(final ContentNode node) {
        return Collections.emptyList();
    }

    public Collection<ValidationDescription> getValidationDescriptions() {
        return Arrays.asList(new ValidationDescription("Value must match the regular expression " + pattern.pattern()
                + (exceptions.isEmpty() ? "" : " (placeholders " + exceptions + " excepted)"), keys));
    }
}
