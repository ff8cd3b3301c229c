/*
 * Turns content XML into ContentNode trees and back, using a rule set read once, at construction,
 * from an XML resource on the classpath. The resource's root typeClass attribute names the
 * NodeType enum, which must be known before JAXB can unmarshal the rules, because the key and type
 * adapters are built from it. Parsing first runs the supplied QTITransformation on a DOM copy,
 * then parses again with SAX so that each element gets a line number, and picks the rule by the
 * root element's name. Each deserialize call replaces lastNodeParseInformation, so its faults and
 * source lines must be read before the next call. The annotation queries and validate all read the
 * same shared ruleSet.
 */
package vue.core.content.serialize;

import com.dorlera.util.FileUtil;
import com.dorlera.util.Pair;
import com.dorlera.util.Validator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.xerces.parsers.SAXParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;
import vue.core.content.dispatch.DepthFirstDispatcher;
import vue.core.content.dispatch.FindScopedValueVisitor;
import vue.core.content.serialize.jaxb.EnumConverter;
import vue.core.content.util.XMLUtil;

public class CustomNodeSerialization implements ContentNodeSerialization
{
	/**
	 * Takes the fully qualified name of a NodeType enum as the first argument. It prints a default
	 * rule set, built with NodeRule.createFromType for every constant, as indented XML. Failures
	 * are logged to standard error, with the log4j.properties beside this class, and not rethrown.
	 */
	public static void main(String[] ars)
	{
		PropertyConfigurator.configure(CustomNodeSerialization.class.getResource("log4j.properties"));
		try
		{


			final Class<? extends Enum> sampleClass = (Class<? extends Enum>) Class.forName(ars[0]);

			final NodeRuleSet ruleSet = new NodeRuleSet();
			ruleSet.setNodeTypeClass((Class<? extends NodeType>) sampleClass);
			for (final Enum e : EnumConverter.values(sampleClass))
			{
				final NodeType type = (NodeType) e;
				final NodeRule nodeRule = NodeRule.createFromType(type);
				ruleSet.addNodeRule(nodeRule);
			}




			final JAXBContext context = JAXBContext.newInstance(NodeRuleSet.class);
			final Marshaller marshaller = context.createMarshaller();
			// NodeTypeConverter and AttributeKeyConverter take the enum class in their
			// constructors, so JAXB cannot create them itself; a ready instance is registered for
			// each adapter type.
			marshaller.setAdapter(AttributeKeyConverter.class, getKeyAdapter(sampleClass));
			marshaller.setAdapter(NodeTypeConverter.class, getTypeAdapter(sampleClass));
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			final StringWriter output = new StringWriter();
			marshaller.marshal(ruleSet, output);
			// The marshaller indents; the string is parsed and printed again as a fragment, without
			// the XML declaration.
			System.out.println(XMLUtil.documentToString(XMLUtil.stringToDocument(output.toString(), false), true));

		}
		catch (final Exception ex)
		{
			LOG.error("Failed to create rules", ex);
		}
	}

	private static final Logger LOG =
			Logger.getLogger(CustomNodeSerialization.class);
	private final String configXMLPath;
	/**
	 * Replaced on every deserialize call, whether it succeeds or fails; null until the first call.
	 */
	private NodeParseInformation lastNodeParseInformation;
	/**
	 * Loaded by loadRule from the rule resource's typeClass attribute.
	 */
	private Class<? extends Enum> nodeTypeClass;
	/**
	 * Set once, in the constructor, through loadRule.
	 */
	private NodeRuleSet ruleSet;
	private final QTITransformation transformation;

	public CustomNodeSerialization(final String configXMLPath,
			final QTITransformation transformation)
	{
		Validator.notNull("transformation", transformation);
		Validator.notNull("configXMLPath", configXMLPath);

		this.configXMLPath = configXMLPath;
		this.transformation = transformation;
		// loadRule turns any failure into a RuntimeException, so construction fails instead of
		// leaving ruleSet unset.
		loadRule();
	}

	/**
	 * Creates a rule directly from the given type.
	 */
	public static NodeRule createFromType(final NodeType type)
	{
		return NodeRule.createFromType(type);
	}

