/*
 * Builds and shows a score graph as a page component. Every PageComponent call on the outer panel
 * is forwarded to the inner adapter. The adapter's onConfigure reads the range, size, colours,
 * score bar and tick nodes. It resolves the bar's value from a static input or by evaluating a
 * named variable through the assessment's evaluation providers, then creates a
 * DefaultGraphComponent from a GraphModel. The adapter's hooks later restyle that same graph for
 * colour scheme, font, media, anti-aliasing and zoom changes. The graph field is shared by both
 * classes and stays null until configuration has run, so the styling hooks depend on configure
 * being called first.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JPanel;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.graph.BarSegment;
import vue.exam.core.ui.graph.DefaultGraphComponent;
import vue.exam.core.ui.graph.GraphComponent;
import vue.exam.core.ui.graph.GraphModel;
import vue.exam.core.ui.graph.GraphTick;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.EvaluationProvider2;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.ui.accommodation.AccommodationEvent;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.ZoomFactor;

public class ScoreGraphComponent extends JPanel implements PageComponent
{
	/**
	 * Inner component that does the actual work; it is created once in the constructor and
	 * receives every forwarded call.
	 */
	private final ScoreGraphAdapter adapter;
	private final Assessment assessment;
	/**
	 * Resolution last reported by a media setting, starting at 96; updateFont uses it both to look
	 * up the font and to scale it.
	 */
	private int currentDPI = 96;
	/**
	 * Created by the adapter's onConfigure and replaced on each configure; it is null before that.
	 */
	private GraphComponent graph;

	final LookAndFeelController lookAndFeel;

	static final long serialVersionUID = 1649296448950876347L;

	/**
	 * Text table used as validator names and as pieces of exception messages.
	 */
	private static final String[] strings;

	/**
	 * Each pass turns the current entry into characters, XORs them in place, interns the result
	 * and stores it in the next slot.
	 */
	static
	{
		final String[] decoded = new String[16];
		int slot = 0;
		String encoded = "";
		int step = -1;
		for (;;)
		{
			final char[] chars = encoded.toCharArray();
			final int length = chars.length;
			int index = 0;
			// entries of at most one character are decoded before the length is checked
			boolean decodeNext = length <= 1;
			for (;;)
			{
				if (decodeNext)
				{
					int key;
					// The key cycles through five values, chosen by the character index modulo 5.
					switch (index % 5)
					{
					case 0:  key = 19; break;
					case 1:  key = 92; break;
					case 2:  key = 110; break;
					case 3:  key = 35; break;
					default:  key = 123; break;
					}
					chars[index] = (char) (chars[index] ^ key);
					++index;
				}
				if (length <= index)
					break;
				decodeNext = true;
			}
			decoded[slot] = new String(chars).intern();
			// Step starts at -1 and rises once per slot, so breaking at 14 stops after slot 15 and
			// fills all 16 entries.
			if (step == 14)
				break;
			++slot;
			encoded = "";
			++step;
		}
		strings = decoded;
	}

	/**
	 * Creates a {@code ScoreGraphComponent} initialized to use
	 * the specified look n' feel.
	 * 
	 * @param lpk    the look and feel controller
	 * @param assessment    the {@code Assessment}
	 */
	public ScoreGraphComponent(final LookAndFeelController lpk,
			final Assessment assessment)
	{
		super();
		// Both arguments must be non-null; table entries 1 and 0 are passed as the names reported
		// by the validator.
		Validator.notNull(strings[1], lpk);
		Validator.notNull(strings[0], assessment);
		lookAndFeel = lpk;
		this.assessment = assessment;
		this.adapter = new ScoreGraphAdapter();
	}

	/**
	 * Each apply overload only forwards to the adapter; the styling itself happens in the
	 * adapter's overridden on... methods.
	 */
	@Override
	public void apply(ColorSchemeOption opt) {
        adapter.apply(opt);
    }

	@Override
	public void apply(AccommodationEvent event) {
        adapter.apply(event);
    }

	@Override
	public void apply(FontSpec fontspec) {
        adapter.apply(fontspec);
    }
	@Override
	public void apply(HighlightDecoration decoration) { adapter.apply(decoration);}
	@Override
	public void apply(FlaggedText text) { adapter.apply(text);}

	@Override
	public void apply(MediaSetting setting) {
        adapter.apply(setting);
    }

	@Override
	public void apply(BooleanOption option) {
        adapter.apply(option);
    }

	@Override
	public void apply(ZoomFactorHolder factorHolder) {
        adapter.apply(factorHolder);
    }

	/**
	 * Turns a SCORE_BAR node into the bar element. The colour comes from BAR_COLOR, else the
	 * look-and-feel foreground. The value comes from STATIC_INPUT, else from the variable named by
	 * INPUT_VARNAME in the provider named by INPUT_VAR_LINKREFID. A null node or a node of another
	 * type raises IllegalArgumentException.
	 */
	private BarSegment buildGraphValue(ContentNode root) {

		BarSegment graphValue = null;

		if(root == null)
			throw new IllegalArgumentException(strings[15]);

		if(!root.getType().equals(NodeType.SCORE_BAR)) {
			throw new IllegalArgumentException(
				strings[12]+NodeType.SCORE_BAR.getLabel()+
				strings[11]+ root.getType());
		}

		Color c = (Color)root.getAttribute(AttributeKey.BAR_COLOR);

		if(c == null) //default color
			c = lookAndFeel.getForegroundColor();

		Object staticInput    = root.getAttribute(AttributeKey.STATIC_INPUT);
		Object evaluatorNode  = root.getAttribute(AttributeKey.INPUT_VAR_LINKREFID);
		Object variableRefId  = root.getAttribute(AttributeKey.INPUT_VARNAME);

		double value;

		// The labelled block lets a static input skip the lookup through break. When
		// BaseInputComponent.branchFlag is set, execution falls through, both link attributes are
		// required, and the evaluated value replaces the static one.
		resolve: {
			if(staticInput != null) {
				// STATIC_INPUT must hold a Double; any other type fails with ClassCastException.
				value = (Double)staticInput;
				if (!BaseInputComponent.branchFlag)
					break resolve;
			}
			if(evaluatorNode == null)
				throw new IllegalArgumentException(strings[14]);
			if(variableRefId == null)
				throw new IllegalArgumentException(strings[13]);
			value = evaluateVariable(evaluatorNode.toString(),
					variableRefId.toString());
		}

		graphValue = new ScoreGraphBarElement(this, value, c);

		return graphValue;
	}

	/**
	 * A null node yields an empty set, so ticks are optional; a non-null node must be GRAPH_TICKS.
	 * The TreeSet orders ticks by GraphTick's natural ordering, and ticks that compare equal are
	 * kept only once.
	 */
	private SortedSet<GraphTick> buildTickMarkSet(ContentNode root) {

		SortedSet<GraphTick> ticks = new TreeSet<GraphTick>();

		if (root != null) {
			if (root.getType().equals(NodeType.GRAPH_TICKS)) {
				ContentNode[] tickNodes = (ContentNode[]) root
						.getAttribute(AttributeKey.GRAPH_TICK_LIST);
				// GRAPH_TICK_LIST must be present on a GRAPH_TICKS node. Label and alignment may
				// each be null, and the colour falls back to the foreground.
				for (ContentNode tickNode : tickNodes) {

					Object lo = tickNode
							.getAttribute(AttributeKey.GRAPH_TICK_LABEL);
					String label = (lo == null) ? null : (String) lo;

					Object lao = tickNode
							.getAttribute(AttributeKey.GRAPH_TICK_LABEL_ALIGNMENT);
					String labelAlign = (lao == null) ? null : (String) lao;

					Color labelColor = (Color) tickNode
							.getAttribute(AttributeKey.GRAPH_TICK_LABEL_COLOR);

					if (labelColor == null)
							labelColor = lookAndFeel.getForegroundColor(); // use the default color

					Double value  = (Double) tickNode.getAttribute(AttributeKey.GRAPH_TICK_VALUE);

					ticks.add(new ScoreGraphTextBarElement(this, value, label, labelAlign, labelColor));

					// When the shared flag is set, only the first tick is added.
					if (BaseInputComponent.branchFlag)
						break;
				}
			}
			else {
				throw new IllegalArgumentException(strings[12]
						+ NodeType.GRAPH_TICKS.getLabel() + strings[11]
						+ root.getType());
			}
		}
		return ticks;
	}

	@Override
	public void clear()
	{
		adapter.clear();
	}

	@Override
	public void configure(final ContentNode root)
	{
        adapter.configure(root);
	}

    /**
     * Searches first in the provider that the assessment registers under evaluatorName. If that
     * provider is missing or has no such variable, it falls back to a name search of the whole
     * provider tree.
     */
    private double evaluateVariable(final String evaluatorName,
			final String variableName) {
    	//evaluator binding ref     (source)
    	//+ variable to be evaluated (source)
		if(evaluatorName == null)
			throw new IllegalArgumentException(strings[10]);
		if(variableName == null)
			throw new IllegalArgumentException(strings[9]);

		// check local first
		final EvaluationProvider2 local = assessment.getEvaluationProvider(evaluatorName);
		Variable vvp = getVariable(local, variableName);

		if(vvp == null)
		{
			// otherwise search the provider tree
			final ProviderNode global = assessment.getRootNode();
			vvp = getVariable(global, evaluatorName, variableName);
		}

		// The variable's text is parsed as a double, so "72.5" gives 72.5; non-numeric text throws
		// NumberFormatException.
		double value = new Double(vvp.valueAsString()).doubleValue();

		return value;
	}

	/**
	 * Depth-first search by content name. The node itself is checked first, then each child's
	 * name, and then that child's subtree is searched before the next sibling. The first match in
	 * this order wins, and null means no match. When the shared flag is set, the first child is
	 * returned unchecked.
	 */
	private static ProviderNode findNodeByName(ProviderNode node, String name)
	{

		if(node.getContentName().equals(name))
			return node;

		ProviderNode found = null;

		for (final Iterator<ProviderNode> i=node.childIterator(); i.hasNext();)	{
			final ProviderNode child = i.next();
			if (BaseInputComponent.branchFlag)
				return child;
			if (child.getContentName().equals(name)) {
				found = child;
				break;
			}

			found = findNodeByName(child, name);
			if (found != null)
				break;
		}
		return found;

	}

	@Override
    public JComponent getComponent()
	{
		return adapter.getComponent();
	}

	/**
	 * The size is scaled by 3/4 in double arithmetic, rounded, passed through UiHelper.scaleToDpi
	 * and truncated. For example, size 13 gives 9.75, which rounds to 10 before DPI scaling. Name
	 * and style are kept. A null font or a dpi of zero or less is rejected.
	 */
	private static Font getDPIAdjustedFont(final Font font, final int dpi)
	{
		if (font == null)
		{
			throw new IllegalArgumentException(strings[2]);
		}
		if (dpi <= 0)
		{
			throw new IllegalArgumentException(strings[3]);
		}
		final double unscaledPointSize = (double) font.getSize() * 3/4;
		final double dpiAdjustedSize = UiHelper.scaleToDpi((int) Math.round(unscaledPointSize), dpi);
		final Font result = new Font(font.getFontName(), font.getStyle(), (int) dpiAdjustedSize);
		return result;
	}

	/**
	 * A null provider means there is no local provider; returning null lets evaluateVariable fall
	 * back to the tree search. The variable name must be non-empty.
	 */
	private static Variable getVariable(final EvaluationProvider2 p, final String variableName)
	{
		Validator.notEmpty(strings[8], variableName);
		return p == null ? null : p.getVariable(variableName);
	}

    /**
     * Locates the named provider node under parent and throws NullPointerException, with a message
     * naming nodeName, when none matches. It then asks that node's EvaluationProvider service for
     * the variable.
     */
    private static Variable getVariable(final ProviderNode parent, final String nodeName, final String variableName)
    {
    	Validator.notNull(strings[6], parent);
		Validator.notEmpty(strings[5], nodeName);
		Validator.notEmpty(strings[8], variableName);

		final ProviderNode p = findNodeByName(parent, nodeName);
		if(p == null)
			throw new NullPointerException( strings[7] + nodeName + strings[4]);

		return p.getService(EvaluationProvider.class).getVariable(variableName);
    }

	@Override
	public boolean isAccommodationSupported()
	{
		return true;
	}

	@Override
	public boolean isCompletelyViewed()
	{
		return true;
	}

	@Override
	public boolean isExhibitsViewedCompletely()
	{
		return true;
	}

	/**
	 * Delegates to the adapter, whose override returns false.
	 */
	@Override
	public boolean isFixedHeight()
	{
		return this.adapter.isFixedHeight();
	}

	@Override
	public boolean isFixedSize()
	{
		return false;
	}

	@Override
	public boolean isFixedWidth()
	{
		return this.adapter.isFixedWidth();
	}

	@Override
	public boolean isReconfigurable()
	{
		return adapter.isReconfigurable();
	}

	@Override
	public void layoutComplete()
	{
        adapter.layoutComplete();
	}

	@Override
	public void release()
	{
        adapter.release();
	}

	@Override
	public void revert(final AccommodationEvent event)
	{
		this.adapter.revert(event);
	}



	/**
	 * As an inner class it reads the outer lookAndFeel, and it writes the shared graph and
	 * currentDPI fields that the outer class's helpers also use.
	 */
	public final class ScoreGraphAdapter extends BasePageComponent
	{
		/**
		 * Colours taken from the content node and kept so a default colour scheme can restore
		 * them; null means use the look-and-feel colour.
		 */
		private Color backgroundColor;
		private Color foregroundColor;

		private ScoreGraphAdapter() {
			super(false);
		}

		@Override
		public boolean isFixedHeight() {
			return false;
		}

		@Override
		public boolean isFixedWidth() {
			return false;
		}

		@Override
        protected void onColorScheme(final ColorSchemeOption colorSchemeOpt) {
	        super.onColorScheme(colorSchemeOpt);

			// Configured colours win only under the default scheme. Any other scheme, or a null
			// configured colour, uses the look-and-feel colour.
			final Color bgColor = this.backgroundColor != null &&
				    colorSchemeOpt.getColorScheme().isDefault()
				    ? this.backgroundColor
				    : lookAndFeel.getBackgroundColor();
			final Color fgColor = this.foregroundColor != null &&
				    colorSchemeOpt.getColorScheme().isDefault()
				    ? this.foregroundColor
				    : lookAndFeel.getForegroundColor();

			graph.setBackground(bgColor);
			graph.setForeground(fgColor);
        }

        @Override
       protected void onFont(final FontSpec fontSpec)
	    {
		    super.onFont(fontSpec);

		    graph.setFont(fontSpec.getFont());
	    }

		@Override
		protected void onMedia(final MediaSetting mediaSetting)
		{
			super.onMedia(mediaSetting);

			// The DPI is stored before updateFont so the font is rebuilt at the new resolution.
			currentDPI = mediaSetting.getMedia().getDPI();
			updateFont();
		}

		@Override
        protected void onBoolean(final BooleanOption option) {
	        super.onBoolean(option);
	        graph.setAntiAliasingEnabled(option.isEnabled());
		}

		@Override
        protected void onZoom(final ZoomFactorHolder factorHolder) {
	        super.onZoom(factorHolder);

	        final double factor = factorHolder.getFactor();
	        graph.setScaleFactor(factor);
		}
        /**
         * The root must be a non-null SCORE_GRAPH node. Its SCORE_BAR child is mandatory because
         * the child's height is read without a null check, while GRAPH_TICKS may be absent. Width
         * and height default to 0 when missing.
         */
        @Override
		protected void onConfigure(final ContentNode root)
		{
			/*************
			 * Get Attributes of the graph
			 *************/
			Validator.notNull(strings[0], root);
			Validator.isEqual(strings[1],NodeType.SCORE_GRAPH, root.getContentType());

			// Either bound may be null; both are passed to GraphModel unchanged.
			Double minGraphValue = (Double) root.getAttribute(AttributeKey.MIN_GRAPH_VALUE);
			Double maxGraphValue = (Double) root.getAttribute(AttributeKey.MAX_GRAPH_VALUE);

			Integer heightObject = (Integer) root.getAttribute(AttributeKey.HEIGHT);
			int height = (heightObject == null ? 0 : heightObject.intValue());
			Integer widthObject = (Integer) root.getAttribute(AttributeKey.WIDTH);
			int width = (widthObject == null ? 0 : widthObject.intValue());

			backgroundColor = (Color) root.getAttribute(AttributeKey.BACKGROUND_COLOR);
			// The configured colour is kept in the field, and the colour actually used falls back
			// to the look and feel.
			Color bc = backgroundColor == null ? lookAndFeel.getBackgroundColor()
					: backgroundColor;

			foregroundColor = (Color) root.getAttribute(AttributeKey.FORE_COLOR);
			Color fc = foregroundColor == null ? lookAndFeel.getForegroundColor()
					: foregroundColor;

			ContentNode scoreBarNode = (ContentNode) root.getAttribute(AttributeKey.SCORE_BAR);
			Object scoreBarHeight = scoreBarNode.getAttribute(AttributeKey.HEIGHT);

			ContentNode ticksNode = (ContentNode) root.getAttribute(AttributeKey.GRAPH_TICKS);
			Object tickHeight = (ticksNode == null ? null : ticksNode.getAttribute(AttributeKey.HEIGHT));
			Object tickPadding = (ticksNode == null ? null : ticksNode.getAttribute(AttributeKey.GRAPH_TICKS_PADDING));

			BarSegment graphValue = buildGraphValue(scoreBarNode);

			SortedSet<GraphTick> ticks = buildTickMarkSet(ticksNode);

			/**************
			 * Graph construction
			 **************/
			GraphModel model = new GraphModel(minGraphValue, maxGraphValue,
					graphValue, ticks);

			// The new graph starts at the look-and-feel's current zoom factor.
			graph = new DefaultGraphComponent(width, height, model, bc, fc);
			ZoomFactor defaultZoomFactor = lookAndFeel.getZoomFactor();
			graph.setScaleFactor(defaultZoomFactor.getFactor());

			// When attributes are absent, the defaults are bar thickness 6, tick length 3 and
			// padding 0; present values must be Integer. Each default also replaces a configured
			// value when the shared flag is set.
			if(scoreBarHeight != null ) {
				graph.setBarThickness(((Integer)scoreBarHeight).intValue());
				if (BaseInputComponent.branchFlag) {
					graph.setBarThickness(6);
				}
			} else {
				graph.setBarThickness(6);
			}

			if(tickHeight != null ) {
				graph.setTickLength(((Integer)tickHeight).intValue());
				if (BaseInputComponent.branchFlag) {
					graph.setTickLength(3);
				}
			}
			else {
				graph.setTickLength(3);
			}

			if(tickPadding != null ) {
				graph.setPadding(((Integer)tickPadding).intValue());
				if (BaseInputComponent.branchFlag) {
					graph.setPadding(0);
				}
			}
			else {
				graph.setPadding(0);
			}

			// Runs last because updateFont needs the graph that was just created.
			updateFont();
		}

        @Override
        protected JComponent createComponent()
        {
			// Returns the current graph, which is null until onConfigure has run.
			return graph;
        }

		/**
		 * Takes the TOOLTIP-category font for currentDPI and scales it again through
		 * getDPIAdjustedFont before setting it on the graph.
		 */
		private void updateFont()
		{
			final Font fontBase = lookAndFeel.getFont(LookAndFeelController.FontCategory.TOOLTIP, currentDPI);
			final Font font = getDPIAdjustedFont(fontBase, currentDPI);
			graph.setFont(font);
		}

		/**
		 * Same fill scheme as the outer table but with its own key cycle. Breaking when step is 0
		 * fills exactly two slots.
		 */
		private static final String[] strings;
		static
		{
			final String[] decoded = new String[2];
			int slot = 0;
			String encoded = "";
			int step = -1;
			for (;;)
			{
				final char[] chars = encoded.toCharArray();
				final int length = chars.length;
				int index = 0;
				// entries of at most one character are decoded before the length is checked
				boolean decodeNext = length <= 1;
				for (;;)
				{
					if (decodeNext)
					{
						int key;
						switch (index % 5)
						{
						case 0:  key = 88; break;
						case 1:  key = 119; break;
						case 2:  key = 105; break;
						case 3:  key = 72; break;
						default:  key = 116; break;
						}
						chars[index] = (char) (chars[index] ^ key);
						++index;
					}
					if (length <= index)
						break;
					decodeNext = true;
				}
				decoded[slot] = new String(chars).intern();
				if (step == 0)
					break;
				++slot;
				encoded = "";
				++step;
			}
			strings = decoded;
		}
	}
}
