package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.ConditionEvaluator;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.control.providers.evaluation.VariableEvaluatorFilter;
import vue.exam.driver.ui.controllers.validator.RelationalOperator;

/**
 * The stopping rule of a VUE adaptive section: the section ends when its selection number of
 * items has been given, or when a variable of its evaluators meets the rule (such as the
 * standard error falling below a value).
 *
 */
final class StoppingRule {
  private final ProviderNode provider;
  private final String variableName;
  private final RelationalOperator operator;
  private final String value;

  StoppingRule(final ProviderNode provider, final ContentNode rule, final Assessment assessment) {
    Validator.notNull("provider", provider);
    Validator.notNull("rule", rule);
    this.provider = provider;
    this.variableName = (String) rule.getAttribute(AttributeKey.STOPPING_RULE_VARIABLE_NAME);
    this.operator =
        RelationalOperator.valueOf(((String) rule.getAttribute(AttributeKey.OPERATOR)).toUpperCase());
    this.value = String.valueOf((Object) rule.getAttribute(AttributeKey.VALUE));
  }

  private EvaluationProvider evaluator() {
    final EvaluationProvider evaluator = provider.getService(EvaluationProvider.class);
    if (evaluator != null && evaluator.hasVariable(variableName)) {
      return evaluator;
    }
    final List<EvaluationProvider> found =
        provider.findInAncestors(EvaluationProvider.class, new VariableEvaluatorFilter(variableName));
    return found.isEmpty() ? null : found.get(0);
  }

  /** @return <code>true</code> once the section has given its selection number of items */
  boolean isLimitReached() {
    final ContentNode selection = (ContentNode) provider.getNode().getAttribute(AttributeKey.SELECTION);
    final Integer limit =
        selection == null ? null : (Integer) selection.getAttribute(AttributeKey.SELECTION_NUMBER);
    final EvaluationProvider evaluator = provider.getService(EvaluationProvider.class);
    return limit != null && evaluator != null
        && evaluator.getJournalEntries(false).length >= limit.intValue();
  }

  /** @return <code>true</code> if the variable of the rule meets it */
  boolean isCriterionMet() {
    final EvaluationProvider evaluator = evaluator();
    if (evaluator == null || !evaluator.hasVariable(variableName)) {
      return false;
    }
    final Variable variable = evaluator.getVariable(variableName);
    return ConditionEvaluator.compare(
        operator, ConditionEvaluator.compareValues(variable.valueAsString(), value));
  }
}
