/*
 * Scales a block's painting, sizes and coordinate mapping by a factor read from a document
 * property, which defaults to 1.0. The superclass always works in unscaled units. Reported spans
 * are multiplied by the factor and the layout size is divided by it, so the two agree. paint
 * applies the factor as a transform, modelToView multiplies the superclass's rectangle and
 * viewToModel divides the point and allocation before delegating.
 */
package vue.exam.core.ui.swing.text;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.html.BlockView;

/**
 * Block view that scales its content by the document's scale factor.
 */
class ScaledBlockView extends BlockView{
    ScaledBlockView(final Element elem, final int axis) {
		super(elem, axis);
	}
    
    /** Key used to retreive the scale factor. */
	static final String scaleKey = "".intern();

	/**
	 * Returns the document's scale factor, or 1.0 if none is set.
	 */
	public double getScale() {
		// The scale is read on every call, so changing the property takes effect at the next
		// layout or paint.
		final Object value = getDocument().getProperty(scaleKey);
		if (null != value) {
			// The property must be a Double. Any other type throws ClassCastException when it is
			// unboxed.
			return (double)value;
		}
		return 1.0;
	}

    @Override
    public void paint(final Graphics g, final Shape allocation) {
    	final Graphics2D g2 = (Graphics2D)g;
    	g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    	final double scale = getScale();
    	// The transform is saved and restored so that later painting on the same Graphics is not
    	// scaled.
    	final AffineTransform oldXform = g2.getTransform();
		g2.scale(scale, scale);
		super.paint(g2, allocation);
		g2.setTransform(oldXform);

    }

    @Override
    public float getMinimumSpan(final int axis) {
    	// For example, a minimum span of 200 at scale 1.5 is reported as 300. The maximum and
    	// preferred spans below follow the same rule.
    	return (float)(super.getMinimumSpan(axis) * getScale());
    }

    @Override
    public float getMaximumSpan(final int axis) {
    	return (float)(super.getMaximumSpan(axis) * getScale());
    }

    @Override
    public float getPreferredSpan(final int axis) {
    	return (float)(super.getPreferredSpan(axis) * getScale());
    }

    @Override
    protected void layout(final int width, final int height) {
    	// This undoes the span scaling. A width of 300 at scale 1.5 lays out at 200, and intValue
    	// truncates any fraction.
    	final Double scaledWidth = width / getScale();
    	final Double scaledHeight = height / getScale();
    	super.layout(scaledWidth.intValue(), scaledHeight.intValue());    
    }

    @Override
    public Shape modelToView(final int pos, final Shape a, final Position.Bias b)
		throws BadLocationException {
    	final double scale = getScale();
        final Rectangle alloc = super.modelToView(pos, a.getBounds(), b).getBounds();
        // Compound assignment narrows back to int and truncates. For example, x=7 at scale 1.5
        // becomes 10.
        alloc.x *= scale;
        alloc.y *= scale;
        alloc.width *= scale;
        alloc.height *= scale;
        return alloc;
    }

    @Override
    public int viewToModel(final float x, final float y, final Shape a, final Position.Bias[] bias) {
    	final double scale = getScale();
    	final Rectangle alloc = a.getBounds();
    	// The point and allocation are mapped back to unscaled space, the inverse of modelToView.
    	final float scaledX = (float) (x / scale);
    	final float scaledY = (float) (y / scale);
    	alloc.x /= scale;
    	alloc.y /= scale;
    	alloc.width /= scale;
    	alloc.height /= scale;
        return super.viewToModel(scaledX, scaledY, alloc, bias);
    }
}
