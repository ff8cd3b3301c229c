/*
 * Builds content components for content nodes: each create call wraps the node in a new
 * ContentNodeView carrying the shared provider, bean factory and registry. It registers that view
 * with the registry before returning it, so the registry knows every component handed out.
 */
package vue.exam.driver.ui.components;

import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;

public final class DefaultContentViewFactory implements ContentComponentFactory
{

	private final ComponentProvider options;
	private final SecondaryBeanFactory beanFactory;
	private final ComponentRegistry registry;
	
	public DefaultContentViewFactory(ComponentProvider options, SecondaryBeanFactory beanFactory,
			ComponentRegistry registry)
	{
		this.options = options;
		this.beanFactory = beanFactory;
		this.registry=registry;
	}

	@Override
	public ContentComponent create(ContentNode node)
	{
		ContentNodeView component=new ContentNodeView(node,options,beanFactory,registry);
		registry.register(component);
		return component;
	}
}
