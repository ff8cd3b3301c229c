package vue.exam.driver.ui.layout;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.PageReferenceOrientation;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.ui.LayoutController;
import vue.exam.driver.ui.components.ContentComponent;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Class standard {@link CompositeLayout} implementation for client.
 * <p>
 * It is defined abstract mechanisms for displaying {@link ContentNode} according its
 * parameters. According {@link PageReferenceOrientation} it is displayed
 * {@link PageComponent} in {@link JSplitPane}. In case {@link PageComponent} references
 * to more than one (referenced) {@link PageComponent} then it is displayed in
 * {@link JSplitPane} the referenced one and into {@link JTabbedPane} then pages
 * from {@link JSplitPane}.
 * </p>
 */
public final class SplitCompositeLayout implements CompositeLayout {

	private static final String propertyKey = decode("");

	private static final String propertyBundle = decode("");

	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static final String inputMapKey = decodeUiString("");

	private final LanguageCodeFactory languageCodeFactory;

	/**
	 * {@link Collection} of displayed {@link ContentComponent}
	 */
	final Collection<JScrollPane> scrollPanes =
			new LinkedList<JScrollPane>();

	/**
	 * Maps names of all {@link ContentComponent} to their state of display.
	 */
	final Map<String, Boolean> paneVisibility =
			new HashMap<String, Boolean>();

	/**
	 * the host controller for element
	 */
	final LayoutController host;

	/**
	 * flag read from the property resource
	 */
	final boolean persistentFlag;

	/**
	 * {@link LookAndFeelController} for determining L&F settings
	 */
	final LookAndFeelController lookAndFeel;

	/**
	 * whether the divider of the {@link JSplitPane} may be moved
	 */
	private boolean adjustmentAllowed;

	/**
	 * {@link JSplitPane} used for displaying {@link ContentComponent}
	 */
	JSplitPane splitPane;

	/**
	 * {@link PageReferenceOrientation} given by given {@link ContentNode}
	 */
	private PageReferenceOrientation orientation;

	/**
	 * fraction of {@link JSplitPane}
	 */
	private double ratio;

	/**
	 * List of {@link PageReferenceOrientation}, to which is given the splitting of
	 * {@link JSplitPane} vertically.
	 */
	private static final Collection<PageReferenceOrientation> orientations =
			new HashSet<PageReferenceOrientation>(Arrays.asList(new PageReferenceOrientation[] {
					PageReferenceOrientation.REFERENCE_LEADING,
					PageReferenceOrientation.REFERENCE_LEFT,
					PageReferenceOrientation.REFERENCE_RIGHT,
					PageReferenceOrientation.REFERENCE_TRAILING
			}));

	/**
	 * Creates a new {@link SplitCompositeLayout}.
	 *
	 * @param lookAndFeel
	 *			{@link LookAndFeelController} for determining L&F settings
	 * @param languageCodeFactory
	 *			{@link LanguageCodeFactory} for determining from left to right
	 *			value
	 * @param resourceContainer
	 *			{@link ResourceContainer} for accessing application properties
	 * @param host
	 *			the controller hosting the layout
	 */
	public SplitCompositeLayout(
			final LookAndFeelController lookAndFeel,
			final LanguageCodeFactory languageCodeFactory,
			final ResourceContainer resourceContainer,
			final LayoutController host) {

		Validator.notNull(strings[5], lookAndFeel);
		Validator.notNull(strings[4], languageCodeFactory);
		Validator.notNull(strings[2], resourceContainer);
		Validator.notNull(strings[3], host);

		this.lookAndFeel = lookAndFeel;
		this.languageCodeFactory = languageCodeFactory;
		this.host = host;

		final boolean uniformSplit =
				Boolean.valueOf(resourceContainer.getPropertyResource(propertyBundle,
						propertyKey));
		this.persistentFlag = uniformSplit;
	}

