package vue.exam.core.resource;

import vue.exam.core.content.ExamStore;
import vue.exam.driver.ui.controller.ColorScheme;
import vue.exam.driver.ui.generation.Layout;

/**
 * Makes the resource containers that a {@link TestDeliveryResourceContainer} chains.
 */
public interface ResourceContainerFactory {
    /**
     * @return the path of the resources of a color scheme
     */
    String buildColorSchemeLocation(ResourceContainer resourceContainer, String colorSchemeID);

    /**
     * @return the container of the exam's own resources, <code>null</code> if it has none
     */
    ResourceContainer makeAssessmentResourceContainer(ExamStore examStore);

    /**
     * @return the container of a color scheme
     */
    ResourceContainer makeColorResourceContainer(ColorScheme colorScheme, ResourceContainer resourceContainer);

    /**
     * @return the container of the default language
     */
    ResourceContainer makeDefaultResourceContainer();

    /**
     * @return the container of a language
     */
    ResourceContainer makeLanguageResourceContainer(LanguageCode languageCode);

    /**
     * @return the container of a layout
     */
    ResourceContainer makeLayoutResourceContainer(Layout layout);
}
