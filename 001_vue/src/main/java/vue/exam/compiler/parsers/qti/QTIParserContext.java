package vue.exam.compiler.parsers.qti;

public class QTIParserContext {
}
