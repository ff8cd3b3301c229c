/*
 * Serves exam content from an opened repository and never writes to it. Listing goes through
 * getContentByType, which asks the repository for the entry names stored under a node type's
 * string form. readContent checks that the entry exists, reads its bytes, parses them as XML and
 * rebuilds the node tree with readNode, which converts each XML attribute through valueOf.
 * makeReference builds a reference that holds only a content key, and readReferencedContent
 * follows that key back through readContent. Copy, transform and every write method throw the same
 * unsupported-operation exception, while the metadata, object bank and accommodation queries
 * return empty arrays or null.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import vue.exam.core.repo.Entry;
import vue.exam.core.repo.EntryTransformer;
import vue.exam.core.repo.Repository;

/**
 * A read-only exam store on an opened repository (an exam archive). Each top-level piece of
 * content is one entry whose type is the name of its node type and whose name is the node's
 * name; the entry holds the node with its children as XML: an element per node, named by its
 * node type, with the node's name and attributes as XML attributes (attribute keys by name).
 */
public class RepositoryExamStore implements ExamStore
{
	private final Repository repository;

	/**
	 * @param repository the opened repository, not null
	 */
	public RepositoryExamStore(final Repository repository)
	{
		Validator.notNull("repository", repository);
		this.repository = repository;
	}

	@Override
	public void close()
	{
		// close passes straight through, so closing the store also closes the repository it was
		// built on.
		repository.close();
	}

	@Override
	public String[] getAssessmentNames()
	{
		return getContentByType(NodeType.ASSESSMENT);
	}

	@Override
	public String[] getContentByType(final NodeType type)
	{
		// Entries are grouped by the string form of the node type; getAssessmentNames is this call
		// with NodeType.ASSESSMENT.
		return repository.listEntryNames(type.toString());
	}

	@Override
	public ContentKey getContentKey(final NodeType type, final String ident)
	{
		// Keys are built without checking that the content exists; readContent is where a missing
		// entry is reported.
		return new ContentKey(type, ident);
	}

	@Override
	public String getIdentifier(final ContentNode node)
	{
		// The identifier is the node's name, which matches the entry name that readContent looks
		// up.
		return node.getName();
	}

	@Override
	public URI getURI()
	{
		return repository.getPath().toURI();
	}

	@Override
	public ContentNode readContent(final ContentKey cKey, final boolean dereference) throws ExamStoreException
	{
		final String type = cKey.getType().toString();
		// Checking first means a missing entry produces a message naming the key and the archive
		// path, rather than a read or parse failure.
		if (!repository.containsEntry(type, cKey.getName()))
		{
			throw new ExamStoreException("No content " + cKey + " in " + repository.getPath());
		}
		try
		{
			final Entry entry = repository.openEntry(type, cKey.getName());
			final byte[] xml;
			try
			{
				xml = entry.readContents();
			}
			finally
			{
				// The entry is closed in finally, so it is released even when reading its contents
				// throws; the bytes stay in memory for the parse.
				entry.close();
			}
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With external general entities, external parameter entities and external DTD loading
			// turned off, the parse works only from the entry's own bytes and fetches nothing
			// else.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return readNode(factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml)).getDocumentElement());
		}
		catch (final Exception ex)
		{
			// Any exception from the steps above, including parse errors and failed value
			// conversions in valueOf, comes out as an ExamStoreException that names the key.
			throw new ExamStoreException("Cannot read " + cKey, ex);
		}
	}

	@Override
	public ContentNode readContent(final ContentKey cKey, final boolean deferAttributes, final boolean dereference)
		throws ExamStoreException
	{
		// The deferAttributes flag is not passed on, so the result is the same as
		// readContent(cKey, dereference).
		return readContent(cKey, dereference);
	}

	@Override
	public Set<ContentNode> readContent(final NodeType type, final boolean deferAttributes, final boolean dereference)
		throws ExamStoreException
	{
		// The LinkedHashSet keeps the order in which the repository lists the names. The first
		// entry that cannot be read ends the whole read with its exception.
		final Set<ContentNode> nodes = new LinkedHashSet<ContentNode>();
		for (final String name : getContentByType(type))
		{
			nodes.add(readContent(new ContentKey(type, name), dereference));
		}
		return nodes;
	}

	@Override
	public ContentNode readExam(final String identifier) throws ExamStoreException
	{
		// Exams are the entries stored under the assessment node type.
		return readContent(new ContentKey(NodeType.ASSESSMENT, identifier), true);
	}

	@Override
	public ContentNode readExam(final String identifier, final Random random) throws ExamStoreException
	{
		// The random source is not used, so this returns the same node as readExam(identifier).
		return readExam(identifier);
	}