	/**
	 * Returns null when the root element has no rule or when any step throws. The reason is then
	 * recorded as a ParsingFault in lastNodeParseInformation rather than thrown to the caller.
	 */
	public ContentNode deserialize(final String xml)
	{
		final Map<ContentNode, Element> nodeElementMap =
				new HashMap<ContentNode, Element>();
		final DomBuilderContentHandler domBuilderContentHandler =
				new DomBuilderContentHandler();
		final List<ParsingFault> faults = new ArrayList<ParsingFault>();

		try
		{
			String source = xml;

			// This DOM copy exists only for the transformation; it is not the document that gets
			// converted to nodes.
			final Document transformDoc = XMLUtil.stringToDocument(source, false);

			transformation.transform(transformDoc);
			// When nothing changed, the original string is parsed below, so the recorded line
			// numbers match the caller's text; after a change they refer to the re-serialized
			// document instead.
			if (transformation.changeOccurred())
			{
				source = XMLUtil.documentToString(transformDoc, false);
			}




			// A second, SAX-based parse builds the DOM through DomBuilderContentHandler, which
			// records the locator's line for each element as it goes.
			final SAXParser saxParser = new SAXParser();
			// do not resolve external entities
			saxParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser.setContentHandler(domBuilderContentHandler);
			saxParser.parse(new InputSource(new StringReader(source)));
			final Document document = domBuilderContentHandler.getDocument();

			final NodeRule rule = ruleSet.getRule(document.getDocumentElement().getNodeName());


			// Built before conversion and sharing the same map and fault list, so the nodes and
			// faults that convertToNode adds afterwards show up in it.
			lastNodeParseInformation =
					new NodeParseInformationImpl(nodeElementMap,
							domBuilderContentHandler, faults);

			if (rule == null)
			{
				faults.add(new ParsingFault(document.getDocumentElement(), "Invalid element " + document.getDocumentElement().getNodeName()));
				return null;
			}
			return rule.convertToNode(nodeElementMap, ruleSet,
							document.getDocumentElement(), faults);
		}
		catch (final Exception ex)
		{
			LOG.error("Failed to parse xml", ex);
			// This fault has no element, so it gets line -1 and sorts ahead of every located
			// fault.
			faults.add(new ParsingFault(null, "Failed to parse xml:"
					+ ex.getMessage()));
			// The handler holds whatever it built before the failure, possibly nothing.
			lastNodeParseInformation =
					new NodeParseInformationImpl(nodeElementMap,
							domBuilderContentHandler, faults);
			return null;
		}
	}

	/**
	 * An empty list also comes back when the node's type has no rule.
	 */
	public Collection<AttributeAnnotation> getAttributeAnnotations(final ContentNode node)
	{
		final NodeRule rule = ruleSet.getRule(node.getType());
		if (rule != null)
		{
			return rule.getAttributeAnnotations();
		}
		return Collections.emptyList();
	}

	/**
	 * Every (node type, key) pair whose key carries annotationType in any rule is gathered; for
	 * example, two rules with one such key each give two pairs. The visitor gets no scope criteria
	 * and is dispatched depth-first from node.
	 */
	public List<Object> getDataByAnnotation(final ContentNode node, final AttributeAnnotationType annotationType)
	{
		final List<Pair<NodeType, AttributeKey>> typeKeyPairs =
				new ArrayList<Pair<NodeType, AttributeKey>>();
		for (final NodeRule rule : ruleSet.getRules())
		{
			for (final AttributeKey key : rule.getKeysByAnnotationType(annotationType))
			{
				typeKeyPairs.add(new Pair<NodeType, AttributeKey>(rule.getNodeType(), key));
			}
		}


		final DepthFirstDispatcher dispatcher = new DepthFirstDispatcher();
		final FindScopedValueVisitor visitor = new FindScopedValueVisitor(null, typeKeyPairs);
		dispatcher.dispatch(node, visitor);
		return new ArrayList<Object>(visitor.getValues());
	}

	/**
	 * Looks up the attribute key enum that belongs to the given node type enum; the raw Class
	 * casts only bridge the Enum and NodeType generic bounds.
	 */
	public static AttributeKeyConverter getKeyAdapter(
			final Class<? extends Enum> sampleClass)
	{
		final Class<? extends Enum> keyClass =
				(Class<? extends Enum>) (Class) NodeType.Util.getKeyType((Class<? extends NodeType>) (Class) sampleClass);
		return new AttributeKeyConverter(keyClass);
	}

	public NodeParseInformation getLastNodeParseInformation()
	{
		return lastNodeParseInformation;
	}

