/*
 * A JAXB adapter that writes NodeType constants as strings and reads them back, delegating both
 * directions to an EnumConverter bound to one enum class.
 */
package vue.core.content.serialize;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import vue.core.content.NodeType;
import vue.core.content.serialize.jaxb.EnumConverter;

public class NodeTypeConverter extends XmlAdapter<String, NodeType>
{
	private final EnumConverter converter;

	/**
	 * With no no-arg constructor, it must be registered as an instance through setAdapter, as
	 * CustomNodeSerialization does.
	 */
	public NodeTypeConverter(final Class clazz)
	{
		converter = new EnumConverter(clazz);
	}

	@Override
	public String marshal(final NodeType v) throws Exception
	{
		return converter.marshal((Enum) v);
	}

	@Override
	public NodeType unmarshal(final String v) throws Exception
	{
		return (NodeType) converter.unmarshal(v);
	}
}
