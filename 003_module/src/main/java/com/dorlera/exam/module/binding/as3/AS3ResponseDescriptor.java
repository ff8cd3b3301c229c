/*
 * Holds one response read from the AS3 component, built either from an XML object node queried by
 * XPath or from a map of string values. Both constructors fill the same final fields, turn a
 * missing value into an empty string and collect the choices in order. The getters return these
 * fields as stored, converting status and type to enums only when asked.
 */
package com.dorlera.exam.module.binding.as3;

import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.exam.module.ui.ResponseStatus;
import com.dorlera.exam.module.ui.ResponseType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AS3ResponseDescriptor implements ResponseDescriptor 
{
	private final List<String> allChoices;
	private final String ident;
	private final int maxChoices;
	private final int minChoices;
	private final String reportedType;
	private final String status;
	private final String type;
	private final String value;

	public AS3ResponseDescriptor(Node object, XPath xPath) throws XPathExpressionException
	{
		// Selects the first element under the allChoices property; its child nodes, not the
		// element itself, become the choices read below.
		Node choiceNodes = (Node)xPath.evaluate("property[@id='allChoices']/*", object, XPathConstants.NODE);
		this.ident = (String)xPath.evaluate("property[@id='ident']", object, XPathConstants.STRING);
		// NUMBER yields a Double that intValue truncates, so "2.7" becomes 2, and a missing
		// property, which evaluates to NaN, becomes 0.
		this.maxChoices = ((Number)xPath.evaluate("property[@id='maxChoices']", object, XPathConstants.NUMBER)).intValue();
		this.minChoices = ((Number)xPath.evaluate("property[@id='minChoices']", object, XPathConstants.NUMBER)).intValue();
		this.reportedType = (String)xPath.evaluate("property[@id='reportedType']", object, XPathConstants.STRING);
		this.status = (String)xPath.evaluate("property[@id='status']", object, XPathConstants.STRING);
		this.type = (String)xPath.evaluate("property[@id='type']", object, XPathConstants.STRING);
		String responseValue = (String)xPath.evaluate("property[@id='value']", object, XPathConstants.STRING);
		this.value = responseValue == null ? "" : responseValue;
		NodeList list = choiceNodes.getChildNodes();
		int numEntries = list.getLength();
		this.allChoices = new ArrayList<String>(numEntries);
		for (int j = 0; j < numEntries; j++) 
		{
			this.allChoices.add(list.item(j).getTextContent());	
		}
	}

	public AS3ResponseDescriptor(Map<String, Object> responseMap)
	{
		this.ident = (String) responseMap.get("ident");
		// Counts arrive as strings, so "3" parses to 3; a non-numeric string throws
		// NumberFormatException.
		this.maxChoices = Integer.valueOf((String) responseMap.get("maxChoices"));
		this.minChoices = Integer.valueOf((String) responseMap.get("minChoices"));
		this.reportedType = (String) responseMap.get("reportedType");
		this.status = (String) responseMap.get("status");
		this.type = (String) responseMap.get("type");
		String responseValue = (String) responseMap.get("value");
		this.value = responseValue == null ? "" : responseValue;
		// Choices are keyed by their index as a string
		Map<String, Object> choiceMap = (Map<String, Object>) responseMap.get("allChoices");
		int numEntries = choiceMap.size();
		this.allChoices = new ArrayList<String>(numEntries);
		// Walks the keys "0", "1", and so on up to size minus one, so a map of three entries
		// yields the choices under "0", "1" and "2"; a missing key adds null.
		for (int i = 0; i < numEntries; i++) 
		{
			this.allChoices.add((String) choiceMap.get(String.valueOf(i)));
		}
	}

	@Override
	public List<String> getAllChoices() 
	{
		// Returns the stored list itself, not a copy.
		return this.allChoices;
	}

	@Override
	public String getIdent() 
	{
		return this.ident;
	}

	@Override
	public int getMaxChoices() 
	{
		return this.maxChoices;
	}

	@Override
	public int getMinChoices() 
	{
		return this.minChoices;
	}

	@Override
	public String getReportedType() 
	{
		return this.reportedType;
	}

	@Override
	public ResponseStatus getStatus() 
	{
		// Enum valueOf throws IllegalArgumentException when the stored text names no constant, so
		// a bad status surfaces here rather than at construction.
		return ResponseStatus.valueOf(this.status);
	}

	@Override
	public ResponseType getType() 
	{
		return ResponseType.valueOf(this.type);
	}

	@Override
	public String getValue() 
	{
		return this.value;
	}
}
