/*
 * Builds and manages the view of one content node's page, using the page found in the node's PAGE
 * attribute. Initialization acquires one page component for each component node, creates the
 * layout driver bean named by the layout node's type, lays the components out into a block and
 * then signals that the layout is complete. Dispose releases every component through the provider
 * and unregisters the view, after which initialize may run again. Style and accommodation settings
 * are passed to each page component, and zoom and colour scheme settings also go to the layout
 * block once it exists.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import javax.swing.JComponent;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.ui.accommodation.AccommodationEvent;
import vue.exam.driver.ui.layout.LayoutBlock;
import vue.exam.driver.ui.layout.LayoutDriver;

/**
 * View of a content node's page: acquires a page component for each component node of the page and lays them out with the
 * layout driver named after the page's layout node type.
 */
public final class ContentNodeView implements ContentComponent {

	/**
	 * One shared empty array keeps pages non-null, so the loops below do nothing before initialize
	 * and after dispose, and both viewed checks return true then.
	 */
	private static final PageComponent[] NO_PAGES = new PageComponent[0];

	private final ContentNode node;

	private final ComponentProvider provider;

	private final SecondaryBeanFactory beanFactory;

	private final ComponentRegistry registry;

	/**
	 * Holds one component per component node, in page order; for example, three component nodes
	 * give three acquired components.
	 */
	private PageComponent[] pages = NO_PAGES;

	/**
	 * Non-null only between initialize and dispose, so it also marks whether the view is
	 * initialized.
	 */
	private LayoutBlock block;

	/**
	 * @param node the content node, whose PAGE attribute is the page shown.
	 * @param provider acquires and releases the page components.
	 * @param beanFactory creates the layout driver.
	 * @param registry in which the view is registered while it lives.
	 */
	public ContentNodeView(final ContentNode node, final ComponentProvider provider, final SecondaryBeanFactory beanFactory,
			final ComponentRegistry registry) {
		Validator.notNull("node", node);
		Validator.notNull("provider", provider);
		Validator.notNull("beanFactory", beanFactory);
		Validator.notNull("registry", registry);
		this.node = node;
		this.provider = provider;
		this.beanFactory = beanFactory;
		this.registry = registry;
	}

	private ContentNode page() {
		final ContentNode page = node.getAttribute(AttributeKey.PAGE);
		// A node without a page makes initialize and getTitle fail, with the node's name as the
		// message.
		if (page == null) {
			throw new IllegalStateException(String.valueOf(node.getName()));
		}
		return page;
	}

	@Override
	public void initialize() {
		// Calling initialize twice without a dispose in between throws; dispose clears the block,
		// which allows a fresh initialize.
		if (block != null) {
			throw new IllegalStateException(String.valueOf(node.getName()));
		}
		final ContentNode page = page();
		final ContentNode[] componentNodes = page.getAttribute(AttributeKey.PAGE_COMPONENTS);
		// A page with no component nodes yields an empty array rather than failing.
		pages = new PageComponent[componentNodes == null ? 0 : componentNodes.length];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = provider.acquire(componentNodes[i]);
		}
		final ContentNode layoutNode = page.getAttribute(AttributeKey.PAGE_LAYOUT);
		final LayoutDriver driver = (LayoutDriver) beanFactory.create(layoutNode.getType().toString());
		driver.configure(layoutNode);
		// The block is stored before layoutComplete is signalled, so getView already returns the
		// laid-out component during that signal.
		block = driver.layout(pages, false);
		driver.layoutComplete();
	}

	@Override
	public ContentNode getNode() {
		return node;
	}

	@Override
	public String getName() {
		return node.getName();
	}

	@Override
	public String getTitle() {
		final String title = page().getAttribute(AttributeKey.TITLE);
		return title == null ? "" : title;
	}

	@Override
	public JComponent getView() {
		return block == null ? null : block.getComponent();
	}

	@Override
	public PageComponent[] getPages() {
		// Returns a copy, so callers cannot replace the entries that the loops here iterate.
		return pages.clone();
	}

	@Override
	public boolean isViewed() {
		for (PageComponent p : pages) {
			if (!p.isCompletelyViewed()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isViewedCompletely() {
		for (PageComponent p : pages) {
			// Unlike isViewed, this checks whether each component's exhibits were viewed
			// completely.
			if (!p.isExhibitsViewedCompletely()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void reset() {
		for (PageComponent p : pages) {
			// Only input components hold responses to reset; other page components are skipped.
			if (p instanceof InputComponent) {
				((InputComponent) p).reset();
			}
		}
	}

	@Override
	public void dispose() {
		for (PageComponent p : pages) {
			provider.release(p);
		}
		// Cleared after the release loop, so later calls to apply or revert reach no released
		// component and getView returns null.
		pages = NO_PAGES;
		block = null;
		registry.unregister(this);
	}

	@Override
	public void apply(final HighlightDecoration decoration) {
		for (PageComponent p : pages) {
			p.apply(decoration);
		}
	}

	@Override
	public void apply(final AccommodationEvent event) {
		for (PageComponent p : pages) {
			p.apply(event);
		}
	}

	@Override
	public void revert(final AccommodationEvent event) {
		for (PageComponent p : pages) {
			p.revert(event);
		}
	}

	@Override
	public void apply(final FontSpec fontSpec) {
		for (PageComponent p : pages) {
			p.apply(fontSpec);
		}
	}

	@Override
	public void apply(final MediaSetting setting) {
		for (PageComponent p : pages) {
			p.apply(setting);
		}
	}

	@Override
	public void apply(final FlaggedText flaggedText) {
		for (PageComponent p : pages) {
			p.apply(flaggedText);
		}
	}

	@Override
	public void apply(final ZoomFactorHolder holder) {
		for (PageComponent p : pages) {
			p.apply(holder);
		}
		// Before initialize or after dispose there is no block, so only the page components
		// receive the zoom factor.
		if (block != null) {
			block.apply(holder);
		}
	}

	@Override
	public void apply(final ColorSchemeOption option) {
		for (PageComponent p : pages) {
			p.apply(option);
		}
		if (block != null) {
			block.apply(option);
		}
	}

	@Override
	public void apply(final BooleanOption option) {
		for (PageComponent p : pages) {
			p.apply(option);
		}
	}
}
