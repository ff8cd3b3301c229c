package vue.core.content.serialize;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.ValidationSource;

/**
 * A service interface used to expose the serialization and validation mechnanism to other modules.
 *
 */
public interface ContentModelService
{
    /**
     * Returns all data attached to the node by the specified annotation type
     * @param node the node
     * @param type the type of data
     * @return the data as a list
     */
    List<Object> getDataByAnnotation(ContentNode node, AttributeAnnotationType type);
   
    /**
     * Returns all data attached to the scope node/attribute by the specified data type
     * @param node the node containing an attribute with the specified scope type 
     * @param scopedType the type of of the scope to retrieve data from
     * @param scopeValue the value (string or identifier) of the scope
     * @param dataType the type of data to return
     * @return the data as a list
     */
    List<Object> getScopedDataByAnnotation(ContentNode node, 
    		                               AttributeAnnotationType scopedType,
    		                               Object scopeValue,
    		                               AttributeAnnotationType dataType);
    
    /**
     * @param node the node
     * @return all annotations that have been attached to the specified node
     */
    Collection<AttributeAnnotation> getAttributeAnnotations(ContentNode node);

    /**
     * Converts the specified xml text to a root node
     * @param xml the xml text
     * @return a result object containing the constructed node model
     */
    NodeResult toNode(String xml);

    /**
     * Converts the specified node model back to xml
     * @param rootNode the root node of the model to convert
     * @return the xml version of the root node
     */
    String toXML(ContentNode rootNode);

    /**
     * Validates the specified node model
     * @param rootNode the root node
     * @return a map of fault collections, keyed by the owner of each collection
     */
    Map<ValidationSource, Collection<NodeFault>> validateTree(ContentNode rootNode);

    /**
     * Wraps the parsing result and allows retrieval of the raw information that occurred in
     * parsing it.
     */
    public static class NodeResult
    {
        /**
         * May be null. Only the parse information is required.
         */
        private final ContentNode node;
        
        private final NodeParseInformation parseInformation;

        public NodeResult(ContentNode node, NodeParseInformation parseInformation)
        {
            // Parse information must be non-null, so callers without real parse details pass a
            // placeholder implementation. The node is not checked.
            Validator.notNull("parseInformation", parseInformation);
            this.parseInformation = parseInformation;
            this.node = node;
        }

        /**
         * The constructed model node
         * @return the root node of the model tree
         */
        public ContentNode getNode()
        {
            return node;
        }

        /**
         * The raw information that was part of parsing the node tree.
         * @return the parse information
         */
        public NodeParseInformation getParseInformation()
        {
            // Faults, source elements and line numbers from the parse that built this node.
            return parseInformation;
        }
    }

}
