/*
 * Compiler-side node with text, type, key and value, settable level, text and index, and a visit
 * hook that takes two content nodes and a CompilerOps.
 */
package vue.exam.compiler;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public interface CompilerNode
{
	String getText();

	NodeType getType();

	String getValue();

	String getKey();

	void visit(ContentNode linksBack, ContentNode links, CompilerOps compiler);

	void setLevel(int level);

	void setText(String text);

	void setIndex(int position);
}
