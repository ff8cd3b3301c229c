package com.dorlera.exam.module.binding.as3.external;

import com.dorlera.exam.module.binding.as3.AS3ResponseDescriptor;
import com.dorlera.exam.module.binding.as3.flashplayer.FlashPlayer;
import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The functions an AS3 component's movie exposes to the host. A call goes to the movie in the
 * external interface's XML form, e.g.
 * {@code <invoke name="setResponse" returntype="xml"><arguments><string>R1</string><string>A</string></arguments></invoke>},
 * and its result comes back in the same form ({@code <string>}, {@code <true/>}, {@code <array>} ...).
 */
public enum ExternalInterface
{
	APPLY_RUNTIME_CONFIG("applyRuntimeConfig"),
	GET_RESPONSES("getResponses")
	{
		/** An array of response objects, each read by {@link AS3ResponseDescriptor}. */
		@Override
		Object convert(Document result, XPath xPath) throws Exception
		{
			NodeList objects = (NodeList) xPath.evaluate("/array/property/object", result, XPathConstants.NODESET);
			List<ResponseDescriptor> responses = new ArrayList<ResponseDescriptor>(objects.getLength());
			for (int i = 0; i < objects.getLength(); i++)
			{
				responses.add(new AS3ResponseDescriptor(objects.item(i), xPath));
			}
			return responses;
		}
	},
	GET_STATE("getState")
	{
		/** A string, or null. */
		@Override
		Object convert(Document result, XPath xPath) throws Exception
		{
			return (Boolean) xPath.evaluate("boolean(/string)", result, XPathConstants.BOOLEAN)
					? xPath.evaluate("/string", result) : null;
		}
	},
	INIT("init"),
	INIT_HEADLESS("initHeadless"),
	IS_VIEWED_COMPLETELY("isViewedCompletely")
	{
		/** {@code <true/>} or {@code <false/>}. */
		@Override
		Object convert(Document result, XPath xPath) throws Exception
		{
			return xPath.evaluate("boolean(/true)", result, XPathConstants.BOOLEAN);
		}
	},
	RELEASE("release"),
	SET_RESPONSE("setResponse");

	private final String functionName;

	private ExternalInterface(String functionName)
	{
		this.functionName = functionName;
	}

	/**
	 * Calls the function in the movie.
	 * @param player the player of the movie
	 * @param arguments the string arguments
	 * @return the result, or null for a function without one
	 */
	public Object call(FlashPlayer player, String... arguments)
	{
		StringBuilder request = new StringBuilder("<invoke name=\"").append(this.functionName)
				.append("\" returntype=\"xml\"><arguments>");
		for (String argument : arguments)
		{
			request.append("<string>").append(escape(argument)).append("</string>");
		}
		request.append("</arguments></invoke>");
		String result = player.callFunction(request.toString());
		if (result == null || result.length() == 0)
		{
			return null;
		}
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(result)));
			return convert(document, XPathFactory.newInstance().newXPath());
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Unreadable result of " + this.functionName + ": " + result, e);
		}
	}

	/**
	 * Converts the result document.
	 * @return null, for a function without a result
	 */
	Object convert(Document result, XPath xPath) throws Exception
	{
		return null;
	}

	private static String escape(String text)
	{
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
