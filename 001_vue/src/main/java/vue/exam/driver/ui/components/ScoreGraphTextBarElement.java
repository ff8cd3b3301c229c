/*
 * A score graph tick carrying a value and two texts. It keeps its own colour only under the
 * default theme and otherwise returns the look and feel's foreground colour. The theme is checked
 * again on every getColor call.
 */
package vue.exam.driver.ui.components;

import java.awt.Color;

import vue.exam.core.ui.graph.GraphTick;
import vue.exam.driver.ui.controller.LookAndFeelController;

final class ScoreGraphTextBarElement extends GraphTick {
    final ScoreGraphComponent owner;

    ScoreGraphTextBarElement(ScoreGraphComponent component, double value, String text0, String text1, Color color) {
        super(value, text0, text1, color);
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