	/** Makes the node of an element and of its child elements. */
	private static ContentNode readNode(final Element element)
	{
		final ContentNode node = new ContentNode(NodeType.selectorFromString(element.getTagName()),
			element.getAttribute("name"));
		final NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			final Node attribute = attributes.item(i);
			// The name attribute is skipped because it has already been used as the node's name.
			if (!"name".equals(attribute.getNodeName()))
			{
				final AttributeKey key = AttributeKey.selectorFromString(attribute.getNodeName());
				// Each other XML attribute is looked up as an attribute key by name, and its text
				// is converted to that key's value type; for example, text "12" for a key of type
				// Integer is stored as the Integer 12.
				node.setAttribute(key, valueOf(key.getValueType(), attribute.getNodeValue()));
			}
		}
		// Only element children become child nodes, kept in document order. Text and comment nodes
		// between them are ignored, and the recursion goes as deep as the XML nesting.
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element)
			{
				node.addChild(readNode((Element) child));
			}
		}
		return node;
	}

	/** Reads a value of an attribute's type from its text. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object valueOf(final Class<?> type, final String text)
	{
		// The type is compared by identity, so each branch tests both the primitive class and the
		// boxed class.
		if (type == String.class)
		{
			return text;
		}
		if (type == boolean.class || type == Boolean.class)
		{
			// Boolean.valueOf gives true only for "true" in any letter case; other text such as
			// "yes" becomes false rather than an error.
			return Boolean.valueOf(text);
		}
		if (type == int.class || type == Integer.class)
		{
			// Integer, Long and Double parsing throw NumberFormatException on unsuitable text,
			// such as "1.5" for an int, and readContent then reports the read as failed.
			return Integer.valueOf(text);
		}
		if (type == long.class || type == Long.class)
		{
			return Long.valueOf(text);
		}
		if (type == double.class || type == Double.class)
		{
			return Double.valueOf(text);
		}
		if (type.isEnum())
		{
			// The text must match a constant name exactly, for example KEEP_OPEN for
			// OnNavigateOption; otherwise Enum.valueOf throws IllegalArgumentException.
			return Enum.valueOf((Class<Enum>) type, text);
		}
		// A value type not handled above cannot be read from text, and the whole read fails.
		throw new IllegalArgumentException("Attributes of type " + type.getName() + " are not read from text");
	}

	/** Not offered by this read-only store. */
	private static UnsupportedOperationException readOnly()
	{
		return new UnsupportedOperationException("The exam archive is read only");
	}

	@Override
	public ExamStore copy(final URI uri, final EntryTransformer xformer)
	{
		// Copy, transform and the write methods all throw this, so content can only be changed
		// through a different store.
		throw readOnly();
	}

	/**
	 * disableValidation, enableValidation and validateReferences all do nothing in this store.
	 */
	@Override
	public void disableValidation(final String ident)
	{
	}

	@Override
	public void enableValidation(final String ident)
	{
	}

	/**
	 * No accommodations, metadata records or object banks are read from the archive, so these
	 * queries return empty arrays.
	 */
	@Override
	public String[] getAccommodationNames(final String ident)
	{
		return new String[0];
	}

	@Override
	public String[] getMetadataRecordNames(final MetadataType type, final ObjectBank ob)
	{
		return new String[0];
	}

	@Override
	public String[] getObjectBankNames()
	{
		return new String[0];
	}

	@Override
	public ObjectBank[] listOpenObjectBanks()
	{
		return new ObjectBank[0];
	}

	@Override
	public ContentNode makeReference(final NodeType nodeType, final String identifier)
	{
		final ContentNode reference = new ContentNode(NodeType.REFERENCE, null);
		// The reference holds only the target's key. Whether the target exists is not checked
		// here; it is read later by readReferencedContent.
		reference.setAttribute(AttributeKey.SYS_NODE_KEY, new ContentKey(nodeType, identifier));
		return reference;
	}

	@Override
	public MetadataRecord[] readMetadata(final MetadataType mdt, final ObjectBank ob)
	{
		return new MetadataRecord[0];
	}

	@Override
	public MetadataRecord readMetadata(final MetadataType mdt, final ObjectBank ob, final String recordName)
	{
		// Looking up a single record always returns null, because this store reads no metadata.
		return null;
	}

	@Override
	public ContentNode readReferencedContent(final ContentNode referencingNode, final boolean deferAttributes,
		final boolean dereference) throws ExamStoreException
	{
		// A node that is not a reference is returned unchanged, so callers may pass any node.
		if (referencingNode.getType() != NodeType.REFERENCE)
		{
			return referencingNode;
		}
		// The key set by makeReference leads back to the repository entry; deferAttributes is not
		// used.
		final ContentKey key = referencingNode.getAttribute(AttributeKey.SYS_NODE_KEY);
		return readContent(key, dereference);
	}

	@Override
	public void transform(final URI uri, final ContentNodeTransformer xformer)
	{
		throw readOnly();
	}

	@Override
	public void validateReferences(final boolean async)
	{
	}

	@Override
	public ContentKey writeAnonymousContent(final ContentNode node)
	{
		throw readOnly();
	}

	@Override
	public ContentKey writeContent(final ContentNode node)
	{
		throw readOnly();
	}

	@Override
	public ContentNode writeExternalReference(final String applicationName, final NodeType type,
		final String identifier, final Collection<NodeFault> fs)
	{
		throw readOnly();
	}

	@Override
	public int writeMetadata(final MetadataRecord mdr)
	{
		throw readOnly();
	}
}
