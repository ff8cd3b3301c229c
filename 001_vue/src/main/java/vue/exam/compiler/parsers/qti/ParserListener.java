/*
 * Listener with enter and exit callbacks, each receiving the exam descriptor, the QTI parser
 * context and an error sink for reporting problems.
 */
package vue.exam.compiler.parsers.qti;

import java.util.EventListener;

import vue.exam.compiler.ErrorSink;
import vue.exam.core.ExamDescriptor;

public interface ParserListener extends EventListener {
	public void onEnter(ExamDescriptor ed, QTIParserContext ctx, ErrorSink sink);
	public void onExit(ExamDescriptor ed, QTIParserContext ctx, ErrorSink sink);
}
