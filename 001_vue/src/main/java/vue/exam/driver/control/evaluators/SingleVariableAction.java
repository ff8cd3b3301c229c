package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseActionImpl;
import vue.exam.core.script.api.ResponseActionType;
import vue.exam.driver.control.items.ResponseModel;

/**
 * An action that computes a new value of one named variable from its current value and the
 * value given in the content.
 *
 */
public abstract class SingleVariableAction implements ResponseAction {
  private String variableName;
  private String value;
  private boolean configured;

  /**
   * Computes the new value of the target variable.
   *
   * @param target the current variable
   * @return the new variable
   */
  public abstract Variable calculate(Variable target);

  /**
   * Checks that the node is of the type of this action.
   *
   * @param node the node
   * @throws IllegalArgumentException if the node is of another type
   */
  protected abstract void checkNodeType(ContentNode node);

  /**
   * Returns the type of this action.
   *
   * @return the type of this action
   */
  protected abstract ResponseActionType getResponseActionType();

  @Override
  public void configure(
      final ContentNode node,
      final ResponseModel[] responses,
      final EvaluatorControl control,
      final List<Variable> variables) {
    Validator.notNull("node", node);
    checkNodeType(node);
    variableName = (String) node.getAttribute(AttributeKey.VARIABLE_NAME);
    value = (String) node.getAttribute(AttributeKey.VALUE);
    configured = true;
  }

  /**
   * Throws if {@link #configure} has not been called.
   *
   * @throws IllegalStateException if this action is not configured
   */
  protected final void checkConfigured() {
    if (!configured) {
      throw new IllegalStateException(getClass().getName());
    }
  }

  /**
   * Returns the name of the target variable.
   *
   * @return the name of the target variable
   */
  protected final String getVariableName() {
    return variableName;
  }

  /**
   * Returns the value given in the content.
   *
   * @return the value given in the content
   */
  protected final String getValue() {
    return value;
  }

  /** Replaces the target variable, found ignoring case, by its calculated value. */
  @Override
  public void perform(final List<Variable> variables) {
    checkConfigured();
    for (final ListIterator<Variable> it = variables.listIterator(); it.hasNext(); ) {
      final Variable current = it.next();
      if (current.getName().equalsIgnoreCase(variableName)) {
        final Variable result = calculate(current);
        result.setTitle(current.getTitle());
        result.addAllSubVariables(current.getSubVariables());
        it.set(result);
      }
    }
  }

  @Override
  public List<String> getVariableNames() {
    checkConfigured();
    return Collections.singletonList(variableName);
  }

  @Override
  public ImmutableResponseAction getImmutableResponseAction() {
    checkConfigured();
    return new ImmutableResponseActionImpl(value, getResponseActionType(), getVariableNames());
  }
}
