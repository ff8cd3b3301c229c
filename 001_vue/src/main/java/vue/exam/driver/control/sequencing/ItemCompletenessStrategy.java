package vue.exam.driver.control.sequencing;

import vue.exam.driver.control.items.ResponseModel;

/**
 * Decides whether the responses of an item make it complete.
 */
public interface ItemCompletenessStrategy {

    boolean isComplete(ResponseModel[] models);
}
