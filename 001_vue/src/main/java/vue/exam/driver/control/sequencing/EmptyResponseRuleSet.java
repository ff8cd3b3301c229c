package vue.exam.driver.control.sequencing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.driver.control.evaluators.ResponseCondition;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.items.ResponseModel;

/**
 * The rule set of an item that has no response rules: it has no conditions,
 * so none is met, and evaluating it yields its initial variables.
 */
class EmptyResponseRuleSet implements ResponseRuleSet {

    private final List<Variable> initialVariables;

    /**
     * @param initialVariables the variables the item starts with; null for none
     */
    EmptyResponseRuleSet(final List<Variable> initialVariables) {
        this.initialVariables = initialVariables == null
                ? Collections.<Variable>emptyList()
                : Collections.unmodifiableList(new ArrayList<Variable>(initialVariables));
    }

    @Override
    public boolean correctConditionsMet() {
        return false;
    }

    @Override
    public List<Variable> evaluate() {
        return new ArrayList<Variable>(initialVariables);
    }

    @Override
    public List<ResponseCondition> getConditions() {
        return Collections.emptyList();
    }

    @Override
    public List<ResponseCondition> getCorrectConditions() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getCorrectResponse(final ResponseModel responseModel) {
        return Collections.emptyList();
    }

    @Override
    public List<Variable> getInitialVariables() {
        return initialVariables;
    }

    @Override
    public Collection<ImmutableResponseOperator> getCorrectResponseOperators() {
        return Collections.emptyList();
    }
}
