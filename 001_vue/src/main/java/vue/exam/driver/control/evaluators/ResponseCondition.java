package vue.exam.driver.control.evaluators;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.driver.control.items.ResponseModel;

/**
 * A conditional block of response evaluators.
 *
 */
public final class ResponseCondition {
  private final List<ResponseAction> actions = new ArrayList<ResponseAction>();
  private EvaluationPoint allowedEvaluationPoint;
  private ResponseOperator operator;
  private String title;
  private String key;
  private boolean willContinue;
  /** Encoded labels and messages, decoded when the class is loaded. */
  private static final String[] STRINGS;

  static {
    final String[] decoded = new String[6];
    int slot = 0;
    String encoded = "";
    int stage = -1;
    decoding:
    while (true) {
      final int currentStage = stage;
      final char[] chars = encoded.toCharArray();
      final int length = chars.length;
      int position = 0;
      boolean decodeNext = length == 1;
      while (true) {
        if (decodeNext) {
          int index = position;
          while (true) {
            final char c = chars[index];
            final int mask;
            switch (position % 5) {
              case 0:
                mask = 122;
                break;
              case 1:
                mask = 77;
                break;
              case 2:
                mask = 35;
                break;
              case 3:
                mask = 22;
                break;
              default:
                mask = 77;
                break;
            }
            chars[index] = (char) (c ^ mask);
            position++;
            if (length != 0) {
              break;
            }
            index = length;
          }
          decodeNext = false;
          continue;
        }
        if (length <= position) {
          decoded[slot] = new String(chars).intern();
          if (currentStage == 4) {
            STRINGS = decoded;
            break decoding;
          }
          slot = currentStage + 2;
          encoded = "";
          stage = currentStage + 1;
          continue decoding;
        }
        decodeNext = true;
      }
    }
  }

  /**
   * Constructs a new <code>ResponseCondition</code>.
   *
   * @param node the root content node with which this condition is associated.
   * @param responseModels the array of response models from which the response and
   *     identifier variables are selected.
   * @param evaluatorFactory the factory which will produce response evaluators.
   * @param control the control object that may or may not override the actions of
   *     this condition.
   * @param initialVariables Template variables from the XML definition
   * @throws NullPointerException if <code>node</code> is null.
   * @throws IllegalArgumentException if the node type is not equal to {@link
   *     NodeType#RESPONSE_CONDITION}
   */
  public ResponseCondition(
      final ContentNode node,
      final ResponseModel[] responseModels,
      final SecondaryBeanFactory evaluatorFactory,
      final EvaluatorControl control,
      final List<Variable> initialVariables) {
    Validator.notNull(STRINGS[3], node);
    if (!node.getType().equals(NodeType.RESPONSE_CONDITION)) {
      throw new IllegalArgumentException(STRINGS[5] + node.getType());
    } else {
      willContinue = ((Boolean) node.getAttribute(AttributeKey.CONTINUE)).booleanValue();
      title = (String) node.getAttribute(AttributeKey.TITLE);
      key = (String) node.getAttribute(AttributeKey.RESPONSE_CONDITION_KEY);
      final String evaluationPoint =
          (String) node.getAttribute(AttributeKey.EVALUATED_WHEN);
      allowedEvaluationPoint =
          (evaluationPoint == null)
              ? EvaluationPoint.ALWAYS
              : EvaluationPoint.memberFromLabel(evaluationPoint);
      for (final ContentNode responseAction :
          (ContentNode[]) node.getAttribute(AttributeKey.RESPONSE_ACTIONS)) {
        final ResponseAction action =
            (ResponseAction) evaluatorFactory.createBean(responseAction);
        action.configure(responseAction, responseModels, control, initialVariables);
        actions.add(action);
      }
      final ContentNode[] operators =
          (ContentNode[]) node.getAttribute(AttributeKey.OPERATORS);
      final ContentNode operatorNode = operators[0];
      final Object nodeOfOperator = operatorNode.getAttribute(AttributeKey.OPERATORS);
      if (nodeOfOperator == null) {
        if (actions.get(0) instanceof ResponseOperator) {
          if (actions.size() == 1) {
            operator = (ResponseOperator) actions.get(0);
          } else {
            throw new IllegalStateException(STRINGS[4]);
          }
        } else {
          operator = new TrueOperator();
        }
      } else {
        operator = ResponseOperatorFactory.create(operatorNode, responseModels);
      }
    }
  }