	/**
	 * Restores a string stored in encoded form.
	 */
	private static String decode(final String value) {
		final char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 96;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Restores a string of the split pane UI stored in encoded form.
	 */
	private static String decodeUiString(final String value) {
		final char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 13;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void configure(final ContentNode contentNode) {

		if (contentNode == null) {
			this.adjustmentAllowed =
					(Boolean) AttributeKey.ADJUSTMENT_ALLOWED.getDefault();
			this.orientation =
					(PageReferenceOrientation) AttributeKey.ORIENTATION
							.getDefault();
			this.ratio = (Double) AttributeKey.RATIO.getDefault();
		} else {
			this.adjustmentAllowed =
					(Boolean) contentNode
							.getAttribute(AttributeKey.ADJUSTMENT_ALLOWED);
			this.orientation =
					(PageReferenceOrientation) contentNode
							.getAttribute(AttributeKey.ORIENTATION);
			this.ratio =
					(Double) contentNode.getAttribute(AttributeKey.RATIO);
		}
	}

	private static void setupScrollPane(final JScrollPane scrollPane,
			final String componentName) {

		scrollPane.setName(componentName);
		for (final JScrollBar scrollBar : getScrollBars(scrollPane)) {
			setupScrollBar(scrollBar, componentName);
		}
	}

	private static void setupScrollBar(final JScrollBar scrollBar,
			final String componentName) {

		scrollBar.setName(componentName);
		scrollBar.addAdjustmentListener(new ScrollLogger());
	}

	private Component createPaneComponent(
			final ContentComponent[] components,
			final SplitPaneStyler callback) {

		final Component paneComponent;
		if (components.length == 1) {
			final ContentComponent contentComponent = components[0];
			final JScrollPane jScrollPane =
					UiHelper.scrollPaneFor(contentComponent.getView());
			setupScrollPane(jScrollPane, contentComponent.getName());
			callback.addEntry(contentComponent, jScrollPane);
			scrollPanes.add(jScrollPane);
			paneComponent = jScrollPane;
		} else {
			final JTabbedPane jTabbedPane = new JTabbedPane();
			jTabbedPane.setFont(lookAndFeel.getFont(LookAndFeelController.FontCategory.NORMAL,
					96));
			callback.setTabs(jTabbedPane);
			for (final ContentComponent contentComponent : components) {
				final JScrollPane jScrollPane
						= UiHelper.scrollPaneFor(contentComponent.getView());
				setupScrollPane(jScrollPane, contentComponent.getName());
				scrollPanes.add(jScrollPane);
				String displayName = contentComponent.getTitle();
				if (StringUtil.isEmpty(displayName)) {
					displayName = contentComponent.getName();
				}
				jTabbedPane.add(displayName, jScrollPane);
				callback.addEntry(contentComponent, jScrollPane);
			}
			paneComponent = jTabbedPane;
		}
		return paneComponent;
	}

	private static JSplitPane createSplitPane(
			final PageReferenceOrientation orientation,
			final Component mainComponent,
			final Component paneComponent,
			final boolean isLeftToRight,
			final boolean adjustmentAllowed,
			final double ratio) {

		final JSplitPane splitPane = new JSplitPane();

		/**
		 * Adds Ctrl+Tab to the forward and Ctrl+Shift+Tab to the backward
		 * focus traversal keys of the split pane.
		 */
		final KeyStroke splitTabKeyStroke =
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK);
		final Set<AWTKeyStroke> keysForwardSet1 =
				splitPane.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
		final Set<AWTKeyStroke> newKeysForwardSet =
				new HashSet<AWTKeyStroke>(keysForwardSet1);
		newKeysForwardSet.add(splitTabKeyStroke);
		splitPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newKeysForwardSet);

		final KeyStroke splitShiftTabKeyStroke =
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
		final Set<AWTKeyStroke> keysReverseSet =
				splitPane.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
		final Set<AWTKeyStroke> newKeysReverseSet =
				new HashSet<AWTKeyStroke>(keysReverseSet);
		newKeysReverseSet.add(splitShiftTabKeyStroke);
		splitPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newKeysReverseSet);

		final double resizeWeight;
		/**
		 * according {@link PageReferenceOrientation} sets {@link ContentComponent}
		 * to {@link JSplitPane} on correct site
		 */
		if (orientations.contains(orientation)) {
			splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

			if (isLeftOrLeading(orientation, isLeftToRight)) {
				splitPane.setLeftComponent(paneComponent);
				splitPane.setRightComponent(mainComponent);
				resizeWeight = ratio;
			} else {
				splitPane.setLeftComponent(mainComponent);
				splitPane.setRightComponent(paneComponent);
				resizeWeight = 1 - ratio;
			}
		} else {
			/**
			 * any orientation other than
			 * {@code PageReferenceOrientation.REFERENCE_TOP} places the
			 * pane component at the bottom
			 */
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

			if (orientation.equals(PageReferenceOrientation.REFERENCE_TOP)) {
				splitPane.setTopComponent(paneComponent);
				splitPane.setBottomComponent(mainComponent);
				resizeWeight = ratio;
			} else {
				splitPane.setTopComponent(mainComponent);
				splitPane.setBottomComponent(paneComponent);
				resizeWeight = 1 - ratio;
			}

		}
		splitPane.setResizeWeight(resizeWeight);

		SwingUtilities.invokeLater(new RatioUpdater(splitPane, resizeWeight));

		applyUi(splitPane, adjustmentAllowed);

		splitPane.setOneTouchExpandable(false);
		splitPane.setDividerSize(15);

