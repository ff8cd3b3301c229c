package vue.exam.driver.ui.components;

import vue.exam.driver.ui.accommodation.AccommodationEvent;

public interface StyleApplier {
	/**
	 * Apply a style to a component.
	 * @param decoration - Specify all selected fragments, have a given flag property.
	 */
	void apply(HighlightDecoration decoration);
	/**
	 * Apply accommodation event to a component.
	 * @param event - All loaded accommodations
	 */
	void apply(AccommodationEvent event);
	/**
	 * Undo previous applied style a component.
	 * @param event - All loaded  accommodations
	 */
	void revert(AccommodationEvent event);
	
	/**
	 * Apply character styles to a component
	 * @param fontSpec - font specifications
	 */
	void apply(FontSpec fontSpec);

	void apply(MediaSetting setting);
	void apply(FlaggedText flaggedText);
	void apply(ZoomFactorHolder holder);
	void apply(ColorSchemeOption option);
	void apply(BooleanOption option);
}
