/*
 * Declares sending feedback with those flags and adding or removing FeedbackListener callbacks.
 */
package vue.exam.driver.ui.controller;

public interface FeedbackSource {

	void sendFeedback(String feedback, boolean isQuestionFeedback, boolean showCorrectness);
	
	void addFeedbackListener(FeedbackListener f);
	
	void removeFeedbackListener(FeedbackListener f);
	
}
