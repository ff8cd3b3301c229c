package vue.core.content;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vue.core.content.validation.NodeValidator;

/** All NodeType implementations must be pure enumerations.
 * The constants of a type are discovered through its public static fields.
 */
public
interface NodeType extends NodeValidator {

    /** Get's a numerical identifier for this type.
     * For backward compatibiltiy reasons, the IDs should not change or conflict
     * with previous releases of VUE.
     */
    int getID();

    /** Get's the AttributeKey class for this Node Type. */
    Class<? extends AttributeKey> getKeyType();

    /** A human readable name for this type.
     * The name should be a short as is possible while still conveying the attributes purpose.
     * This object will be used directly (without translation) by the UI framework wherever
     * this type is visually represented. */
    String getLabel();

    /** The internal name of this type. This name should follow Java constant
     * conventions and be the Upper case (underscores) version of the getLabel().
     * This is the non-localizable identifier.  The name should be a short as
     * is possible while still conveying the attributes purpose.E.i.
     * "RESOURCES_NODE".  Must be unique within the relevant NodeTypes.
     */
    String getName();

    /** A collection of NodeTypes that are permittable children for this Node Type.
     * The returned container must be immutable.
     */
    Collection<NodeType> getPermittedChildren();

    /** Various static utility functions for working with NodeTypes. */
    static class Util {

        /** Caches the attribute keys found for each NodeType class. Not synchronized. */
        private static final Map<Class<? extends NodeType>, Collection<AttributeKey>>
                NODE_TYPE_KEYS = new HashMap<>();
        /** Caches the allowed attribute keys for each NodeType. Not synchronized. */
        private static final Map<NodeType, Collection<AttributeKey>>
                NODE_TYPE_ALLOWED_KEYS = new HashMap<>();
        /**
         * This class holds only static helpers and is never instantiated.
         */
        private Util() {
        }
        
        /**
         * Checks for duplicate keys. Throws an IllegalStateException on duplication.
         * @param members
         */
        public static void checkForDuplicateKeys(final Collection<AttributeKey> members) {
            Collection<Integer> seenID = new HashSet<>(members.size());
            Collection<String> seenName = new HashSet<>(members.size());
            Collection<String> seenLabels = new HashSet<>(members.size());

            List<Integer> dupIDs = new ArrayList<>(members.size());
            List<String> dupNames = new ArrayList<>(members.size());
            List<String> dupLabels = new ArrayList<>(members.size());

            for (AttributeKey ak : members) {
                if (!seenID.add(ak.getId())) {
                    // Each repeat after the first is recorded, so an id used three times appears
                    // twice in the report.
                    dupIDs.add(ak.getId());
                }
                // Names and labels are compared case-insensitively, so "Size" and "size" clash.
                if (!seenName.add(ak.getName().toLowerCase())) {
                    dupNames.add(ak.getName().toLowerCase());
                }
                if (!seenLabels.add(ak.getLabel().toLowerCase())) {
                    dupLabels.add(ak.getLabel().toLowerCase());
                }
            }

            // All clashes are gathered first, so one exception reports every duplicate id, name
            // and label.
            if (!dupIDs.isEmpty() || !dupNames.isEmpty() || !dupLabels.isEmpty()) {
                throw new IllegalStateException("Duplicate Attribute Key values: "
                        + "id's=" + dupIDs + ", names=" + dupNames + ", labels=" + dupLabels);
            }
        }

        /**
         * Checks for duplicate NodeTypes. Throws an IllegalStateException on duplication.
         * @param members
         */
        public static void checkForDuplicates(final Collection<NodeType> members) {
            Collection<Integer> seenID = new HashSet<>(members.size());
            Collection<String> seenName = new HashSet<>(members.size());
            Collection<String> seenLabels = new HashSet<>(members.size());

            List<Integer> dupIDs = new ArrayList<>(members.size());
            List<String> dupNames = new ArrayList<>(members.size());
            List<String> dupLabels = new ArrayList<>(members.size());

            for (NodeType type : members) {
                if (!seenID.add(type.getID())) {
                    dupIDs.add(type.getID());
                }
                if (!seenName.add(type.getName().toLowerCase())) {
                    dupNames.add(type.getName().toLowerCase());
                }
                if (!seenLabels.add(type.getLabel().toLowerCase())) {
                    dupLabels.add(type.getLabel().toLowerCase());
                }
            }

            if (!dupIDs.isEmpty() || !dupNames.isEmpty() || !dupLabels.isEmpty()) {
                throw new IllegalStateException("Duplicate Node Type values: "
                        + "id's=" + dupIDs + ", names=" + dupNames + ", labels=" + dupLabels);
            }
        }

        /**
         * Get a matching AttributeKey, based only on a numerical ID.
         */
        public static AttributeKey getAttributeKeyFromId(
                Class<? extends NodeType> typeClass, final int id) {
            // This returns the first key with this id, or null when none has it.
            for (AttributeKey key : getAttributeKeys(typeClass)) {
                if (key.getId() == id) {
                    return key;
                }
            }
            return null;
        }