		return splitPane;
	}

	/**
	 * @return the configured {@link PageReferenceOrientation}.
	 */
	@Override
	public PageReferenceOrientation getOrientation() {
		return orientation;
	}


	private static JScrollBar[] getScrollBars(final JScrollPane scrollPane) {
		return new JScrollBar[] {
				scrollPane.getHorizontalScrollBar(),
				scrollPane.getVerticalScrollBar()
		};
	}


	/**
	 * Returns {@code true} if a given {@link PageReferenceOrientation} or its
	 * synonym is a {@link PageReferenceOrientation#REFERENCE_LEFT} or
	 * {@link PageReferenceOrientation#REFERENCE_LEADING} depending on the given
	 * left-to-right ordering. Otherwise, Returns {@code false}.
	 *
	 * @param refOrientation
	 *			the given {@link PageReferenceOrientation}.
	 * @param isLeftToRight
	 *			the value that indicates the left-to-right status of the
	 *			application locale.
	 * @return {@code true} if the {@link PageReferenceOrientation} is on the
	 *		 'left' or 'leading' end, depending on text language, of the split.
	 */
	private static boolean isLeftOrLeading(
			final PageReferenceOrientation refOrientation,
			final boolean isLeftToRight) {

		return ((refOrientation == PageReferenceOrientation.REFERENCE_LEFT)
				|| (refOrientation ==
				(isLeftToRight ? PageReferenceOrientation.REFERENCE_LEADING
						: PageReferenceOrientation.REFERENCE_TRAILING)));
	}

	@Override
	public LayoutResult layout(
			final ContentComponent mainComponent,
			final ContentComponent[] paneComponents) {

		Validator.notNull(strings[0], mainComponent);
		Validator.notNull(strings[1], paneComponents);
		for (final ContentComponent createReference : paneComponents) {
			paneVisibility.put(createReference.getName(), false);
		}

		scrollPanes.clear();

		final SplitPaneStyler callback =
				new SplitPaneStyler(this, paneComponents.length);

		final JScrollPane mainScrollPane =
				UiHelper.scrollPaneFor(mainComponent.getView());
		setupScrollBar(mainScrollPane.getHorizontalScrollBar(),
				mainComponent.getName());
		setupScrollBar(mainScrollPane.getVerticalScrollBar(),
				mainComponent.getName());
		mainScrollPane.setName(mainComponent.getName());

		scrollPanes.add(mainScrollPane);
		callback.setEntry(mainComponent, mainScrollPane);

		if (paneComponents.length == 0) {
			callback.setComponent(mainScrollPane);
			return callback;
		}

		final Component paneComponent =
				createPaneComponent(paneComponents, callback);

		final boolean isLeftToRight = languageCodeFactory.getValue().isLeftToRight();

		splitPane = createSplitPane(this.orientation, mainScrollPane,
				paneComponent, isLeftToRight,
				adjustmentAllowed, this.ratio);

		callback.setComponent(splitPane);
		callback.applyBorders();

		return callback;
	}

	/**
	 * Adds support to restrict the movement of the 'Slide Splitter'.
	 *
	 * @param splitPane the component
	 * @param adjustmentAllowed flag that determines if positions can be modified
	 */
	private static void applyUi(
			final JSplitPane splitPane,
			final boolean adjustmentAllowed) {

		splitPane.setUI(new BasicSplitPaneUI() {

			// Dragging the divider does nothing unless adjustment is allowed.
			@Override
			public BasicSplitPaneDivider createDefaultDivider() {
				final BasicSplitPaneDivider ld =
						new BasicSplitPaneDivider(this) {
							static final long serialVersionUID = 9186056983469709814L;

							@Override
							protected void dragDividerTo(final int location) {
								if (adjustmentAllowed) {
									super.dragDividerTo(location);
								}
							}

							@Override
							protected void finishDraggingTo(final int location) {
								if (adjustmentAllowed) {
									super.finishDraggingTo(location);
								}
							}

							@Override
							protected void prepareForDragging() {
								if (adjustmentAllowed) {
									super.prepareForDragging();
								}
							}
						};
				if (adjustmentAllowed == false) {
					ld.setCursor(Cursor.getDefaultCursor());
				}
				return ld;
			}

			// installs a custom ancestor input map for the split pane,
			// copied from the input map of the UI defaults
			@Override
			protected void installKeyboardActions() {
				super.installKeyboardActions();
				final ComponentInputMap map = new ComponentInputMap(splitPane);
				splitPane.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, map);
				final InputMap defaultMap =
						(InputMap) UIManager.get(inputMapKey);
				final KeyStroke[] keys = defaultMap.keys();
				for (final KeyStroke key : keys) {
					map.put(key, defaultMap.get(key));
				}
				if (adjustmentAllowed == false) {
					map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
				}
			}
		});

	}

	@Override
	public void dispose() {
		if (persistentFlag) {
		}
		scrollPanes.clear();
		if (splitPane != null) {
			splitPane.setBackground(
					lookAndFeel.getColor(
							LookAndFeelController.ColorCategory.BACKGROUND));
			splitPane.removeAll();
			splitPane = null;
		}
	}
}
