package vue.exam.core.ui.swing.text;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The factory that creates a scaled view for the root block.
 */
final class ScaledViewFactory extends HTMLEditorKit.HTMLFactory {

	@Override
	public View create(final Element elem) {
		final View defaultView = super.create(elem);
		if (defaultView instanceof BlockView && null == elem.getParentElement()) {
			return new ScaledBlockView(elem, View.Y_AXIS);
		}
		return defaultView;
	}

}