  /**
   * Returns the boolean value <code>true</code> if this condition set can
   * evaluate conditions at the specified evaluation point, and <code>
   * false</code> otherwise.
   *
   * @param evaluationPoint the evaluation point being queried for ability to evaluate.
   * @return the boolean value <code>true</code> if this condition set can
   *     evaluate conditions at the specified evaluation point, and
   *     <code>false</code> otherwise.
   * @throws NullPointerException if <code>evaluationPoint</code> is null.
   */
  public boolean canEvaluate(final EvaluationPoint evaluationPoint) {
    Validator.notNull(STRINGS[1], evaluationPoint);
    if (allowedEvaluationPoint == EvaluationPoint.ALWAYS) {
      return true;
    } else {
      return evaluationPoint == allowedEvaluationPoint;
    }
  }

  /**
   * Evaluates all actions according to boolean operators associated with this
   * condition at the specified evaluation point.  Does nothing if <code>
   * canEvaluate(evaluationPoint)</code> returns the boolean value <code>
   * false</code>, or
   * <code>operator.isPerformActionsAllowed(operator.evaluate(evaluationPoint),
   * evaluationPoint)</code> returns <code>false</code>.
   *
   * @param evaluationPoint specifies the context in which the operators are being applied.
   * @param template variables with which the response condition's variables are evaluated.
   * @throws NullPointerException if <code>evaluationPoint</code> is null.
   */
  public void evaluate(
      final EvaluationPoint evaluationPoint, final List<Variable> template) {
    Validator.notNull(STRINGS[2], evaluationPoint);
    if (canEvaluate(evaluationPoint)) {
      final boolean operatorsMet = operator.evaluate(evaluationPoint);
      if (operator.isPerformActionsAllowed(operatorsMet, evaluationPoint)) {
        for (final ResponseAction action : actions) {
          action.perform(template);
        }
      }
    }
  }

  /**
   * Returns a <code>List</code> of the ResponseAction objects in this ResponseCondition.
   *
   * @return the response actions List
   */
  public List<ImmutableResponseAction> getResponseActions() {
    final List<ImmutableResponseAction> immutableActions =
        new ArrayList<ImmutableResponseAction>(actions.size());
    for (final ResponseAction action : actions) {
      immutableActions.add(action.getImmutableResponseAction());
    }
    return immutableActions;
  }

  /**
   * Returns the {@link ResponseOperator} of this condition.
   *
   * @return the {@link ResponseOperator} of this condition.
   */
  public ImmutableResponseOperator getResponseOperator() {
    return operator.getImmutableResponseOperator();
  }

  /**
   * Returns the correct response based on the response model given.
   *
   * @param responseModel the response model, not null
   * @return the correct response
   */
  public Collection<String> getResponses(final ResponseModel responseModel) {
    if (!StringUtil.isEmpty(key)) {
      return Arrays.asList(key);
    }
    return operator.getCorrectResponses(responseModel);
  }

  /**
   * Returns the title of this condition.
   *
   * @return the title of this condition.
   */
  public String getTitle() {
    return title;
  }

  /**
   * Returns the key of this condition.
   *
   * @return the key of this condition.
   */
  public String getKey() {
    return StringUtil.isEmpty(key) ? "" : key;
  }

  /**
   * Returns the names of all variables that this condition acts upon.
   *
   * @return the names of all variables that this condition acts upon.
   */
  public List<String> getVariableNames() {
    final List<String> variableNames = new ArrayList<String>(actions.size());
    for (final ResponseAction action : actions) {
      variableNames.addAll(action.getVariableNames());
    }
    return variableNames;
  }

  /**
   * Returns the boolean value <code>true</code> if this condition set is the correct
   * condition, and
   * <code>false</code> otherwise.
   *
   * @return the boolean value <code>true</code> if this condition set is the correct
   *     condition, and <code>false</code> otherwise.
   */
  public boolean isCorrectCondition() {
    return STRINGS[0].equalsIgnoreCase(title);
  }

  /**
   * Returns <code>true</code> if this response condition is met.
   *
   * @param evaluationPoint the context in which the operators are being applied
   * @return <code>true</code> if this response condition is met.
   * @throws NullPointerException if <code>evaluationPoint</code> is null
   */
  public boolean isMet(final EvaluationPoint evaluationPoint) {
    Validator.notNull(STRINGS[2], evaluationPoint);
    return allowedEvaluationPoint.canEvaluate(evaluationPoint)
        && operator.evaluate(evaluationPoint);
  }

  /**
   * Returns <code>true</code> if evaluation should continue from the perspective of the
   * item's body, <code>false</code> otherwise.
   *
   * @return <code>true</code> if evaluation should continue from the perspective of the
   *     item's body, <code>false</code> otherwise.
   */
  public boolean willContinue() {
    return willContinue;
  }
}
