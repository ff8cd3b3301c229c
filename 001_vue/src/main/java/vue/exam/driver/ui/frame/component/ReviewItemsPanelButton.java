/*
 * A panel button that also carries the review display policy, which starts as `NO_ITEMS_REQUIRED`
 * until `setDisplayPolicy` replaces it.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.generation.templating.model.review.ReviewButtonDisplayPolicy;

public class ReviewItemsPanelButton extends PanelButton
{
	static final long serialVersionUID = -5443828089196584311L;
	
	private ReviewButtonDisplayPolicy displayPolicy = ReviewButtonDisplayPolicy.NO_ITEMS_REQUIRED;
	
	public void setDisplayPolicy(final ReviewButtonDisplayPolicy displayPolicy)
	{
		Validator.notNull("", displayPolicy);
		
		this.displayPolicy = displayPolicy;
	}
	
	public ReviewButtonDisplayPolicy getDisplayPolicy()
	{
		return displayPolicy;
	}
}
