package vue.exam.core.ui.swing.text;

import javax.swing.JTextPane;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Text pane that shows HTML scaled by a zoom factor.
 */
@SuppressWarnings("serial")
public class ScaledTextPane extends JTextPane {

	/**
	 * @param text HTML shown in the pane.
	 */
	public ScaledTextPane(final String text) {
		setEditorKit(new ScaledEditorKit());
		setText(text);
	}

	/**
	 * Scales the shown HTML by the given factor.
	 * @param factor 1.0 for the natural size.
	 */
	public void setZoomFactor(final double factor) {
		getDocument().putProperty(ScaledBlockView.scaleKey, Double.valueOf(factor));
		revalidate();
		repaint();
	}

	/**
	 * HTML kit whose root block is scaled.
	 */
	private static final class ScaledEditorKit extends HTMLEditorKit {

		private static final long serialVersionUID = 1L;

		private final ViewFactory factory = new ScaledViewFactory();

		@Override
		public ViewFactory getViewFactory() {
			return factory;
		}
	}
}
