package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.ResponseStateAction;
import vue.exam.driver.control.evaluators.ResponseStateRuleSet;

/**
 * Applies the response state rule sets of an item: each time one of the item's inputs reports a
 * changed response, the rule sets are evaluated again and the actions of the conditions met
 * (enabling or disabling inputs) are performed.
 */
public final class ResponseStateController implements ResponseListener {
    private final ResponseStateRuleSet[] ruleSets;

    /**
     * Constructor; registers with each input controller of the item.
     *
     * @param ruleSets the response state rule sets of the item
     * @param controllers the input controllers of the item
     */
    public ResponseStateController(final ResponseStateRuleSet[] ruleSets,
                                   final ItemInputController[] controllers) {
        Validator.notNull("ruleSets", ruleSets);
        Validator.notNull("controllers", controllers);
        this.ruleSets = ruleSets;
        for (final ItemInputController controller : controllers) {
            controller.setCallback(this);
        }
    }

    /**
     * Evaluates the rule sets in order and performs the actions of the conditions met.
     */
    public void evaluate() {
        for (final ResponseStateRuleSet ruleSet : ruleSets) {
            for (final ResponseStateAction action : ruleSet.evaluate()) {
                action.perform();
            }
        }
    }

    @Override
    public void onEvent(final ResponseEvent event) {
        evaluate();
    }
}
