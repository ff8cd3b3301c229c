/* Stand-in for the Windows look-and-feel borders of the JDK (com.sun.java.swing.plaf.windows), which a Linux JDK lacks: the dashed focus border. */
package com.sun.java.swing.plaf.windows;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class WindowsBorders {

    /** A dotted rectangle of the given colour and thickness, as drawn around a focused button. */
    public static class DashedBorder extends LineBorder {

        private static final long serialVersionUID = 1L;

        public DashedBorder(final Color color, final int thickness) {
            super(color, thickness);
        }

        @Override
        public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
            final Color oldColor = g.getColor();
            g.setColor(this.lineColor);
            for (int i = 0; i < this.thickness; i++) {
                BasicGraphicsUtils.drawDashedRect(g, x + i, y + i, width - i - i, height - i - i);
            }
            g.setColor(oldColor);
        }
    }
}