	/**
	 * Uses the same type-key pairs as getDataByAnnotation, but runs one visitor for each key
	 * annotated with scopeType. Each visitor is limited by criteria made of that rule's type, the
	 * key and scopeName.
	 */
	public List<Object> getScopedDataByAnnotation(final ContentNode node,
			final AttributeAnnotationType scopeType, final Object scopeName,
			final AttributeAnnotationType annotationType)
	{
		final List<Pair<NodeType, AttributeKey>> typeKeyPairs =
				new ArrayList<Pair<NodeType, AttributeKey>>();
		for (final NodeRule rule : ruleSet.getRules())
		{
			for (final AttributeKey key : rule.getKeysByAnnotationType(annotationType))
			{
				typeKeyPairs.add(new Pair<NodeType, AttributeKey>(rule.getNodeType(), key));
			}
		}


		final DepthFirstDispatcher dispatcher = new DepthFirstDispatcher();

		final List<Object> values = new ArrayList<Object>();

		for (final NodeRule rule : ruleSet.getRules())
		{
			for (final AttributeKey key : rule.getKeysByAnnotationType(scopeType))
			{
				final FindScopedValueVisitor.NodeScopeCriteria criteria =
						new FindScopedValueVisitor.NodeScopeCriteria(rule.getNodeType(), key, scopeName);
				final FindScopedValueVisitor visitor =
						new FindScopedValueVisitor(criteria, typeKeyPairs);
				dispatcher.dispatch(node, visitor);
				// The results of each scope key are appended in rule order, with no de-duplication
				// here.
				values.addAll(visitor.getValues());
			}
		}
		return values;
	}

	public static NodeTypeConverter getTypeAdapter(final Class<? extends Enum> sampleClass)
	{
		return new NodeTypeConverter(sampleClass);
	}

	private void loadRule()
	{
		try
		{
			// Resolved through the class loader, so configXMLPath is relative to the classpath
			// root and has no leading slash.
			final InputStream is =
					CustomNodeSerialization.class.getClassLoader().getResourceAsStream(
							configXMLPath);
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.transferStream(is, out);




			// The bytes are decoded as UTF-8, whatever encoding the XML declaration names.
			final String xml = new String(out.toByteArray(), "UTF-8");




			// The enum class has to be read before unmarshalling, because both adapters are built
			// from it.
			final String typeClass =
					XMLUtil.stringToDocument(xml, false).getDocumentElement().getAttribute(
							"typeClass");
			nodeTypeClass = (Class<? extends Enum>) Class.forName(typeClass);

			final JAXBContext context = JAXBContext.newInstance(NodeRuleSet.class);
			final Unmarshaller unmarshaller = context.createUnmarshaller();
			unmarshaller.setAdapter(AttributeKeyConverter.class, getKeyAdapter(nodeTypeClass));
			unmarshaller.setAdapter(NodeTypeConverter.class, getTypeAdapter(nodeTypeClass));

			// The same string is read twice: once as a DOM to get typeClass, and once by JAXB.
			ruleSet = (NodeRuleSet) unmarshaller.unmarshal(new StringReader(xml));


		}
		catch (final Exception ex)
		{
			LOG.error("Failed to deserialize node rule", ex);
			throw new RuntimeException("Failed to deserialize node rule", ex);
		}
	}

	/**
	 * Writes the node under a temporary content element, so the rule has a parent to append to,
	 * then strips that wrapper from the text.
	 */
	public String serialize(final ContentNode node)
	{
		final Document document = XMLUtil.newDocument();
		final Element root = document.createElement("content");
		document.appendChild(root);

		final NodeRule rule = ruleSet.getRule(node.getType());
		rule.convertToXml(ruleSet, node, root);
		try
		{
			// The true flag gives a fragment without a declaration, as in main; string replacement
			// then removes the wrapper tags, so "<content><item/></content>" becomes "<item/>".
			return XMLUtil.documentToString(document, true).replace("<content>", "").replace("</content>", "");
		}
		catch (final TransformerException ex)
		{
			LOG.error("Failed to serialize node rule", ex);
			throw new RuntimeException("Failed to serialize node", ex);
		}
	}

	/**
	 * Checks every constant of the rule set's type enum. A constant with no rule gives one fault;
	 * otherwise there is one fault for each attribute key with no attribute rule and one for each
	 * attribute rule whose key is null. An empty result means the rules cover the whole enum.
	 */
	public Collection<RuleFault> validate()
	{
		final Collection<RuleFault> faults = new ArrayList<RuleFault>();
		final Collection<NodeType> types = NodeType.Util.getNodeTypes(ruleSet.getNodeTypeClass());
		for (final NodeType type : types)
		{
			if (ruleSet.getRule(type) == null)
			{
				faults.add(new RuleFault(type, null, "No rule defined for type"));
			}
			else
			{
				final NodeRule rule = ruleSet.getRule(type);

				for (final AttributeKey key : NodeType.Util.getAttributeKeys(type))
				{
					if (rule.getAttributeRules(key).isEmpty())
					{
						faults.add(new RuleFault(type, key, "No rule defined for key"));
					}
				}

				for (final AttributeRule attributeRule : rule.getAttributeRules())
				{
					if (attributeRule.getKey() == null)
					{
						faults.add(new RuleFault(type, null, "invalid key on " + attributeRule));
					}
				}
			}
		}
		return faults;
	}

