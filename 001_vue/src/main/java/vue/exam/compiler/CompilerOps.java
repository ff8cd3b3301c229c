/*
 * Operations a compiler needs against the content model and the file system. They cover linking,
 * inserting, removing and querying ContentNode instances, setting attributes and references, and
 * resolving, reading, locking, opening and deleting files. They also look up ids and indexes for
 * files and nodes and report errors and messages through the CompilerLogger.
 */
package vue.exam.compiler;

import java.io.File;

import org.apache.log4j.Level;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.log.LogOutputInterceptor;

public interface CompilerOps{

	/**
	 * Interface fields are implicitly public static final, so every implementer shares this one
	 * value, read from LogOutputInterceptor.LEVEL when the interface initializes.
	 */
	final static Level level = LogOutputInterceptor.LEVEL;
	
	String getName();

	CompilerLogger getLogger();

	void setName(String name);

	void link(ContentNode start, ContentNode end);

	boolean isLeaf(ContentNode node);

	void linkAt(ContentNode parent, ContentNode child, int index);

	boolean isContainer(ContentNode node);

	void applyChange(CompilerNode change);

	void reportError(Throwable error);

	void setReference(ContentNode source, AttributeKey key, ContentNode target);

	void removeNode(ContentNode target);

	void reportMessage(String message, boolean debug);

	void reportException(Exception ex, boolean fatal);

	File resolveFile(String path);

	ContentNode findNode(String path, String nameSpace);

	ContentKey keyFor(String nameSpace);

	int getErrorCount();

	int getWarningCount();

	String getOutputPath();

	byte[] readBytes(String path, String mode);

	File getOutputFile(String path);

	Integer getFileId(File source);

	Integer getNodeId(ContentNode node);

	ContentNode createNode(String name, String path);

	Integer getFileIndex(File source);

	Integer getNodeIndex(ContentNode node);

	boolean isDirty();

	void save();

	boolean exists(String path);

	boolean isLocked(String path);

	ContentNode addNode(NodeType type, String path, String name, String path2);

	/**
	 * This is the only member that declares a checked exception, so callers must catch or declare
	 * ReferenceNotFoundException.
	 */
	ContentNode requireNode(NodeType type, String path) throws ReferenceNotFoundException;

	ContentNode getRoot();

	void deleteFile(String path);

	void setAttribute(ContentNode node, AttributeKey key, Object value);

	void openFile(String path);

	void closeFile(String path);

	void updateAttribute(ContentNode owner, AttributeKey name, Object value);

	void renameFile(String path);

	void touchFile(String path);

	void setLocked(String source, boolean started);

	ContentKey getKey(ContentNode selected);

	void setVisible(ContentNode selected, boolean visible, boolean traverse);

}
