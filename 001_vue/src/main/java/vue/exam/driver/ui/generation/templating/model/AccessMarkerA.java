package vue.exam.driver.ui.generation.templating.model;

/**
 * Marker type for the package-private constructors.
 */
class AccessMarkerA
{
}
