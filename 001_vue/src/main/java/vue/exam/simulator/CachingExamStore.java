/*
 * Wraps another ExamStore and keeps read content in memory: readContent and readExam put each node
 * read into a key-to-node map on first use. Container nodes (assessments, sections, object banks)
 * also get a snapshot of their children and child metadata. readExam picks one form of an
 * assessment, reads it through the cache, then walks its tree with loadChildren so every
 * descendant is cached too. Metadata lists are cached per type and bank; most other calls go
 * straight to the delegate. close puts each cached container's snapshotted children back, so it
 * belongs after content has been read and any in-memory edits to child lists are done with.
 */
package vue.exam.simulator;

import com.dorlera.util.Validator;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentNodeTransformer;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.MetadataRecord;
import vue.exam.core.content.MetadataType;
import vue.exam.core.content.NodeFault;
import vue.exam.core.content.NodeType;
import vue.exam.core.repo.EntryTransformer;
import vue.exam.core.repo.UnsatisfiedReferenceException;
import vue.exam.core.script.api.ImmutableSection;

public final class CachingExamStore implements ExamStore
{
	/**
	 * Per container key, the CHILD_METADATA attribute as it was when cacheChildren ran; it may
	 * hold null when the node had none, and restoreChildren then leaves that node's attribute
	 * alone.
	 */
	private final Map<ContentKey, ContentNode[]> childMetadata;
	/**
	 * Underlying store; it serves every cache miss and every call this class does not cache.
	 */
	private final ExamStore delegate;
	/**
	 * Cache of nodes keyed by content key, filled by readContent on a miss and by loadChildren for
	 * each descendant; a later put for the same key replaces the earlier node.
	 */
	private final Map<ContentKey, ContentNode> nodesByKey;
	/**
	 * Two-level cache, metadata type then object bank, used only by readMetadata(type, bank); the
	 * inner map for a type is created on its first use.
	 */
	private final Map<MetadataType, Map<ObjectBank, MetadataRecord[]>> metadataCache;

	/**
	 * Map of key (container) -> array of children (for nodes with children)
	 */
	private final Map<ContentKey, ContentNode[]> childrenByKey;

