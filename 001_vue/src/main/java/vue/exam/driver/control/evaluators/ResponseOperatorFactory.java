package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.items.ResponseModel;

/**
 * A factory class for generating operator objects from their configuration.
 * This class is fully static and cannot be instantiated.
 *
 */
public final class ResponseOperatorFactory {
  /** The node types of evaluators that indicate the test for comparison evaluators. */
  private static final Collection<NodeType> COMPARISON_OPERATORS =
      new ArrayList<NodeType>();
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
                mask = 79;
                break;
              case 1:
                mask = 112;
                break;
              case 2:
                mask = 68;
                break;
              case 3:
                mask = 65;
                break;
              default:
                mask = 97;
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

  static {
    COMPARISON_OPERATORS.add(NodeType.EQUALITY_OPERATOR);
    COMPARISON_OPERATORS.add(NodeType.LESS_THAN_OPERATOR);
    COMPARISON_OPERATORS.add(NodeType.GREATER_THAN_OPERATOR);
    COMPARISON_OPERATORS.add(NodeType.UNANSWERED_OPERATOR);
    COMPARISON_OPERATORS.add(NodeType.CHEATING_OCCURRED_OPERATOR);
  }

  /** Not to be instantiated.  The constructor is private and never called. */
  private ResponseOperatorFactory() {
    // Intentionally empty
  }

  /**
   * Creates and returns an array of <code>ResponseOperator</code> objects from an array of
   * <code>ContentNode</code>s.
   *
   * @param nodes the root content nodes of the operators to create
   * @param models the response models to which these operators should be targeted
   * @return an array of <code>ResponseOperator</code> objects from an array of <code>
   *     ContentNode</code>s.
   * @throws IllegalArgumentException if the <code>ContentNode</code>s do not represent
   *     operators.
   */
  public static ResponseOperator[] create(
      final ContentNode[] nodes, final ResponseModel[] models) {
    Validator.notEmpty(STRINGS[1], nodes);
    Validator.notEmpty(STRINGS[0], models);
    final ResponseOperator[] evaluators = new ResponseOperator[nodes.length];
    for (int index = 0, len = nodes.length; index < len; index++) {
      evaluators[index] = create(nodes[index], models);
    }
    return evaluators;
  }

  /**
   * Creates and returns a <code>ResponseOperator</code> object from a <code>ContentNode</code>.
   *
   * @param node the root of the operator to create
   * @param models the response models to which this operator should be targeted
   * @return a <code>ResponseOperator</code> object from a <code>ContentNode</code>.
   * @throws IllegalArgumentException if <code>node.getType()</code> does not
   *     represent a valid {@link ResponseOperator} type.
   */
  public static ResponseOperator create(
      final ContentNode node, final ResponseModel[] models) {
    Validator.notNull(STRINGS[4], node);
    Validator.notEmpty(STRINGS[0], models);
    if (COMPARISON_OPERATORS.contains(node.getType())) {
      return createComparisonOperator(node, models);
    } else if (NodeType.LOGICAL_OPERATOR.equals(node.getType())) {
      return createLogicalOperator(node, models);
    } else {
      throw new IllegalArgumentException(STRINGS[3] + node.getType().toString());
    }
  }

  /**
   * Returns the correct comparison operator based upon the configuration of the node
   * specified.
   *
   * @param node the node, not null
   * @param models the response models, not null
   * @return the operator, or null if no response model matches the node's response name
   * @throws IllegalArgumentException if the node's type is unknown
   */
  private static ResponseOperator createComparisonOperator(
      final ContentNode node, final ResponseModel[] models) {
    Validator.notNull(STRINGS[2], node);
    Validator.notEmpty(STRINGS[0], models);
    final ResponseModel model =
        locateResponse(models, (String) node.getAttribute(AttributeKey.RESPONSE_NAME));
    if (model == null) {
      return null;
    }
    if (node.getType().equals(NodeType.EQUALITY_OPERATOR)) {
      final boolean caseSensitive =
          ((Boolean) node.getAttribute(AttributeKey.CASE_SENSITIVE)).booleanValue();
      final WhiteSpace whiteSpaceHandling =
          WhiteSpace.selectorFromString(
              (String) node.getAttribute(AttributeKey.WHITESPACE));
      return new EqualityOperator(
          model,
          (String) node.getAttribute(AttributeKey.VALUE),
          caseSensitive,
          whiteSpaceHandling);
    }

    if (node.getType().equals(NodeType.LESS_THAN_OPERATOR)) {
      return new LessThanOperator(
          model, (String) node.getAttribute(AttributeKey.VALUE));
    }

    if (node.getType().equals(NodeType.GREATER_THAN_OPERATOR)) {
      return new GreaterThanOperator(
          model, (String) node.getAttribute(AttributeKey.VALUE));
    }

    if (node.getType().equals(NodeType.UNANSWERED_OPERATOR)) {
      return new UnansweredOperator(model);
    }

    if (node.getType().equals(NodeType.CHEATING_OCCURRED_OPERATOR)) {
      return new CheatingDetectionOperator(model);
    }
    throw new IllegalArgumentException(STRINGS[3] + node.toString());
  }

  /**
   * Returns the correct logical operator based upon the configuration of the node
   * specified.
   *
   * @param node the node, not null
   * @param models the response models, not null
   * @return the operator, or a {@link TrueOperator} if the node has no child operators
   * @throws IllegalArgumentException if the node's boolean operation is unknown
   */
  private static ResponseOperator createLogicalOperator(
      final ContentNode node, final ResponseModel[] models) {
    Validator.notNull(STRINGS[2], node);
    Validator.notEmpty(STRINGS[0], models);
    final ContentNode[] children =
        (ContentNode[]) node.getAttribute(AttributeKey.OPERATORS);
    if (children == null) {
      return new TrueOperator();
    }
    final BooleanOperation op =
        (BooleanOperation) node.getAttribute(AttributeKey.BOOLEAN_OPERATION);
    final ResponseOperator[] evaluators = create(children, models);
    if (op.equals(BooleanOperation.AND)) {
      return new AndOperator(evaluators);
    } else if (op.equals(BooleanOperation.NOT)) {
      return new NotOperator(evaluators);
    } else if (op.equals(BooleanOperation.OR)) {
      return new OrOperator(evaluators);
    } else {
      throw new IllegalArgumentException(STRINGS[5] + op.toString());
    }
  }

  /**
   * Returns the response model whose identifier matches the responseIdentifier specified,
   * ignoring case.
   *
   * @param models the response models, not null
   * @param responseIdentifier the name of the response variable
   * @return the matching model, or null if none matches
   */
  private static ResponseModel locateResponse(
      final ResponseModel[] models, final String responseIdentifier) {
    for (final ResponseModel model : models) {
      if (model.getIdentifier().equalsIgnoreCase(responseIdentifier)) {
        return model;
      }
    }
    return null;
  }
}
