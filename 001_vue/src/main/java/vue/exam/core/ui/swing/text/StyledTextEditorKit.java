package vue.exam.core.ui.swing.text;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Editor kit of styled item text: paragraphs with tab stop handling and aligned, media scaled images.
 */
@SuppressWarnings("serial")
public class StyledTextEditorKit extends StyledEditorKit {

	private final ViewFactory factory = new StyledTextViewFactory();

	/** Indices of the page components that the text embeds, in order of appearance. */
	private Integer[] pageComponentIndices = new Integer[0];

	@Override
	public ViewFactory getViewFactory() {
		return factory;
	}

	/**
	 * @param pageComponentIndices Indices of the page components that the text embeds.
	 */
	public void setPageComponentIndices(final Integer[] pageComponentIndices) {
		this.pageComponentIndices = pageComponentIndices.clone();
	}

	/**
	 * Creates the views of the styled text elements.
	 */
	private static final class StyledTextViewFactory implements ViewFactory {

		@Override
		public View create(final Element elem) {
			final String kind = elem.getName();
			if (AbstractDocument.ParagraphElementName.equals(kind)) {
				return new TabParagraphView(elem);
			} else if (AbstractDocument.SectionElementName.equals(kind)) {
				return new BoxView(elem, View.Y_AXIS);
			} else if (StyleConstants.ComponentElementName.equals(kind)) {
				return new ComponentView(elem);
			} else if (StyleConstants.IconElementName.equals(kind)) {
				return new ImageIconView(elem);
			}
			return new LabelView(elem);
		}
	}
}
