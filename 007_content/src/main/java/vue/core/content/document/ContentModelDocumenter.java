/*
 * Builds a browsable, frame-based set of HTML pages that describe a content model: one page per
 * node type, one per attribute key, two list pages, an overview page and an index.html frameset
 * that ties them together. The model is found by reflection. generate reads the public static
 * fields of the given node type class, then the attribute key fields of the first node type's key
 * class, and inverts the field-name map so any node type can be rendered as a link to its own
 * page. Each page is built as a DOM through DOMBuilder using shared table helpers, can be extended
 * by a DocumenterPlugin, and is written with documentToFile. Validation descriptions from
 * Spring-configured visitors and values gathered by the nested DataCollector add detail to the
 * pages. The visitors and plugin must be set up before generate runs.
 */
package vue.core.content.document;

import com.dorlera.util.DOMBuilder;
import com.dorlera.util.Validator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.Document;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeType;
import vue.core.content.dispatch.Visitor;
import vue.core.content.validation.NodeValidator;
import vue.core.content.validation.visitor.ValidationVisitor;

/**
 * Generates documentation for a content model. Given a class declaring
 * {@link NodeType} instances as public fields, generates a set of static
 * HTML documents describing all of the {@link NodeType} instances and
 * {@link AttributeKey} instances in the content model.
 */
public final class ContentModelDocumenter
{
	/**
	 * Shared by every instance; it holds the bean definitions loaded by configureVisitors, and
	 * nothing else in this class adds to it.
	 */
	private static final GenericApplicationContext context = new GenericApplicationContext();

	/**
	 * File name of the node type list page, written to the output root and loaded into the
	 * upper-left frame of index.html.
	 */
	public static final String NODETYPE_FRAME = "nodeType-frame.html";
	/**
	 * File name of the attribute key list page, written to the output root and loaded into the
	 * lower-left frame of index.html.
	 */
	public static final String ATTRIBUTEKEY_FRAME = "attributekey-frame.html";
	/**
	 * Page shown first in the detail frame, before any link is chosen.
	 */
	private static final String OVERVIEW_SUMMARY = "overview-summary.html";

	/**
	 * Subfolder for the per-node-type pages; pages inside it link back up with "../", and the root
	 * list pages link down into it.
	 */
	public static final String NODE_TYPE_FOLDER = "nodetype/";

	/**
	 * Subfolder for the per-attribute-key pages; appendAllowedAttributesTable spells the same
	 * folder name as a literal, so the two must change together.
	 */
	public static final String ATTRIBUTE_KEY_FOLDER = "attributeKey/";

	/**
	 * Name given to the right-hand frame of index.html; every generated link targets it, so detail
	 * pages open there while the list frames stay in place.
	 */
	public static final String DETAIL_FRAME = "detailFrame";
	public static final String HTML_EXTENSION = ".html";

