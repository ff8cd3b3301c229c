/*
 * Implements ContentModelService by loading bean definitions from a Spring XML file on the
 * classpath. Each call looks up a bean by name: "serialization" for conversion and annotation
 * queries, and "validationContext" for validation. Annotation data and parse details exist only
 * when the serialization bean is a CustomNodeSerialization. Otherwise the annotation methods
 * return empty lists, and toNode supplies a DummyNodeParseInformation.
 */
package vue.core.content.serialize;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.Element;

import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.ValidationSource;
import vue.core.content.validation.context.ValidationContext;

/**
 * Implementation based on a spring configuration
 *
 */
public class ContentModelServiceImpl implements ContentModelService
{
    /**
     * Holds the bean definitions. Beans are fetched by name on each call rather than kept in
     * fields, so the Spring configuration decides whether calls share one instance.
     */
    private final GenericApplicationContext context;

    /**
     * Construct using a spring configuration resource path
     * @param springConfigPath the class path of the spring configuration
     */
    public ContentModelServiceImpl(String springConfigPath)
    {
        context = new GenericApplicationContext();
        XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(context);
        // Definitions are loaded in the constructor, so a missing or malformed config file fails
        // at construction rather than on first use.
        reader.loadBeanDefinitions(new ClassPathResource(springConfigPath));
    }
    
    /**
     * {@inheritDoc}
     */
    public List<Object> getDataByAnnotation(ContentNode node, AttributeAnnotationType type)
    {
        // The bean must implement ContentNodeSerialization, or this cast throws
        // ClassCastException.
        ContentNodeSerialization serialization = (ContentNodeSerialization)context.getBeanFactory().getBean("serialization");

        if (serialization instanceof CustomNodeSerialization)
        {
            return ((CustomNodeSerialization)serialization).getDataByAnnotation(node, type);
        }

        // A plain serialization carries no annotations, so callers get an immutable empty list
        // rather than null.
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}
     */
    public Collection<AttributeAnnotation> getAttributeAnnotations(ContentNode node)
    {
        ContentNodeSerialization serialization = (ContentNodeSerialization)context.getBeanFactory().getBean("serialization");

        if (serialization instanceof CustomNodeSerialization)
        {
            return ((CustomNodeSerialization)serialization).getAttributeAnnotations(node);
        }
        
        return Collections.emptyList();
    }
    
    /**
     * {@inheritDoc}
     */
    public List<Object> getScopedDataByAnnotation(ContentNode node,
    		                                      AttributeAnnotationType scopeType,
    		                                      Object scopeValue,
                                                  AttributeAnnotationType dataType)
    {
    	ContentNodeSerialization serialization = (ContentNodeSerialization)context.getBeanFactory().getBean("serialization");
    	
    	if (serialization instanceof CustomNodeSerialization)
    	{
    		return ((CustomNodeSerialization)serialization).getScopedDataByAnnotation(node, scopeType, scopeValue, dataType);
    	}

        return Collections.emptyList();
    }

    

    /**
     * {@inheritDoc}
     */
    public NodeResult toNode(String xml)
    {
        ContentNodeSerialization serialization = (ContentNodeSerialization)context.getBeanFactory().getBean("serialization");
        // Deserialization runs before the rule check. If the rules turn out invalid, the parsed
        // node is discarded and the call throws instead of returning a result.
        ContentNode contentNode = serialization.deserialize(xml);
        NodeParseInformation information;
        if (serialization instanceof CustomNodeSerialization)
        {
            Collection<RuleFault> ruleFaults = ((CustomNodeSerialization)serialization).validate();
            if (!ruleFaults.isEmpty())
            {
                throw new IllegalStateException("Custom Serialization Rules are invalid:" + ruleFaults);
            }
            // The parse information is read right after this call's deserialize, so it describes
            // the tree just built.
            information = ((CustomNodeSerialization)serialization).getLastNodeParseInformation();
        }
        else
        {
            // The dummy stands in for missing parse information because NodeResult rejects a null
            // parseInformation through Validator.notNull, while the node itself may be null.
            information = new DummyNodeParseInformation();
        }

        return new NodeResult(contentNode, information);
    }

    public String toXML(ContentNode rootNode)
    {
        ContentNodeSerialization serialization = (ContentNodeSerialization)context.getBeanFactory().getBean("serialization");

        return serialization.serialize(rootNode);
    }

    public Map<ValidationSource, Collection<NodeFault>> validateTree(ContentNode rootNode)
    {
        // Validation uses its own bean and does not depend on which serialization bean is
        // configured.
        ValidationContext validationContext = (ValidationContext)context.getBeanFactory().getBean("validationContext");
        return validationContext.validateTree(rootNode);
    }

    /**
     * Dummy implementation of parse information
     */
    public static class DummyNodeParseInformation implements NodeParseInformation
    {
        /**
         * Reports no faults, no source element and line number 0 for every input, so callers need
         * no null checks on the fault list.
         */
        public List<ParsingFault> getParsingFaults()
        {
            return Collections.emptyList();
        }

        public Element getSourceElement(ContentNode node)
        {
            return null;
        }

        public int getSourceLineNumber(Element element)
        {
            return 0;
        }

        public int getSourceLineNumber(ContentNode node)
        {
            return 0;
        }
    }
}
