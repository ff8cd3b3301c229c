/*
 * A score graph bar segment that keeps its own colour only under the default theme. Under any
 * other theme it returns the look and feel's foreground colour. The theme is checked on every
 * getColor call, so a theme change shows on the next call.
 */
package vue.exam.driver.ui.components;

import java.awt.Color;

import vue.exam.core.ui.graph.BarSegment;
import vue.exam.driver.ui.controller.LookAndFeelController;

final class ScoreGraphBarElement extends BarSegment {
    final ScoreGraphComponent owner;

    ScoreGraphBarElement(ScoreGraphComponent component, double value, Color color) {
        super(value, color);
        this.owner = component;
    }

    @Override
    public Color getColor() {
        // Themes other than the default use the foreground colour
        if (owner.lookAndFeel.getTheme().isDefault()) {
            return super.getColor();
        }
        return owner.lookAndFeel.getColor(LookAndFeelController.ColorCategory.FOREGROUND);
    }
}