	/**
	 * Arguments are positional: output root, fully qualified node type class, then an optional
	 * Spring XML path, the bean name of the visitor list and a plugin class name.
	 */
	public static void main( final String[] args )
	{
		// With fewer than the two required arguments, the usage line is printed and the process
		// exits with status -1.
		if( args.length < 2 )
		{
			System.out.println( "Usage ContentModelDocumenter directory"
					+ " nodeTypeClass [springXML] [validationVisitorListBeanName] [documenterPlugin]" );
			System.exit( -1 );
		}

		// Output goes into a subfolder named after the class's simple name: for "docs" and
		// "a.b.Types", lastIndexOf finds the final dot and the result is "docs/Types"; a name with
		// no dot gives -1 + 1 = 0, so the whole name is used.
		ContentModelDocumenter modelDocumenter = new ContentModelDocumenter( args[0]
			+ "/" + args[1].substring( args[1].lastIndexOf( "." ) + 1 ) );

		// Visitors are configured only when both the XML path and the bean name are given; with
		// exactly three arguments the XML path is ignored.
		if( args.length > 3 )
			modelDocumenter.configureVisitors( args[2], args[3] );

		if( args.length > 4 )
		{
			try
			{ // Create an instance of the Plugin using reflection
				// The plugin class needs a public no-argument constructor; any failure to load or
				// build it is printed, and generation continues without a plugin.
				modelDocumenter.documenterPlugin = (DocumenterPlugin)Class.forName( args[4] )
						.newInstance();
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}

		try
		{
			// The cast is unchecked, so the named class is assumed to be a NodeType subtype; a
			// missing class or any failure during generation surfaces as a RuntimeException.
			modelDocumenter.generate( (Class<? extends NodeType>)Class.forName( args[1] ) );
		}
		catch( Exception ex )
		{
			throw new RuntimeException( ex );
		}
	}

	/**
	 * Root folder for all output; it is checked for emptiness in the constructor and never
	 * reassigned.
	 */
	private final String outputDirectory;

	/**
	 * Stays null unless configureVisitors runs; appendAllowedAttributesTable skips visitor
	 * descriptions while it is null.
	 */
	private Collection<ValidationVisitor.VisitorValidationDescription> visitorValidations;

	/**
	 * Optional; when set, it receives the body of each node type and attribute key page and can
	 * add content before the page is written.
	 */
	private DocumenterPlugin documenterPlugin;

	public ContentModelDocumenter( String outputDirectory )
	{
		Validator.notEmpty( "outputDirectory", outputDirectory );
		this.outputDirectory = outputDirectory;
	}

	private void configureVisitors( final String xmlPath, final String beanName )
	{
		// Bean definitions are read from the classpath, not the file system, into the shared
		// static context.
		XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader( context );
		reader.loadBeanDefinitions( new ClassPathResource( xmlPath ) );

		// The named bean must be a Collection of ValidationVisitor; because the cast is unchecked,
		// a wrong element type shows up only as a ClassCastException inside the loop below.
		@SuppressWarnings( "unchecked" )
		Collection<ValidationVisitor> visitors = (Collection<ValidationVisitor>)context.getDefaultListableBeanFactory()
				.getBean( beanName );

		// Flattens the descriptions of all visitors into one list; each entry carries the node
		// type it applies to, which the attributes table filters on.
		visitorValidations = new ArrayList<ValidationVisitor.VisitorValidationDescription>();
		for( ValidationVisitor visitor : visitors )
			visitorValidations.addAll( visitor.getValidationDescriptions() );
	}

	/**
	 * Renders the allowed-attributes table of a node type page, with one row per allowed key in
	 * the order of the caller's TreeMap. The last column gathers three sources for that key: the
	 * node type's value restrictions, its own validation descriptions that name the key, and
	 * visitor descriptions that match both the node type and the key. It is called with a
	 * NodeType, used here through its NodeValidator view.
	 */
	private void appendAllowedAttributesTable( final NodeValidator nodeType,
			final Map<String, AttributeKey> allowedAttribues,
			final Map<NodeType, String> nodeTypeToFieldName,
			final DOMBuilder parent, final DataCollector dataCollector )
	{
		DOMBuilder attributesTable = createTable( parent );

		DOMBuilder headerTR = attributesTable.appendChild( "tr" );
		headerTR.setAttribute( "BGCOLOR", "#CCCCFF" );
		DOMBuilder attributeKeyHeader = headerTR.appendChild( "td" );
		attributeKeyHeader.setTextContent( "Allowed Attribute Key" );
		DOMBuilder valueTypeHeader = headerTR.appendChild( "td" );
		valueTypeHeader.setTextContent( "Value Type" );
		DOMBuilder defaultValueHeader = headerTR.appendChild( "td" );
		defaultValueHeader.setTextContent( "Default Value" );
		DOMBuilder restrictionsHeader = headerTR.appendChild( "td" );
		restrictionsHeader.setTextContent( "Value Restrictions" );

		// Fetched once and iterated again for every key row, so this Iterable must support
		// repeated iteration.
		Iterable<NodeValidator.ValidationDescription> descriptions = nodeType.getValidationDescriptions();

		for( Map.Entry<String, AttributeKey> entry : allowedAttribues.entrySet() )
		{
			AttributeKey attributeKey = (AttributeKey)entry.getValue();
			DOMBuilder row = attributesTable.appendChild( "tr" );
			row.setAttribute( "BGCOLOR", "white" );

			DOMBuilder attributeColumn = row.appendChild( "td" );
			DOMBuilder link = attributeColumn.appendChild( "a" );
			// The link climbs out of the node type folder into attributeKey/, where
			// writeAttributeKeyFile writes "<fieldName>.html".
			link.setAttribute( "href", "../attributeKey/" + entry.getKey() + HTML_EXTENSION );
			link.setAttribute( "target", DETAIL_FRAME );
			link.setTextContent( entry.getKey() );

			DOMBuilder valueType = row.appendChild( "td" );
			valueType.setTextContent( attributeKey.getValueType().getSimpleName() );

			DOMBuilder defaultValue = row.appendChild( "td" );
			// getValueAsString turns null into "null" and a ContentNode array into its class name.
			defaultValue.setTextContent( getValueAsString( attributeKey.getDefault() ) );

			DOMBuilder encounteredValues = row.appendChild( "td" );
			Iterable<?> restrictions = nodeType.getValueRestrictions( entry.getValue() );

			for( Object attributeValue : restrictions )
			{
				// Restrictions that are node types declared as fields become links; anything else,
				// including a node type with no field, is printed as plain text through toString.
				String fieldName = nodeTypeToFieldName.get( attributeValue );

				if( fieldName == null )
				{
					DOMBuilder paragraph = encounteredValues.appendChild( "font" );
					paragraph.setTextContent( attributeValue.toString() );
				}
				else
				{
					DOMBuilder valueLink = encounteredValues.appendChild( "a" );
					// No folder prefix is needed: this page already sits in nodetype/, so the bare
					// name resolves to a sibling node type page.
					valueLink.setAttribute( "href", fieldName + HTML_EXTENSION );
					valueLink.setAttribute( "target", DETAIL_FRAME );
					valueLink.setTextContent( fieldName );
				}

				encounteredValues.appendChild( "br" );
			}

			for( NodeValidator.ValidationDescription description : descriptions )
			{
				// A description is shown under every key its related keys include, so a rule
				// spanning two keys appears in both rows.
				if( description.getRelatedKeys().contains( entry.getValue() ) )
				{
					DOMBuilder paragraph = encounteredValues.appendChild( "font" );
					paragraph.setTextContent( description.getDescription() );
					encounteredValues.appendChild( "br" );
				}
			}

			if( visitorValidations != null )
			{
				for( ValidationVisitor.VisitorValidationDescription description : visitorValidations )
				{
					// Visitor descriptions are first filtered to this node type with equals, then
					// matched per key like the node type's own descriptions.
					if( description.getType().equals( nodeType ) )
					{
						if( description.getDescription().getRelatedKeys()
								.contains( entry.getValue() ) )
						{
							DOMBuilder paragraph = encounteredValues.appendChild( "font" );
							paragraph.setTextContent( description.getDescription().getDescription() );
							encounteredValues.appendChild( "br" );
						}
					}
				}
			}
		}
	}

	/**
	 * Lists the node type's permitted children in one column, in the order getPermittedChildren
	 * yields them. The caller invokes this only when that collection is non-empty, so the table is
	 * never just a header.
	 */
	private static void appendAllowedChildrenTable( final NodeType nodeType,
			final DOMBuilder parent, final Map<NodeType, String> nodeTypeToFieldName )
	{
		DOMBuilder attributesTable = createTable( parent );

		DOMBuilder headerTR = attributesTable.appendChild( "tr" );
		headerTR.setAttribute( "BGCOLOR", "#CCCCFF" );
		DOMBuilder attributeKeyHeader = headerTR.appendChild( "td" );
		attributeKeyHeader.setTextContent( "Allowable Child Node Type" );

		for( NodeType childType : nodeType.getPermittedChildren() )
		{
			DOMBuilder row = attributesTable.appendChild( "tr" );
			row.setAttribute( "BGCOLOR", "white" );
			DOMBuilder attributeColumn = row.appendChild( "td" );

			// A child type without a declared field shows as text; the others link to their
			// sibling page in nodetype/.
			String fieldName = nodeTypeToFieldName.get( childType );

			if( fieldName == null )
			{
				DOMBuilder paragraph = attributeColumn.appendChild( "font" );
				paragraph.setTextContent( childType.toString() );
			}
			else
			{
				DOMBuilder valueLink = attributeColumn.appendChild( "a" );
				valueLink.setAttribute( "href", fieldName + HTML_EXTENSION );
				valueLink.setAttribute( "target", DETAIL_FRAME );
				valueLink.setTextContent( fieldName );
			}

			attributeColumn.appendChild( "br" );
		}
	}

	/**
	 * Builds a header row plus a single data row showing an attribute key's id, name (its
	 * toString), label, value type and default value.
	 */
	private static void appendAttributeDetailsTable(
			final AttributeKey attributeKey, final DOMBuilder parent )
	{
		DOMBuilder detailsTable = createTable( parent );

		// Create header
		DOMBuilder headerTR = detailsTable.appendChild( "tr" );
		headerTR.setAttribute( "BGCOLOR", "#CCCCFF" );

		DOMBuilder headerColumnOne = headerTR.appendChild( "td" );
		headerColumnOne.setTextContent( "ID" );

		DOMBuilder headerColumnTwo = headerTR.appendChild( "td" );
		headerColumnTwo.setTextContent( "Name" );

		DOMBuilder headerColumnThree = headerTR.appendChild( "td" );
		headerColumnThree.setTextContent( "Label" );

		DOMBuilder headerColumnFour = headerTR.appendChild( "td" );
		headerColumnFour.setTextContent( "Data Type" );

		DOMBuilder headerColumnFive = headerTR.appendChild( "td" );
		headerColumnFive.setTextContent( "Default Value" );

		// Create row
		DOMBuilder row = detailsTable.appendChild( "tr" );
		DOMBuilder columnOne = row.appendChild( "td" );
		columnOne.setTextContent( String.valueOf( attributeKey.getId() ) );

		DOMBuilder columnTwo = row.appendChild( "td" );
		columnTwo.setTextContent( attributeKey.toString() );

		DOMBuilder columnThree = row.appendChild( "td" );
		columnThree.setTextContent( attributeKey.getLabel() );

		DOMBuilder columnFour = row.appendChild( "td" );
		columnFour.setTextContent( attributeKey.getValueType().getSimpleName() );

		DOMBuilder columnFive = row.appendChild( "td" );
		Object defaultValue = attributeKey.getDefault();

		columnFive.setTextContent( getValueAsString( defaultValue ) );
	}

	/**
	 * Lays values out two per row, each cell at 50% width, and links values that are declared node
	 * types. With three values: at i=0 a new row is appended and its first cell filled, i=1 fills
	 * the second cell, i=2 starts another row, and after the loop i=3 is odd and above 1, so an
	 * empty cell pads the last row to two columns.
	 */
	private static void appendAttributeValuesTable( final String title,
			final Set<?> values, final Map<NodeType, String> nodeTypeToFieldName, final DOMBuilder parent )
	{
		DOMBuilder attributesTable = createTable( parent );

		DOMBuilder headerTR = attributesTable.appendChild( "tr" );
		headerTR.setAttribute( "BGCOLOR", "#CCCCFF" );

		DOMBuilder headerColumnOne = headerTR.appendChild( "td" );
		headerColumnOne.setAttribute( "colspan", "2" );

		DOMBuilder bold = headerColumnOne.appendChild( "b" );
		bold.setTextContent( title );

		// Counts the values placed so far; its parity decides when a new row starts.
		int i = 0;

		DOMBuilder row = attributesTable.appendChild( "tr" );

		for( Object value : values )
		{
			if( i % 2 == 0 )
				row = attributesTable.appendChild( "tr" );

			DOMBuilder column = row.appendChild( "td" );
			column.setAttribute( "width", "50%" );

			String fieldName = nodeTypeToFieldName.get( value );

			if( fieldName == null )
			{
				DOMBuilder paragraph = column.appendChild( "p" );
				paragraph.setTextContent( value.toString() );
			}
			else
			{
				DOMBuilder valueLink = column.appendChild( "a" );
				// Called from pages in attributeKey/, so the link goes up one level and then into
				// nodetype/.
				valueLink.setAttribute( "href", "../" + NODE_TYPE_FOLDER + fieldName + HTML_EXTENSION );
				valueLink.setAttribute( "target", DETAIL_FRAME );
				valueLink.setTextContent( fieldName );
			}

			i++;
		}

		if( i > 1 && i % 2 != 0 )
			row.appendChild( "td" );
	}

	/**
	 * Builds a header row plus one data row showing the node type's toString as its name, and its
	 * label.
	 */
	private static void appendNodeTypeDetailsTable( final NodeType nodeType,
			final DOMBuilder parent )
	{
		DOMBuilder detailsTable = createTable( parent );

		// Create header
		DOMBuilder headerTR = detailsTable.appendChild( "tr" );
		headerTR.setAttribute( "BGCOLOR", "#CCCCFF" );

		DOMBuilder headerColumnOne = headerTR.appendChild( "td" );
		headerColumnOne.setTextContent( "Name" );

		DOMBuilder headerColumnTwo = headerTR.appendChild( "td" );
		headerColumnTwo.setTextContent( "Label" );

		// Create row
		DOMBuilder row = detailsTable.appendChild( "tr" );
		DOMBuilder columnOne = row.appendChild( "td" );
		columnOne.setTextContent( nodeType.toString() );

		DOMBuilder columnTwo = row.appendChild( "td" );
		columnTwo.setTextContent( nodeType.getLabel() );
	}

	/**
	 * Uses the same two-column layout as appendAttributeValuesTable, but every entry is a link and
	 * entries follow the map's key order, which callers make alphabetical with a TreeMap.
	 */
	private static void appendNodeTypesTable( final String title,
			final Map<String, NodeType> nodeTypes, final DOMBuilder parent )
	{
		DOMBuilder attributesTable = createTable( parent );

		DOMBuilder headerTR = attributesTable.appendChild( "tr" );
		headerTR.setAttribute( "BGCOLOR", "#CCCCFF" );

		DOMBuilder headerColumnOne = headerTR.appendChild( "td" );
		headerColumnOne.setAttribute( "colspan", "2" );
		headerColumnOne.setTextContent( title );

		int i = 0;

		DOMBuilder row = attributesTable.appendChild( "tr" );

		for( Map.Entry<String, NodeType> entry : nodeTypes.entrySet() )
		{
			if( i % 2 == 0 )
				row = attributesTable.appendChild( "tr" );

			DOMBuilder column = row.appendChild( "td" );
			column.setAttribute( "width", "50%" );

			DOMBuilder link = column.appendChild( "a" );
			// Callers are pages inside nodetype/ or attributeKey/, so the path leaves the current
			// folder first.
			link.setAttribute( "href", "../" + NODE_TYPE_FOLDER + entry.getKey() + HTML_EXTENSION );
			link.setAttribute( "target", DETAIL_FRAME );
			link.setTextContent( entry.getKey() );

			i++;
		}

		if( i > 1 && i % 2 != 0 )
			row.appendChild( "td" );
	}

	/**
	 * Applies the common styling for every table on the detail pages and returns the new table, so
	 * the caller can append the header and rows.
	 */
	public static DOMBuilder createTable( DOMBuilder parent )
	{
		DOMBuilder attributesTable = parent.appendChild( "table" );
		attributesTable.setAttribute( "BORDER", "1" );
		attributesTable.setAttribute( "WIDTH", "100%" );
		attributesTable.setAttribute( "CELLPADDING", "3" );
		attributesTable.setAttribute( "CELLSPACING", "0" );
		attributesTable.setAttribute( "SUMMARY", "" );
		return attributesTable;
	}

	/**
	 * Serialises a DOM to the file as indented UTF-16 XML with the Xerces XMLSerializer; an
	 * existing file is overwritten.
	 */
	public static void documentToFile( final Document document, final File file )
	{
		if( document == null )
		{
			throw new IllegalArgumentException( "Null: document" );
		}

		if( file == null )
		{
			throw new IllegalArgumentException( "Null: file" );
		}

		OutputStream out = null;

		try
		{
			out = new BufferedOutputStream( new FileOutputStream( file ) );
			// true turns on indentation, and a line width of 0 turns off line wrapping, so long
			// text stays on one line.
			OutputFormat format = new OutputFormat( document, "UTF-16", true );
			format.setLineWidth( 0 );

			BaseMarkupSerializer serializer = new XMLSerializer( out, format );
			serializer.serialize( document );
		}
		catch( Exception ex )
		{
			// Any I/O or serialisation failure is rethrown unchecked, after the finally block has
			// closed the stream.
			throw new RuntimeException( ex );
		}
		finally
		{
			// Errors on close are swallowed, so they cannot replace the exception from the try
			// block.
			try
			{
				if( out != null )
					out.close();
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * Writes the whole site. The page writers share the inverted field-name map and the collector;
	 * node type pages are written first, then the lists, key pages and overview, and index.html
	 * last.
	 */
	public void generate( final Class<? extends NodeType> typeClass )
	{
		Map<String, NodeType> fieldNameToNodeType = getNodeTypes( typeClass );
		// Only the key type of the first node type in field-name order is used for every attribute
		// key page; if the class declares no matching field, next() throws NoSuchElementException.
		NodeType type = fieldNameToNodeType.values().iterator().next();
		Map<String, AttributeKey> attributeKeys = getAttributeKeys( type.getKeyType() );

		File nodeTypeFolder = new File( outputDirectory,
				NODE_TYPE_FOLDER );
		// mkdirs also creates outputDirectory itself when it is missing, so the later writes into
		// the root can succeed.
		if( !nodeTypeFolder.exists() )
			nodeTypeFolder.mkdirs();

		File attributeKeyFolder = new File( outputDirectory,
				ATTRIBUTE_KEY_FOLDER );
		if( !attributeKeyFolder.exists() )
			attributeKeyFolder.mkdirs();

		DataCollector dataCollector = new DataCollector();

		// This inverse map drives every link: given a NodeType found in restrictions, children or
		// values, it yields the field name of that type's page. If two fields hold equal NodeType
		// instances, the field later in name order wins, because insertion follows the TreeMap
		// order.
		Map<NodeType, String> nodeTypeToFieldName = new HashMap<NodeType, String>(
				fieldNameToNodeType.size() );

		for( Map.Entry<String, NodeType> entry : fieldNameToNodeType.entrySet() )
			nodeTypeToFieldName.put( entry.getValue(), entry.getKey() );

		writeNodeTypeFiles( nodeTypeToFieldName, attributeKeys, dataCollector );
		writeNodeTypeListFile( fieldNameToNodeType );
		writeAttributeKeyFiles( attributeKeys, nodeTypeToFieldName, dataCollector );
		writeAttributeKeyListFile( attributeKeys );
		writeOverviewSummaryFile();
		writeFrameFile();
	}

	/**
	 * Picks public fields whose declared type is exactly the key class, not a subtype, and reads
	 * them with get(null); the TreeMap keeps them sorted by field name for every list and table.
	 */
	private static Map<String, AttributeKey> getAttributeKeys(
			final Class<? extends AttributeKey> typeClass )
	{
		Map<String, AttributeKey> result = new TreeMap<String, AttributeKey>();
		Field[] fields = typeClass.getFields();

		for( Field field : fields )
		{
			if( field.getType() == typeClass )
			{
				AttributeKey attributeKey;
				try
				{
					// Only static fields can be read with a null target.
					attributeKey = (AttributeKey)field.get( null );
				}
				catch( IllegalAccessException ex )
				{
					throw new RuntimeException( ex );
				}

				result.put( field.getName(), attributeKey );
			}
		}

		return result;
	}

	/**
	 * Applies the same reflection pattern as getAttributeKeys to the node type class, keyed and
	 * sorted by field name.
	 */
	private static Map<String, NodeType> getNodeTypes(
			final Class<? extends NodeType> typeClass )
	{
		Map<String, NodeType> result = new TreeMap<String, NodeType>();
		Field[] fields = typeClass.getFields();

		for( Field field : fields )
		{
			if( field.getType() == typeClass )
			{
				try
				{
					NodeType nodeType = (NodeType)field.get( null );

					result.put( field.getName(), nodeType );
				}
				catch( IllegalAccessException ex )
				{
					throw new RuntimeException( ex );
				}
			}
		}

		return result;
	}

	/**
	 * Gives the display form of a default value: "null" for null, the simple class name (for
	 * example "ContentNode[]") for a ContentNode array, and toString for anything else.
	 */
	private static String getValueAsString( final Object value )
	{
		if( ( value == null ) )
		{
			return String.valueOf( value );
		}
		else if( value.getClass().isArray()
				&& value.getClass().getComponentType().equals( ContentNode.class ) )
		{
			return String.valueOf( value.getClass().getSimpleName() );
		}
		else
		{
			return String.valueOf( value );
		}
	}

	/**
	 * Builds an attribute key page: the details table, the node types that allow the key, the
	 * values recorded for it, then any plugin content.
	 */
	private void writeAttributeKeyFile( final String fieldName,
			final AttributeKey attributeKey, final Map<NodeType, String> nodeTypeToFieldName, final Set<?> values )
	{
		DOMBuilder html = new DOMBuilder( "html" );
		DOMBuilder title = html.appendAsDescendents( "head", "title" );
		title.setTextContent( fieldName );

		DOMBuilder body = html.appendChild( "body" );
		DOMBuilder headingOne = body.appendChild( "h1" );
		headingOne.setTextContent( fieldName + " Attribute Key" );
		appendAttributeDetailsTable( attributeKey, body );

		body.appendChild( "br" );
		// Built from the inverse map so each entry has a link name, and kept in a TreeMap so the
		// node types appear alphabetically.
		Map<String, NodeType> allowedOn = new TreeMap<String, NodeType>();

		for( Map.Entry<NodeType, String> entry : nodeTypeToFieldName.entrySet() )
			if( entry.getKey().isAttributeAllowed( attributeKey ) )
				allowedOn.put( entry.getValue(), entry.getKey() );

		if( !allowedOn.isEmpty() )
			appendNodeTypesTable( "Allowed On", allowedOn, body );

		if( !values.isEmpty() )
		{
			body.appendChild( "p" );
			appendAttributeValuesTable( "Encountered Values", values, nodeTypeToFieldName, body );
		}

		if( documenterPlugin != null )
			documenterPlugin.document( body, attributeKey );

		documentToFile( html.getDocument(), new File( outputDirectory,
				ATTRIBUTE_KEY_FOLDER + fieldName + HTML_EXTENSION ) );
	}

	/**
	 * Writes one page per key in field-name order; the values come from the collector as a sorted
	 * copy, or as an empty set when nothing was recorded for the key.
	 */
	private void writeAttributeKeyFiles( final Map<String, AttributeKey> fieldToAttributeKey,
			final Map<NodeType, String> nodeTypeToFieldName, final DataCollector dataCollector )
	{
		for( Map.Entry<String, AttributeKey> entry : fieldToAttributeKey.entrySet() )
		{
			final Set<?> values = dataCollector.getAttributeValues( entry.getValue() );
			final String fieldName = entry.getKey();
			final AttributeKey attributeKey = (AttributeKey)entry.getValue();

			writeAttributeKeyFile( fieldName, attributeKey, nodeTypeToFieldName, values );
		}
	}

	/**
	 * Builds the list page for the lower-left frame; its links point down into attributeKey/
	 * because this page sits at the output root.
	 */
	private void writeAttributeKeyListFile(
			final Map<String, AttributeKey> fieldToAttributeKey )
	{
		DOMBuilder html = new DOMBuilder( "html" );
		DOMBuilder title = html.appendAsDescendents( "head", "title" );
		title.setTextContent( "AttributeKeys" );

		DOMBuilder bodyParagraph = html.appendAsDescendents( "body", "p" );
		DOMBuilder heading = bodyParagraph.appendChild( "h2" );
		heading.setTextContent( "Attribute Keys" );

		for( Map.Entry<String, AttributeKey> entry : fieldToAttributeKey.entrySet() )
		{
			DOMBuilder link = bodyParagraph.appendChild( "a" );
			link.setAttribute( "href", ATTRIBUTE_KEY_FOLDER + entry.getKey() + HTML_EXTENSION );
			link.setAttribute( "target", DETAIL_FRAME );
			link.setTextContent( entry.getKey() );

			bodyParagraph.appendChild( "br" );
		}

		documentToFile( html.getDocument(), new File( outputDirectory, ATTRIBUTEKEY_FRAME ) );
	}

	/**
	 * Builds index.html: a 20%/80% column split whose left side is divided 50%/50% between the two
	 * list pages, with the overview loaded in the right frame named DETAIL_FRAME.
	 */
	private void writeFrameFile()
	{
		DOMBuilder frame = new DOMBuilder( "html" );
		DOMBuilder titleElement = frame.appendAsDescendents( "head", "title" );
		// The generation time goes into the title, so this file differs on every run.
		titleElement.setTextContent( "Content Model - Generated " + new Date().toString() );

		DOMBuilder outerFrameset = frame.appendChild( "frameset" );
		outerFrameset.setAttribute( "cols", "20%,80%" );

		DOMBuilder innerFrameset = outerFrameset.appendChild( "frameset" );
		innerFrameset.setAttribute( "rows", "50%,50%" );

		DOMBuilder contentNodeListFrame = innerFrameset.appendChild( "frame" );
		contentNodeListFrame.setAttribute( "src", NODETYPE_FRAME );
		contentNodeListFrame.setAttribute( "name", "contentNodeListFrame" );
		contentNodeListFrame.setAttribute( "title", "All ContentNodes" );

		DOMBuilder attributeListFrame = innerFrameset.appendChild( "frame" );
		attributeListFrame.setAttribute( "src", ATTRIBUTEKEY_FRAME );
		attributeListFrame.setAttribute( "name", "attributeKeyListFrame" );
		attributeListFrame.setAttribute( "title", "All Attribute Keys" );

		DOMBuilder detailFrame = outerFrameset.appendChild( "frame" );
		detailFrame.setAttribute( "src", OVERVIEW_SUMMARY );
		detailFrame.setAttribute( "name", DETAIL_FRAME );
		detailFrame.setAttribute( "title", "Content Node and Attribute Key descriptions" );
		detailFrame.setAttribute( "scrolling", "yes" );

		documentToFile( frame.getDocument(), new File( outputDirectory, "index.html" ) );
	}

	/**
	 * Builds a node type page: details, observed parent and child types, the allowed-attribute
	 * table, the permitted-children table, then any plugin content; each section is skipped when
	 * it has nothing to show.
	 */
	private void writeNodeTypeFile( final String fieldName, final NodeType nodeType,
			final Map<NodeType, String> nodeTypeToFieldName, final Map<String, AttributeKey> fieldToAttributeKey,
			final DataCollector dataCollector )
	{
		DOMBuilder html = new DOMBuilder( "html" );
		DOMBuilder title = html.appendAsDescendents( "head", "title" );
		title.setTextContent( fieldName );

		DOMBuilder body = html.appendChild( "body" );
		DOMBuilder headingOne = body.appendChild( "h1" );
		headingOne.setTextContent( fieldName + " Node Type" );
		appendNodeTypeDetailsTable( nodeType, body );

		Collection<NodeType> parentNodeTypes = dataCollector.getParentNodeTypes( nodeType );

		if( !parentNodeTypes.isEmpty() )
		{
			body.appendChild( "br" );
			Map<String, NodeType> parentTypes = new TreeMap<String, NodeType>();

			// Only types that have a field name can be linked, so observed parents with no field
			// are left out; the TreeMap sorts the rest by name.
			for( Map.Entry<NodeType, String> entry : nodeTypeToFieldName.entrySet() )
				if( parentNodeTypes.contains( entry.getKey() ) )
					parentTypes.put( entry.getValue(), entry.getKey() );

			appendNodeTypesTable( "Parent Node Types", parentTypes, body );
		}

		Collection<NodeType> childNodeTypes = dataCollector.getChidNodeTypes( nodeType );

		if( !childNodeTypes.isEmpty() )
		{
			body.appendChild( "br" );
			Map<String, NodeType> childTypes = new TreeMap<String, NodeType>();

			for( Map.Entry<NodeType, String> entry : nodeTypeToFieldName.entrySet() )
				if( childNodeTypes.contains( entry.getKey() ) )
					childTypes.put( entry.getValue(), entry.getKey() );

			appendNodeTypesTable( "Child Node Types", childTypes, body );
		}

		body.appendChild( "br" );
		Map<String, AttributeKey> allowedAttribues = new TreeMap<String, AttributeKey>();

		// isAttributeAllowed is asked for each known key, and the kept keys stay in the field-name
		// order of the caller's map.
		for( Map.Entry<String, AttributeKey> entry : fieldToAttributeKey.entrySet() )
			if( nodeType.isAttributeAllowed( entry.getValue() ) )
				allowedAttribues.put( entry.getKey(), entry.getValue() );

		if( !allowedAttribues.isEmpty() )
			appendAllowedAttributesTable( nodeType, allowedAttribues, nodeTypeToFieldName, body,
					dataCollector );

		if( !nodeType.getPermittedChildren().isEmpty() )
			appendAllowedChildrenTable( nodeType, body, nodeTypeToFieldName );

		if( documenterPlugin != null )
			documenterPlugin.document( body, nodeType );

		documentToFile( html.getDocument(), new File( outputDirectory,
				NODE_TYPE_FOLDER + fieldName + HTML_EXTENSION ) );
	}

	/**
	 * Iterates the inverse HashMap, so node type pages are written in no fixed order; each one
	 * goes to its own file.
	 */
	private void writeNodeTypeFiles( final Map<NodeType, String> nodeTypeToFieldName,
			final Map<String, AttributeKey> fieldToAttributeKey, final DataCollector dataCollector )
	{
		for( Map.Entry<NodeType, String> nodeTypeEntry : nodeTypeToFieldName.entrySet() )
		{
			writeNodeTypeFile( nodeTypeEntry.getValue(), nodeTypeEntry.getKey(), nodeTypeToFieldName,
					fieldToAttributeKey, dataCollector );
		}
	}

	/**
	 * Builds the list page for the upper-left frame, in field-name order.
	 */
	private void writeNodeTypeListFile( final Map<String, NodeType> fieldToNodeType )
	{
		DOMBuilder html = new DOMBuilder( "html" );
		DOMBuilder title = html.appendAsDescendents( "head", "title" );
		title.setTextContent( "Node Types" );

		DOMBuilder bodyParagraph = html.appendAsDescendents( "body", "p" );
		DOMBuilder heading = bodyParagraph.appendChild( "h2" );
		heading.setTextContent( "Node Types" );

		for( Map.Entry<String, NodeType> entry : fieldToNodeType.entrySet() )
		{
			DOMBuilder link = bodyParagraph.appendChild( "a" );
			link.setAttribute( "href", NODE_TYPE_FOLDER + entry.getKey() + HTML_EXTENSION );
			link.setAttribute( "target", DETAIL_FRAME );
			link.setTextContent( entry.getKey() );

			bodyParagraph.appendChild( "br" );
		}

		documentToFile( html.getDocument(), new File( outputDirectory, NODETYPE_FRAME ) );
	}

	/**
	 * Builds the placeholder page shown in the detail frame until a link is chosen.
	 */
	private void writeOverviewSummaryFile()
	{
		DOMBuilder html = new DOMBuilder( "html" );
		DOMBuilder title = html.appendAsDescendents( "head", "title" );
		title.setTextContent( "Content Model Overview" );

		DOMBuilder bodyParagraph = html.appendAsDescendents( "body", "p" );
		DOMBuilder heading = bodyParagraph.appendChild( "h2" );
		heading.setTextContent( "Content Model Overview" );

		DOMBuilder div = bodyParagraph.appendChild( "div" );
		div.setTextContent( "Select a node type or attribute key on the left." );

		documentToFile( html.getDocument(), new File( outputDirectory, OVERVIEW_SUMMARY ) );
	}

	/**
	 * A Visitor over ContentNode trees that records, for each node type, the types seen as its
	 * children and parents, and the values seen for attributes whose values are content nodes,
	 * stored as the value nodes' types. Values are kept both per key and per node type and key.
	 * The getters return copies or empty sets, so callers never change the collector's own maps.
	 */
	private final static class DataCollector implements Visitor<ContentNode>
	{
		// AttributeKey -> All values
		private final Map<AttributeKey, Set<Object>> attributeValues = new HashMap<AttributeKey, Set<Object>>();

		// NodeType -> Child Types
		private final Map<NodeType, Set<NodeType>> chidNodeTypes = new HashMap<NodeType, Set<NodeType>>();

		// NodeType -> AttributeKey -> Values
		private final Map<NodeType, Map<AttributeKey, Set<Object>>> nodeAttributeValues = new HashMap<NodeType, Map<AttributeKey, Set<Object>>>();

		// NodeType -> Parent Types
		private final Map<NodeType, Set<NodeType>> parentNodeTypes = new HashMap<NodeType, Set<NodeType>>();

		// NodeType -> AttributeKey -> Values
		private static void addValue(
				final Map<NodeType, Map<AttributeKey, Set<Object>>> map, final NodeType nodeType,
				final AttributeKey key, final Object value )
		{

			// The inner map is created on first use; the put below stores it then and just
			// re-stores the same map on later calls.
			Map<AttributeKey, Set<Object>> attributeKeyToValue = map.get( nodeType );

			if( attributeKeyToValue == null )
				attributeKeyToValue = new HashMap<AttributeKey, Set<Object>>();

			addValueToSet( attributeKeyToValue, key, value );
			map.put( nodeType, attributeKeyToValue );
		}

		/**
		 * Used for the child and parent maps, where the sets are only tested with contains and
		 * copied, so a HashSet is enough.
		 */
		private static void addValueToSet(
				final Map<NodeType, Set<NodeType>> map, final NodeType key, final NodeType value )
		{

			Set<NodeType> set = map.get( key );

			if( set == null )
				set = new HashSet<NodeType>();

			set.add( value );
			map.put( key, set );
		}

		private static void addValueToSet( final Map<AttributeKey, Set<Object>> map,
				final AttributeKey key, final Object value )
		{
			Set<Object> set = map.get( key );

			// A TreeSet keeps the values sorted for display, so every value recorded under one key
			// must be comparable with the others.
			if( set == null )
				set = new TreeSet<Object>();

			set.add( value );
			map.put( key, set );
		}

		private void captureAttributeValues( final ContentNode node )
		{
			Map<AttributeKey, Object> attributes = node.getAttributeMap();
			for( Map.Entry<AttributeKey, Object> entry : attributes.entrySet() )
			{
				AttributeKey key = entry.getKey();

				// Only attributes whose value type is exactly ContentNode or ContentNode[] are
				// recorded; every other attribute is ignored.
				if( ContentNode.class.equals( key.getValueType() ) )
				{
					ContentNode valueNode = (ContentNode)entry.getValue();

					if( valueNode != null )
					{
						addValue( nodeAttributeValues, node.getType(), key,
								valueNode.getType() );
						addValueToSet( attributeValues, key, valueNode.getType() );

						// A single node held as a value is walked in turn for its children and its
						// own node-valued attributes, whereas the elements of an array value only
						// have their types recorded.
						captureChildTypes( valueNode );
						captureAttributeValues( valueNode );
					}
				}
				else if( ContentNode[].class.equals( key.getValueType() ) )
				{
					ContentNode[] valueNodes = (ContentNode[])entry.getValue();

					if( valueNodes != null )
					{
						for( ContentNode valueNode : valueNodes )
						{
							addValue(
									nodeAttributeValues,
									node.getType(),
									key,
									valueNode.getType() );
							addValueToSet( attributeValues, key, valueNode.getType() );
						}
					}
				}
			}
		}

		/**
		 * Each parent-child pair is stored in both directions, so the parent and child lookups
		 * agree.
		 */
		private void captureChildTypes( final ContentNode node )
		{
			for( ContentNode child : node.getChildren() )
			{
				addValueToSet( parentNodeTypes, child.getType(), node.getType() );
				addValueToSet( chidNodeTypes, node.getType(), child.getType() );
			}
		}

		/**
		 * Records this node's direct children and node-valued attributes; its grandchildren are
		 * recorded only when they are entered themselves.
		 */
		public boolean enter( final ContentNode node )
		{
			captureChildTypes( node );
			captureAttributeValues( node );

			return true;
		}

		public Map<AttributeKey, Set<Object>> getAttributeValues()
		{
			// Copies the outer map only; the value sets inside are the collector's own.
			return new HashMap<AttributeKey, Set<Object>>( attributeValues );
		}

		/**
		 * Returns a sorted copy, or an immutable empty set when the key was never recorded.
		 */
		public Set<Object> getAttributeValues( final AttributeKey key )
		{
			Set<Object> values = attributeValues.get( key );

			if( values == null )
			{
				return Collections.emptySet();
			}
			else
			{
				return new TreeSet<Object>( values );
			}
		}

		/**
		 * Looks up by equals on the node type and returns a shallow copy of the inner map, so the
		 * sets inside are still the collector's own.
		 */
		public Map<AttributeKey, Set<Object>> getAttributeValues( final NodeValidator nodeType )
		{
			Map<AttributeKey, Set<Object>> values = nodeAttributeValues.get( nodeType );
			if( values == null )
				return Collections.emptyMap();

			return new HashMap<AttributeKey, Set<Object>>( values );
		}

		/**
		 * Copies the set for this type and key, so the caller can change the result freely.
		 */
		public Set<Object> getAttributeValues( final NodeValidator nodeType, final AttributeKey key )
		{
			Map<AttributeKey, Set<Object>> map = getAttributeValues( nodeType );
			Set<Object> values = map.get( key );

			if( values == null )
			{
				return Collections.emptySet();
			}
			else
			{
				return new HashSet<Object>( values );
			}
		}

		/**
		 * Returns a copy of the child types seen under this node type, or an immutable empty set
		 * when none were seen.
		 */
		public Set<NodeType> getChidNodeTypes( final NodeType nodeType )
		{
			Set<NodeType> nodeTypeSet = chidNodeTypes.get( nodeType );

			if( nodeTypeSet == null )
				return Collections.emptySet();

			return new HashSet<NodeType>( nodeTypeSet );
		}

		/**
		 * Returns a copy of the parent types seen above this node type, or an immutable empty set
		 * when none were seen.
		 */
		public Set<NodeType> getParentNodeTypes( final NodeType nodeType )
		{
			Set<NodeType> nodeTypeSet = parentNodeTypes.get( nodeType );

			if( nodeTypeSet == null )
				return Collections.emptySet();

			return new HashSet<NodeType>( nodeTypeSet );
		}

		/**
		 * Nothing is recorded on the way out of a node.
		 */
		public boolean leave( final ContentNode node )
		{
			return true;
		}
	}
}
