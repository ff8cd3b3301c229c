package vue.exam.driver.ui.controllers;

/**
 * Marker argument type for the package-visible constructor of {@link FlushListener}.
 */
class AccessMarker {}
