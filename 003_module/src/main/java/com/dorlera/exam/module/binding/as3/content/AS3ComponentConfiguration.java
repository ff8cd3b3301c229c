package com.dorlera.exam.module.binding.as3.content;

import com.dorlera.exam.module.ValidationFault;
import com.dorlera.exam.module.core.content.DocumentContext;
import com.dorlera.exam.module.core.content.ElementHandler;

import java.util.Collections;
import java.util.List;

/**
 * The component configuration of an AS3 component. The movie reads the document itself, so here it
 * is only checked against the component's schema.
 */
public final class AS3ComponentConfiguration implements DocumentContext
{
	private final String componentName;
	private final String schemaPath;

	public AS3ComponentConfiguration(String componentName, String schemaPath)
	{
		this.componentName = componentName;
		this.schemaPath = schemaPath;
	}

	@Override
	public boolean areUnhandledElementsContent()
	{
		return false;
	}

	/**
	 * No element is read here.
	 */
	@Override
	public ElementHandler createHandler(String name, ElementHandler parent)
	{
		return null;
	}

	@Override
	public String getComponentName()
	{
		return this.componentName;
	}

	@Override
	public String getDescription()
	{
		return "AS3 Component Configuration";
	}

	@Override
	public String getSchemaPath()
	{
		return this.schemaPath;
	}

	@Override
	public List<ValidationFault> validate()
	{
		return Collections.emptyList();
	}
}
