package vue.exam.core.resource;

import java.awt.BasicStroke;
import java.awt.Stroke;

import vue.exam.driver.ui.swing.borders.BorderLine;

/**
 * A border resource: an optional outer line and an optional inner line.
 */
public class Border {
    /**
     * The styles of a border line.
     */
    public enum LineStyle {
        SOLID(null),
        DASHED(new float[] { 3f, 2f }),
        DOTTED(new float[] { 1f, 1f });

        /** the dash pattern in multiples of the line thickness, <code>null</code> for a solid line */
        private final float[] dashes;

        private LineStyle(float[] dashes) {
            this.dashes = dashes;
        }

        /**
         * @param thickness the thickness of the line
         * @return the stroke that draws the line
         */
        public Stroke getStroke(int thickness) {
            if (dashes == null) {
                return new BasicStroke(thickness);
            }
            float[] pattern = new float[dashes.length];
            for (int i = 0; i < dashes.length; i++) {
                pattern[i] = dashes[i] * Math.max(1, thickness);
            }
            return new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, pattern, 0f);
        }
    }

    private final BorderLine outerBorderLine;
    private final BorderLine innerBorderLine;

    /**
     * @param outerBorderLine the outer line, <code>null</code> for none
     * @param innerBorderLine the inner line, <code>null</code> for none
     */
    public Border(BorderLine outerBorderLine, BorderLine innerBorderLine) {
        this.outerBorderLine = outerBorderLine;
        this.innerBorderLine = innerBorderLine;
    }

    /**
     * @return the outer line, <code>null</code> for none
     */
    public BorderLine getOuterBorderLine() {
        return outerBorderLine;
    }

    /**
     * @return the inner line, <code>null</code> for none
     */
    public BorderLine getInnerBorderLine() {
        return innerBorderLine;
    }
}
