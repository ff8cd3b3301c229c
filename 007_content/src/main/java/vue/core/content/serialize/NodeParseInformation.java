/*
 * Gives the results of one parse: its faults, and for each content node its source element and
 * line.
 */
package vue.core.content.serialize;

import java.util.List;

import org.w3c.dom.Element;

import vue.core.content.ContentNode;

public interface NodeParseInformation
{

	List<ParsingFault> getParsingFaults();

	Element getSourceElement(ContentNode node);

	int getSourceLineNumber(ContentNode node);

	int getSourceLineNumber(Element element);
}