        /**
         * Get a matching AttributeKey, based only on the name value
         */
        public static AttributeKey getAttributeKeyFromName(
                Class<? extends NodeType> typeClass, String name) {
            for (AttributeKey key : getAttributeKeys(typeClass)) {
                // This is an exact, case-sensitive match, unlike the duplicate check. It returns
                // null when nothing matches.
                if (key.getName().equals(name)) {
                    return key;
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        public static Collection<AttributeKey> getAttributeKeys(
                Class<? extends NodeType> typeClass) {
            // The first result per class is cached, and the same mutable list is returned to every
            // caller. A caller that changes it changes later results.
            if (NODE_TYPE_KEYS.containsKey(typeClass)) {
                return NODE_TYPE_KEYS.get(typeClass);

            } else {
                Collection<AttributeKey> result = new ArrayList<>();

                Class<? extends AttributeKey> keyType = getKeyType(typeClass);
                Field[] fields = keyType.getFields();

                for (Field field : fields) {
                    // Only public fields whose declared type is exactly the key class count, which
                    // for an enum means its constants.
                    if (field.getType() == keyType) {
                        try {
                            // The null target reads a static field, so matching fields must be
                            // static.
                            AttributeKey attributeKey = (AttributeKey) field.get(null);
                            result.add(attributeKey);

                        } catch (IllegalAccessException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                }
                NODE_TYPE_KEYS.put(typeClass, result);
                return result;
            }
        }

        /** Gets the AttributeKey Class for a given NodeType.
         * Key classes are canonical for any given type.
         * @param typeClass must not be null and must have one or more public
         *      fields that are of type same as typeClass
         */
        public static Class<? extends AttributeKey> getKeyType(
                Class<? extends NodeType> typeClass) {
            // The key class is taken from the first constant, so all constants must share one key
            // class. A class with no such constants fails here with NoSuchElementException.
            return getNodeTypes(typeClass).iterator().next().getKeyType();
        }

        /** Get's a list of the AttributeKeys allowed for the given type.
         * @param type a valid Node Type
         */
        public static Collection<AttributeKey> getAttributeKeys(final NodeType type) {
            // Results are cached per NodeType, and null means not yet computed. The cached list is
            // returned as-is to every caller.
            Collection<AttributeKey> result = NODE_TYPE_ALLOWED_KEYS.get(type);
            if (result == null) {
                result = new ArrayList<>();
                // type.getClass() must be the enum class itself. A constant with its own class
                // body has an anonymous subclass as its class, no field has that exact type, and
                // getKeyType then fails with NoSuchElementException.
                for (AttributeKey key : getAttributeKeys(type.getClass())) {
                    if (type.isAttributeAllowed(key)) {
                        result.add(key);
                    }
                }
                NODE_TYPE_ALLOWED_KEYS.put(type, result);
            }

            return result;
        }

        /**
         * Get's a Collection of all Node Types that can be associated with the specified class.
         */
        @SuppressWarnings("unchecked")
        public static Collection<NodeType> getNodeTypes(
                Class<? extends NodeType> typeClass) {
            // This is not cached, so each call reflects over the fields again, including every
            // lookup by id or name.
            Collection<NodeType> result = new ArrayList<>();
            Field[] fields = typeClass.getFields();

            for (Field field : fields) {
                // The same exact-type rule applies as for keys: only public fields declared as
                // this class are taken as constants.
                if (field.getType() == typeClass) {
                    try {
                        NodeType nodeType = (NodeType) field.get(null);
                        result.add(nodeType);

                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException(ex);
                    }
                }
            }
            return result;
        }

        /**
         * Get a matching NoteType, based only on a numerical ID.
         */
        public static NodeType getNoteTypeFromId(Class<? extends NodeType> typeClass, final int id) {
            for (NodeType type : getNodeTypes(typeClass)) {
                if (type.getID() == id) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Get a matching NoteType, based only on the name value
         */
        public static NodeType getNoteTypeFromName(Class<? extends NodeType> typeClass, String name) {
            for (NodeType type : getNodeTypes(typeClass)) {
                if (type.getName().equals(name)) {
                    return type;
                }
            }
            return null;
        }

        /** Checks the types and attribute keys of the given NodeType class.
         * <ul>
         * <li> Node types and attribute keys must not share ids, names or labels.
         * <li> Every allowed attribute whose value is a ContentNode (or array of them)
         *      must have a value restriction configured.
         * </ul>
         * Violations throw an IllegalStateException.
         */
        public static void validateNodeType(Class nodeTypeClass) {
            // Duplicates are rejected before restrictions are checked.
            checkForDuplicates(getNodeTypes(nodeTypeClass));
            checkForDuplicateKeys(getAttributeKeys(nodeTypeClass));

            for (Iterator typeIterator = getNodeTypes(nodeTypeClass).iterator(); typeIterator.hasNext();) {
                NodeType node = (NodeType) typeIterator.next();
                for (Iterator keyIterator = getAttributeKeys(nodeTypeClass).iterator(); keyIterator.hasNext();) {
                    AttributeKey key = (AttributeKey) keyIterator.next();
                    // Only keys this type allows need a restriction. A ContentNode or
                    // ContentNode[] key that the type does not allow is skipped.
                    if ((ContentNode.class.isAssignableFrom(key.getValueType()) ||
                            ContentNode[].class.isAssignableFrom(key.getValueType())) &&
                            node.isAttributeAllowed(key) &&
                            node.getValueRestrictions(key).isEmpty()) {

                        throw new IllegalStateException("Node type " + node +
                                " must have an attribute node type restriction configured for " + key);
                    }
                }
            }
        }

    }
}