	/**
	 * Built once at class load; the methods below pick entries by index, 0 through 4.
	 */
	private static final String[] MESSAGES = { decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ) };

	/**
	 * Only nodes whose content type is in this list get a children snapshot in cacheChildren and
	 * have it put back by close.
	 */
	private static final Collection<NodeType> containerTypes = Arrays.asList( NodeType.ASSESSMENT, NodeType.SECTION,
			NodeType.OBJECT_BANK );

	/**
	 * Unseeded, so readExam(String) may pick a different form on each run; a caller that needs a
	 * repeatable pick passes its own Random to readExam(String, Random).
	 */
	private final Random random = new Random();

	/**
	 * Unmasks a stored message literal by XOR-ing each character with a position-dependent value.
	 */
	private static String decode( String masked )
	{
		char[] chars = masked.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			int mask;
			// The mask cycles through five values by position, so index 7 gets the same mask as
			// index 2.
			switch( i % 5 )
			{
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 57;
					break;
				default:
					mask = 39;
					break;
			}
			chars[i] = (char)( chars[i] ^ mask );
		}
		// Interned, so equal results share one String instance.
		return new String( chars ).intern();
	}

	/**
	 * The maps are kept as passed, not copied, so entries added here show up in the caller's maps,
	 * and any entries already in them count as cached.
	 */
	public CachingExamStore( final ExamStore exam, final Map<ContentKey, ContentNode> nodesByKey,
	                         final Map<ContentKey, ContentNode[]> childMetadata,
	                         final Map<ContentKey, ContentNode[]> childrenByKey,
	                         Map<MetadataType, Map<ObjectBank, MetadataRecord[]>> metadataRecordMap )
	{
		this.delegate = exam;
		this.nodesByKey = nodesByKey;
		this.childMetadata = childMetadata;
		this.childrenByKey = childrenByKey;
		this.metadataCache = metadataRecordMap;
	}

	/**
	 * Walks the subtree below rootNode depth first, putting each non-reference descendant into
	 * nodesByKey and snapshotting the children of containers; reference children are neither
	 * cached nor descended into. A node's EXPERIMENTAL_CONTENT attribute, when present, is treated
	 * as one more subtree and walked the same way. rootNode itself is not put into the cache here.
	 */
	private void loadChildren( final ContentNode rootNode )
	{
		for( ContentNode node : rootNode.getChildren() )
		{
			if( node.getType() == NodeType.REFERENCE )
			{
				continue;
			}
			nodesByKey.put( node.getContentKey(), node );
			if( containerTypes.contains( node.getContentType() ) )
			{
				// Snapshots again even if the node was cached before, so the children list at the
				// latest walk wins.
				cacheChildren( node );
			}
			loadChildren( node );
		}

		if( rootNode.getAttribute( AttributeKey.EXPERIMENTAL_CONTENT ) != null )
		{
			final ContentNode referencedContent = (ContentNode)rootNode
					.getAttribute( AttributeKey.EXPERIMENTAL_CONTENT );
			nodesByKey.put( referencedContent.getContentKey(), referencedContent );
			if( containerTypes.contains( referencedContent.getContentType() ) )
			{
				cacheChildren( referencedContent );
			}
			loadChildren( referencedContent );
		}

	}

	/**
	 * Iterates over a copy of the cache map; for each cached node of a container type, it replaces
	 * the child list with the snapshot from childrenByKey and puts back CHILD_METADATA when one
	 * was saved. The cache itself is not cleared.
	 */
	@Override public void close() throws ExamStoreException
	{
		//restore the original children of cached containers
		Map<ContentKey, ContentNode> copy = new HashMap<ContentKey, ContentNode>( nodesByKey );
		for( Map.Entry<ContentKey, ContentNode> e : copy.entrySet() )
		{
			if( containerTypes.contains( e.getValue().getContentType() ) )
			{
				restoreChildren( e.getValue() );
			}
		}
		SimulatorDeliveryInitializer.logger.debug( MESSAGES[4] );
	}

	/**
	 * Copying and the validation switches go straight to the delegate; nothing cached here is
	 * touched.
	 */
	@Override public ExamStore copy( URI uri, EntryTransformer transformer ) throws ExamStoreException
	{
		return delegate.copy( uri, transformer );
	}

	@Override public void disableValidation( String validationType )
	{
		delegate.disableValidation( validationType );
	}

	/**
	 * Reports sections that have preconditions but are not among the given sections, and marks every
	 * cached section node to prefill its sequencer.
	 * @param allSections the sections of the candidate's content graph
	 * @return one message per reported section
	 */
	public List<String> findPreconditionSections( Collection<ImmutableSection> allSections )
	{
		// Each array in childrenByKey is scanned, so a section listed under two cached containers
		// is checked, and possibly reported, twice.
		List<String> results = new ArrayList<>();
		Iterator<ContentNode[]> iter = childrenByKey.values().iterator();
		while( iter.hasNext() )
		{
			ContentNode[] sectionSet = iter.next();
			for( ContentNode child : sectionSet )
			{
				if( NodeType.SECTION.equals( child.getType() ) )
				{
					boolean inList = false;
					for( ImmutableSection s2 : allSections )
					{
						// Matching is by name only; the loop keeps going after a match, which does
						// not change the result.
						if( s2.getName().equals( child.getName() ) )
						{
							inList = true;
						}
					}

					// A section is reported only when it is absent from allSections and carries,
					// as a local attribute, a precondition of its own or for its children; with an
					// empty allSections every such section is reported.
					if( !inList && ( child.getLocalAttribute( AttributeKey.CHILD_PRECONDITIONS ) != null
							|| child.getLocalAttribute( AttributeKey.PRECONDITION ) != null ) )
					{
						results.add( MESSAGES[2] + child.getName() + MESSAGES[1] );
					}
					// Set on every section child seen, whether it was reported or not.
					child.setAttribute( AttributeKey.PREFILL_SEQUENCER, true );

				}
			}
		}
		return results;
	}

	@Override public void enableValidation( String validationType )
	{
		delegate.enableValidation( validationType );
	}

	/**
	 * @param assessment - name of an assessment.
	 * @return array of String displaynames of all of the possible accommodations for this assessment.
	 */
	public String[] getAccommodationNames( String assessment ) throws ExamStoreException
	{
		// Goes through readExam(String), so with several forms the accommodations come from a
		// randomly chosen one, and that whole tree is loaded into the cache as a side effect.
		ContentNode assessmentNode = readExam( assessment );
		ContentNode[] accomms = (ContentNode[])assessmentNode.getAttribute( AttributeKey.ACCOMMODATIONS );
		if( accomms == null )
		{
			// Shared empty result when the assessment has no accommodations attribute.
			return SimulatorDeliveryInitializer.noStrings;
		}
		String[] retval = new String[accomms.length];
		// Names keep the order of the attribute array.
		for( int i = 0, j = accomms.length; i < j; i++ )
		{
			retval[i] = accomms[i].getName();
		}
		return retval;
	}

	/**
	 * Name listings and key lookups ask the delegate on every call; none of them is cached.
	 */
	@Override public String[] getAssessmentNames() throws ExamStoreException
	{
		return delegate.getAssessmentNames();
	}

	@Override public String[] getContentByType( NodeType type ) throws ExamStoreException
	{
		return delegate.getContentByType( type );
	}

	@Override public ContentKey getContentKey( NodeType type, String name ) throws ExamStoreException
	{
		return delegate.getContentKey( type, name );
	}

	@Override public String getIdentifier( final ContentNode item )
	{
		return delegate.getIdentifier( item );
	}

	@Override public String[] getMetadataRecordNames( MetadataType type, ObjectBank bank ) throws ExamStoreException
	{
		return delegate.getMetadataRecordNames( type, bank );
	}

	@Override public String[] getObjectBankNames() throws ExamStoreException
	{
		return delegate.getObjectBankNames();
	}

	@Override public URI getURI()
	{
		return delegate.getURI();
	}

	@Override public ObjectBank[] listOpenObjectBanks()
	{
		return delegate.listOpenObjectBanks();
	}

	@Override public ContentNode makeReference( NodeType nodeType, String name ) throws ExamStoreException
	{
		return delegate.makeReference( nodeType, name );
	}

	/**
	 * Copies the current children into a fresh array keyed by getKey(), so later changes to the
	 * live child list do not alter the snapshot; the child nodes themselves are shared. The
	 * CHILD_METADATA attribute is stored as is, possibly null.
	 */
	private void cacheChildren( final ContentNode nodei )
	{
		ContentKey key = nodei.getKey();
		childrenByKey.put( key, nodei.getChildren().toArray( new ContentNode[nodei.childCount()] ) );
		childMetadata
				.put( key, (ContentNode[])nodei.getAttribute( AttributeKey.CHILD_METADATA ) );

	}

	/**
	 * Defaults fullyValidate to true.
	 */
	@Override public ContentNode readContent( ContentKey key, boolean deep ) throws ExamStoreException
	{
		return readContent( key, deep, true );
	}

	@Override
	public ContentNode readContent( ContentKey key, boolean deep, boolean fullyValidate ) throws ExamStoreException
	{
		// A hit returns the cached node whatever the deep and fullyValidate flags are.
		ContentNode node = nodesByKey.get( key );
		if( node == null )
		{
			// A miss is always read from the delegate deep and fully validated, whatever flags the
			// caller passed, and the result is cached under the requested key.
			node = delegate.readContent( key, true, true );
			nodesByKey.put( key, node );
			if( containerTypes.contains( node.getContentType() ) )
			{
				cacheChildren( node );
			}
		}
		return node;
	}

	/**
	 * Looks up every name of the given type through the delegate and reads each through the cache.
	 * Results go into a HashSet, so nodes equal under ContentNode.equals are kept once.
	 */
	public Set<ContentNode> readContent( NodeType type, boolean deep, boolean references )
			throws ExamStoreException
	{
		Validator.notNull( MESSAGES[0], type );
		Set<ContentNode> allItems = new HashSet<ContentNode>();
		for( String name : getContentByType( type ) )
		{
			ContentNode items = readContent( getContentKey( type, name ), deep, references );
			allItems.add( items );
		}
		return allItems;
	}

	public ContentNode readExam( String exam ) throws ExamStoreException
	{
		return readExam( exam, random );
	}

	/**
	 * Reads the named assessment shallowly and unvalidated straight from the delegate, bypassing
	 * the cache, to find its references to other assessments. When there are any, one is picked
	 * with nextInt over their count; for example, three references give index 0, 1 or 2, and the
	 * named assessment is then not the one loaded. With none, the named assessment itself is
	 * loaded. The chosen one is read deep through the cache and its tree is walked, so later
	 * readContent calls for its parts are hits. The same seed gives the same pick, and each call
	 * that has alternatives draws one number.
	 */
	@Override public ContentNode readExam( String examName, Random reproducibleRandomNumber )
			throws ExamStoreException
	{
		ContentKey key = getContentKey( NodeType.ASSESSMENT, examName );
		ContentNode assessment = delegate.readContent( key, false, false );
		List<ContentKey> otherforms = new ArrayList<ContentKey>( assessment.childCount() );
		Iterator<?> children = assessment.childIterator();
		while( children.hasNext() )
		{
			ContentNode child = (ContentNode)children.next();
			if( child.getType() == NodeType.REFERENCE )
			{
				Object refType = child.getAttribute( AttributeKey.SYS_REF_TYPE );
				// Identity comparison against the enum constant; references of any other type are
				// ignored.
				if( refType == NodeType.ASSESSMENT )
				{
					otherforms.add( (ContentKey)child.getAttribute( AttributeKey.SYS_NODE_KEY ) );
				}
			}
		}
		if( !otherforms.isEmpty() )
		{
			key = otherforms.get( reproducibleRandomNumber.nextInt( otherforms.size() ) );
		}

		assessment = readContent( key, true );
		loadChildren( assessment );
		return assessment;
	}

	@Override public MetadataRecord[] readMetadata( MetadataType type, ObjectBank bank ) throws ExamStoreException
	{
		Map<ObjectBank, MetadataRecord[]> cache = metadataCache.get( type );
		if( cache == null )
		{
			cache = new HashMap<ObjectBank, MetadataRecord[]>();
			metadataCache.put( type, cache );
		}
		MetadataRecord[] records = cache.get( bank );

		// A null from the delegate is not cached, so that type and bank pair is asked for again on
		// the next call.
		if( records == null )
		{
			records = delegate.readMetadata( type, bank );
			cache.put( bank, records );
		}
		return records;
	}

	/**
	 * Single records are not cached.
	 */
	@Override public MetadataRecord readMetadata( MetadataType type, ObjectBank bank, String id )
			throws ExamStoreException
	{
		return delegate.readMetadata( type, bank, id );
	}

	/**
	 * Follows a chain of references to the first non-reference node; a node that is not a reference
	 * is handed to the underlying store and returned as is.
	 */
	@Override
	public ContentNode readReferencedContent( final ContentNode node, boolean fullyOption, boolean referencesOnly ) throws ExamStoreException
	{
		Validator.notNull( MESSAGES[3], node );
		ContentNode previous = node;
		ContentNode current = node;
		// A non-reference node is handed to the delegate, and the node given is returned.
		if( current.getType() != NodeType.REFERENCE )
		{
			delegate.readReferencedContent( current, fullyOption, referencesOnly );
			return current;
		}
		// Each hop reads the key in SYS_NODE_KEY through the cache; a hop whose SYS_REF_TYPE is
		// itself REFERENCE is read with both flags false, any other with the caller's flags. The
		// loop ends at the first node that is not a reference.
		while( current.getType() == NodeType.REFERENCE )
		{
			previous = current;
			final ContentKey refKey = (ContentKey)current.getAttribute( AttributeKey.SYS_NODE_KEY );
			current = (NodeType)previous.getAttribute( AttributeKey.SYS_REF_TYPE ) == NodeType.REFERENCE ?
					readContent( refKey, false, false ) :
					readContent( refKey, fullyOption, referencesOnly );
		}
		return current;
	}

	/**
	 * Replaces the live child list with the snapshot for this node's key. CHILD_METADATA is
	 * restored only when a non-null snapshot was saved, so a node that had none keeps its current
	 * attribute.
	 */
	private void restoreChildren( final ContentNode nodei )
	{
		nodei.getChildrenForUpdate().clear();
		nodei.getChildrenForUpdate().addAll( Arrays.asList( childrenByKey.get( nodei.getKey() ) ) );
		ContentNode[] arrayMetadata = childMetadata.get( nodei.getKey() );
		if( arrayMetadata != null )
		{
			nodei.setAttribute( AttributeKey.CHILD_METADATA, arrayMetadata );
		}
	}

	@Override public void transform( URI source, ContentNodeTransformer transformer ) throws ExamStoreException
	{
		delegate.transform( source, transformer );
	}

	@Override public void validateReferences( boolean greedy ) throws ExamStoreException, UnsatisfiedReferenceException
	{
		delegate.validateReferences( greedy );
	}

	@Override public ContentKey writeAnonymousContent( ContentNode content ) throws ExamStoreException
	{
		return delegate.writeAnonymousContent( content );
	}

	/**
	 * Writes go to the delegate only; nodesByKey is not updated, so readContent keeps returning
	 * any node it already cached for that key.
	 */
	@Override public ContentKey writeContent( ContentNode item ) throws ExamStoreException
	{
		return delegate.writeContent( item );
	}

	@Override public ContentNode writeExternalReference( String url, NodeType type, String title,
	                                                     Collection<NodeFault> attributes )
			throws ExamStoreException
	{
		return delegate.writeExternalReference( url, type, title, attributes );
	}

	@Override public int writeMetadata( MetadataRecord record ) throws ExamStoreException
	{
		return delegate.writeMetadata( record );
	}
}
