package vue.core.content;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/** Provides information about a node in the model either being illegal according to one of the NodeValidators
 * or some action that one should reconsider.
 * Instances of this object are immutable.
 */
public final class NodeFault {

    /**
     * These are shared empty lists for the side a constructor leaves unset.
     */
    private static final Collection<AttributeKey> EMPTY_ATTRIBUTES
            = Collections.emptyList();
    private static final Collection<ContentNode> EMPTY_NODES
            = Collections.emptyList();
    /** Provides a detailed explaination for why this fault occured. */
    private final String description;
    /** If true, then this is an error state; otherwise it's a warning. */
    private final boolean error;
    /** This is optional. If populated, it provides a key that can be used
     * to look up the localized message for this fault. */
    private final FaultMessage faultMessage;
    /** An immutable list of attribute keys that are associated with this fault. May be empty. */
    private final Collection<AttributeKey> invalidAttributes;
    /** An immutable collection of ContentNodes that are associated with this fault. May be empty. */
    private final Collection<ContentNode> invalidDescendants;

    /** Creates a representation of a node that was caused by an invalid attribute.
     * Both the description and invalidAttributes fields must be non-null, and the
     * latter must not be empty.
     */
    public NodeFault(boolean error, final String description,
            final AttributeKey... invalidAttributes) {
        super();
        Validator.notNull("description", description);
        // At least one key is required. Arrays.asList wraps the caller's array without copying, so
        // later writes to that array show through this fault.
        Validator.notEmpty("invalidAttributes", invalidAttributes);

        this.error = error;
        this.description = description;
        this.invalidAttributes = Collections.unmodifiableCollection(
                Arrays.asList(invalidAttributes));
        invalidDescendants = EMPTY_NODES;
        faultMessage = null;
    }

    /** Creates a representation of a node that was caused by an invalid child.
     */
    public NodeFault(boolean error, final String description,
            final ContentNode... invalidDescendants) {
        // There is no emptiness check, so a fault may name no nodes. A call with only error and
        // description matches both varargs constructors and does not compile.
        super();
        Validator.notNull("description", description);

        this.error = error;
        this.description = description;
        invalidAttributes = EMPTY_ATTRIBUTES;
        this.invalidDescendants = Collections.unmodifiableCollection(
                Arrays.asList(invalidDescendants));
        faultMessage = null;
    }

    /** A more general constructor that takes both collections; neither may be empty.*/
    public NodeFault(boolean error, final String description,
            final Collection<? extends AttributeKey> invalidAttributes,
            final Collection<ContentNode> invalidDescendants) {
        super();
        Validator.notNull("description", description);
        // Both collections must be non-empty. They are wrapped, not copied, so the caller must not
        // change them afterwards.
        Validator.notEmpty("invalidAttributes", invalidAttributes);
        Validator.notEmpty("invalidChildren", invalidDescendants);

        this.error = error;
        this.description = description;
        this.invalidAttributes = Collections.unmodifiableCollection(invalidAttributes);
        this.invalidDescendants = Collections.unmodifiableCollection(invalidDescendants);
        faultMessage = null;
    }

    /** Returns true if any of the provided faults is an error.
     */
    public static boolean containsError(final Collection<NodeFault> faults) {
        // This stops at the first error. An empty collection gives false.
        Validator.notNull("faults", faults);
        for (NodeFault fault : faults) {
            if (fault.isError()) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    /** Gets a count of the number of errors in this list of results. */
    public final static int getErrorCount(final Collection<NodeFault> faults) {
        // Unlike containsError, faults is not checked here, so it must be non-null.
        int errors = 0;
        for (NodeFault fault : faults) {
            if (fault.isError()) {
                errors++;
            }
        }
        return errors;
    }

    /** May be null.*/
    public FaultMessage getFaultMessage() {
        // Every constructor sets the message to null, so this returns null for all instances built
        // here.
        return faultMessage;
    }

    public Collection<AttributeKey> getInvalidAttributes() {
        return Collections.unmodifiableCollection(invalidAttributes);
    }

    public Collection<ContentNode> getInvalidDescendants() {
        return Collections.unmodifiableCollection(invalidDescendants);
    }

    /** Gets a count of the number of warnings in this list of results. */
    public final static int getWarningCount(final Collection<NodeFault> faults) {
        int warnings = 0;
        for (NodeFault fault : faults) {
            // Every fault that is not an error counts as a warning, so the two counts add up to
            // the collection size.
            if (!fault.isError()) {
                warnings++;
            }
        }
        return warnings;
    }

    public boolean isError() {
        return error;
    }

    @Override
    public String toString() {
        // For example, an error with description "Bad" prints as "ERROR: Bad".
        return (error? "ERROR": "Warning") + ": " + description;
    }

    /** Used to provided a message for a given key.
     * Implementations must be thread safe.
     */
    public interface FaultMessageHandler {

        /**
         * Coverts the provided key and variable map into a human readable message.
         * @param message An object contain a key and variable map that expands into human readable text.
         *      Presumably this object was provided by a prior call to a NodeValidator object.
         * @param variables A map of name value pairs that participate in the expansion of the key.
         *      The name and value should not conflict with or duplicate other names used by other FaultMessage implementations.
         *      This map should match the previously produced one from the FaultMessage object.
         */
        public String getMessage(final FaultMessage message, final Map<String, Object> variables);
    }

    /** Represents a Lang key with optional variables that can used to insert various model values
     * into the message provided in the lang.
     */
    public static interface FaultMessage {

        /** The key used to lookup a given message within a Lang.*/
        public String getKey();

        /** Gets an immutable map of optional values that can be combined with a message indexed by this key.
         * Values within the map should be inserted into the message via string substitution.
         * Only non-null values should be returned as part of this map.
         * Implementations should not use mutable values within this map.
         */
        public Map<String, Object> getVariables();
    }
}
