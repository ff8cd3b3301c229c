/*
 * Supplies Swing's Metal look and feel with colors taken from a ThemeSource, falling back color by
 * color to the DefaultMetalTheme value. Each overridden getter reads the matching ThemeSource
 * field on every call and delegates to the superclass getter when that field is null. A source may
 * therefore set any subset of colors and leave the rest at their defaults. The source is held by
 * reference, so later changes to its fields show up in later getter calls.
 */
package vue.exam.driver.ui.controller;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A custom metal theme implementation.
 * <p>
 * This class will use the provided theme source whenever it has the value
 * requested.  The values not provided by the theme source will be replaced
 * with the ones provided by DefaultMetalTheme class.
 *
 */
final class CustomMetalTheme
        extends DefaultMetalTheme {
    /**
     * Holds the overriding colors, where a null field means "use the default". The constructor
     * does not check this reference, so with a null source every getter throws
     * NullPointerException.
     */
    final ThemeSource themeSource;

    CustomMetalTheme(final ThemeSource themeSource) {
        this.themeSource = themeSource;
    }

    @Override
    public ColorUIResource getControlHighlight() {
        // Every getter below follows the same pattern: a non-null controlHighlight wins; otherwise
        // DefaultMetalTheme's own control highlight is returned.
        return themeSource.controlHighlight != null ? themeSource.controlHighlight : super.getControlHighlight();
    }

    @Override
    public ColorUIResource getControlInfo() {
        return themeSource.controlInfo != null ? themeSource.controlInfo : super.getControlInfo();
    }

    @Override
    public ColorUIResource getControlShadow() {
        return themeSource.controlShadow != null ? themeSource.controlShadow : super.getControlShadow();
    }

    @Override
    public ColorUIResource getFocusColor() {
        return themeSource.focusColor != null ? themeSource.focusColor : super.getFocusColor();
    }

    @Override
    public ColorUIResource getPrimary1() {
        // Metal derives many other colors from primary1 to primary3 and secondary1 to secondary3,
        // so these overrides reach further than their own getters.
        return themeSource.primary1 != null ? themeSource.primary1 : super.getPrimary1();
    }

    @Override
    public ColorUIResource getPrimary2() {
        return themeSource.primary2 != null ? themeSource.primary2 : super.getPrimary2();
    }

    @Override
    public ColorUIResource getPrimary3() {
        return themeSource.primary3 != null ? themeSource.primary3 : super.getPrimary3();
    }

    @Override
    public ColorUIResource getPrimaryControlHighlight() {
        return themeSource.primaryControlHighlight != null ? themeSource.primaryControlHighlight : super.getPrimaryControlHighlight();
    }

    @Override
    public ColorUIResource getPrimaryControlInfo() {
        return themeSource.primaryControlInfo != null ? themeSource.primaryControlInfo : super.getPrimaryControlInfo();
    }

    @Override
    public ColorUIResource getSecondary1() {
        return themeSource.secondary1 != null ? themeSource.secondary1 : super.getSecondary1();
    }

    @Override
    public ColorUIResource getSecondary2() {
        return themeSource.secondary2 != null ? themeSource.secondary2 : super.getSecondary2();
    }

    @Override
    public ColorUIResource getSecondary3() {
        return themeSource.secondary3 != null ? themeSource.secondary3 : super.getSecondary3();
    }
}
