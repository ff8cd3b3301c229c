package vue.exam.driver.ui.controller;

import javax.swing.plaf.ColorUIResource;

/**
 * The colours a colour scheme gives the Metal theme; a colour left
 * <code>null</code> keeps the default theme's.
 */
final class ThemeSource {
    ColorUIResource controlHighlight;
    ColorUIResource controlInfo;
    ColorUIResource controlShadow;
    ColorUIResource focusColor;
    ColorUIResource primary1;
    ColorUIResource primary2;
    ColorUIResource primary3;
    ColorUIResource primaryControlHighlight;
    ColorUIResource primaryControlInfo;
    ColorUIResource secondary1;
    ColorUIResource secondary2;
    ColorUIResource secondary3;
}
