package vue.exam.core.resource;

import java.util.Collection;

import vue.exam.driver.ui.controller.ColorScheme;

/**
 * The resource container of a delivery, whose language and color scheme can be switched.
 */
public interface TestDeliveryResourceContainer extends ResourceContainer {
    /**
     * @param colorScheme the color scheme to use
     */
    void setColorScheme(ColorScheme colorScheme);

    /**
     * @param languageCode the language to use
     */
    void setLanguageCode(LanguageCode languageCode);

    /**
     * Checks that the resources of the color schemes can be found.
     * @param colorSchemeList the color schemes
     */
    void validateColorSchemes(Collection<ColorScheme> colorSchemeList);
}