	/**
	 * Builds a DOM from SAX events and keeps the line of each element. A stack holds the open
	 * elements: startElement appends the new element to the top of the stack, or makes it the
	 * document root when there is none, and endElement removes it. Only elements, attributes and
	 * text are kept; ignorable whitespace and processing instructions are dropped.
	 */
	private static final class DomBuilderContentHandler implements ContentHandler
	{
		private final Document document = XMLUtil.newDocument();
		private final Map<Element, Integer> locationMap =
				new HashMap<Element, Integer>();
		private Locator locator;
		private final List<Element> stack = new ArrayList<Element>();

		/**
		 * SAX may split one run of text across several calls, so an element can receive several
		 * adjacent text nodes.
		 */
		public void characters(final char[] ch, final int start, final int length) throws SAXException
		{
			final char[] subset = new char[length];
			System.arraycopy(ch, start, subset, 0, length);
			getCurrentElement().appendChild(
					document.createTextNode(new String(subset)));
		}

		public void endDocument() throws SAXException
		{ }

		public void endElement(final String uri, final String localName, final String qName) throws SAXException
		{
			stack.remove(getCurrentElement());
		}

		public void endPrefixMapping(final String prefix) throws SAXException
		{ }

		private Element getCurrentElement()
		{
			return stack.get(stack.size() - 1);
		}

		public Document getDocument()
		{
			return document;
		}

		/**
		 * Returns -1 for elements this handler did not build, and for null.
		 */
		public int getLineNumber(final Element element)
		{
			if (locationMap.containsKey(element))
			{
				return locationMap.get(element);
			}
			return -1;
		}

		public void ignorableWhitespace(final char[] ch, final int start, final int length) throws SAXException
		{ }

		public void processingInstruction(final String target, final String data) throws SAXException
		{ }

		public void setDocumentLocator(final Locator locator)
		{
			this.locator = locator;
		}

		public void skippedEntity(final String name) throws SAXException
		{
		}

		public void startDocument() throws SAXException
		{ }

		public void startElement(final String uri, final String localName, final String qName,
				final Attributes atts) throws SAXException
		{
			final Element element = document.createElement(localName);
			// The parser sets the locator through setDocumentLocator before any element events
			// arrive.
			locationMap.put(element, locator.getLineNumber());

			// Attributes are copied by local name, as the element itself is named above, so any
			// prefix is lost.
			for (int i = 0; i < atts.getLength(); i++)
			{
				final String value = atts.getValue(i);
				final String name = atts.getLocalName(i);
				element.setAttribute(name, value);
			}

			if (!stack.isEmpty())
			{
				getCurrentElement().appendChild(element);
			}
			if (document.getDocumentElement() == null)
			{
				document.appendChild(element);
			}
			stack.add(element);
		}

		public void startPrefixMapping(final String prefix, final String uri) throws SAXException
		{ }
	}

	/**
	 * Answers node and line queries for one deserialize call by joining the node-to-element map,
	 * filled during conversion, with the handler's line map.
	 */
	private static class NodeParseInformationImpl implements NodeParseInformation
	{
		private final List<ParsingFault> faults;
		private final DomBuilderContentHandler handler;

		private final Map<ContentNode, Element> nodeElementMap;

		private NodeParseInformationImpl(final Map<ContentNode, Element> nodeElementMap,
				final DomBuilderContentHandler handler, final List<ParsingFault> faults)
		{
			this.nodeElementMap = nodeElementMap;
			this.handler = handler;
			this.faults = faults;
		}

		/**
		 * Sorts the shared list in place on every call. Faults with no element, or with an element
		 * that has no recorded line, get -1 and come first.
		 */
		public List<ParsingFault> getParsingFaults()
		{
			Collections.sort(faults, new SortByLineComparator());
			return faults;
		}

		public Element getSourceElement(final ContentNode node)
		{
			return nodeElementMap.get(node);
		}

		/**
		 * Returns -1 when the node was not produced by this parse.
		 */
		public int getSourceLineNumber(final ContentNode node)
		{
			final Element element = getSourceElement(node);
			if (element == null)
			{
				return -1;
			}
			return handler.getLineNumber(element);
		}

		public int getSourceLineNumber(final Element element)
		{
			return handler.getLineNumber(element);
		}

		/**
		 * Orders faults by the source line of their element, so they follow document order.
		 */
		private class SortByLineComparator implements Comparator<ParsingFault>
		{
			public int compare(final ParsingFault o1, final ParsingFault o2)
			{
				final Integer line1 = getSourceLineNumber(o1.getElement());
				final Integer line2 = getSourceLineNumber(o2.getElement());
				return line1.compareTo(line2);
			}
		}
	}
}
