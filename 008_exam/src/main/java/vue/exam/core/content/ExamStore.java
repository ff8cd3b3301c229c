/*
 * Declares the contract for an exam content repository: ContentNode trees are written and read
 * back through ContentKey values, and metadata records are read and written per ObjectBank.
 * Whole-store operations copy it, transform it, validate its references and close it. Almost every
 * operation declares ExamStoreException, so callers must handle store failures on reads as well as
 * on writes.
 */
package vue.exam.core.content;

import java.net.URI;
import java.util.Collection;
import java.util.Random;
import java.util.Set;

import vue.exam.core.repo.EntryTransformer;
import vue.exam.core.repo.UnsatisfiedReferenceException;

/**
  * ExamContent repository interface.
  */
@SuppressWarnings("javadoc")
public interface ExamStore {
	/**
	 * Pairs a name with a URI; instances come back from listOpenObjectBanks and are the handles
	 * that the metadata methods take.
	 */
	public static interface ObjectBank {
		String getName();
		URI getURI();
	}

    void close() throws ExamStoreException;

    /**
     * Unlike transform, copy takes an EntryTransformer rather than a ContentNodeTransformer and
     * returns an ExamStore instead of void.
     */
    ExamStore copy(URI uri, EntryTransformer xformer) throws ExamStoreException;

    void disableValidation(String ident);
    void enableValidation (String ident);

    String[] getAccommodationNames(String ident) throws ExamStoreException;
    String[] getAssessmentNames() throws ExamStoreException;
    String[] getContentByType(NodeType type) throws ExamStoreException;
    ContentKey getContentKey(NodeType type, String ident) throws ExamStoreException;
    String getIdentifier(ContentNode node);

    String[] getMetadataRecordNames(MetadataType type, ObjectBank ob) throws ExamStoreException;
    String[] getObjectBankNames() throws ExamStoreException;
    URI getURI();
    
    ObjectBank[] listOpenObjectBanks();

    ContentNode makeReference(NodeType nodeType, String identifier) throws ExamStoreException;

    ContentNode readContent(ContentKey cKey, boolean dereference) throws ExamStoreException;

    ContentNode readContent(ContentKey cKey, boolean deferAttributes, boolean dereference) throws ExamStoreException;

    Set<ContentNode> readContent(NodeType type, boolean deferAttributes, boolean dereference) throws ExamStoreException;

    ContentNode readExam(String identifier) 
    	throws ExamStoreException;

    ContentNode readExam(String identifier, Random random) 
	throws ExamStoreException;


    MetadataRecord[] readMetadata(MetadataType mdt, ObjectBank ob) throws ExamStoreException;

    MetadataRecord readMetadata(MetadataType mdt, ObjectBank ob, String recordName) throws ExamStoreException;

    ContentNode readReferencedContent(ContentNode referencingNode, boolean deferAttributes, boolean dereference) throws ExamStoreException;
	
    void transform(URI uri, ContentNodeTransformer xformer) throws ExamStoreException;
	
    /**
     * The only method that also declares UnsatisfiedReferenceException besides ExamStoreException.
     */
    void validateReferences(boolean async) throws ExamStoreException, UnsatisfiedReferenceException;

    ContentKey writeAnonymousContent(ContentNode node) throws ExamStoreException;

    /**
     * The returned ContentKey is the same type the readContent overloads accept, so written
     * content can be read back by key.
     */
    ContentKey writeContent(ContentNode node) throws ExamStoreException;

    ContentNode writeExternalReference(String applicationName, NodeType type, String identifier, Collection<NodeFault> fs) throws ExamStoreException;

    int writeMetadata(MetadataRecord mdr) throws ExamStoreException;


}
