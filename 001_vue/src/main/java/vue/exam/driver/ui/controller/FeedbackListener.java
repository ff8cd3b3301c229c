/*
 * Callback receiving feedback text with flags for question-level feedback and showing correctness.
 */
package vue.exam.driver.ui.controller;

public interface FeedbackListener {
	
	void displayMaterialFeedback(final String feedback, 
			final boolean isQuestionFeedback, final boolean showCorrectness);
	
}
