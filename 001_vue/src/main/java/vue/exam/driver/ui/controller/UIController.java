package vue.exam.driver.ui.controller;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.components.ComponentProvider;

public interface UIController {
	
	public static Class<?>[] requiredTypes = 
            new Class<?>[] {
                ResourceContainer.class, 
                ComponentProvider.class, 
                LookAndFeelController.class };
	
	/**
	 * Replaces every occurrence of each target in the text with the
	 * replacement that follows it in args.
	 *
	 * @param uuid the text to process
	 * @param args (String, String...) pairs of targets and their replacements
	 * @return the text with all targets replaced
	 */
	public String replaceTokens(final String uuid, Object...args);

	@Deprecated
	public LookAndFeelController getLookAndFeel();
	
	public void showBusy();
	
	public boolean isEnabled();
	
	/**
     *  Attaches the delivery frame; fails if a frame is already attached.
     */
    void attach();
	
	public void release();
	
	public void setEnabled(boolean isEnabled);
	
	void hideBusy();

}
