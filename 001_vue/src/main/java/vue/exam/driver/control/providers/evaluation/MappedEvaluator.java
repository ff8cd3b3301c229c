package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;

/**
 * The mapped engine: maps the value of an input variable through a table.  When every value
 * of the table is a number and no neighbour key is named, the value is interpolated linearly
 * between the two nearest entries; otherwise the value of an entry is looked up, taking the
 * neighbour named by the key (lower, upper or nearest) when there is no exact entry.
 *
 */
public class MappedEvaluator extends BaseEvaluationEngine {
  /** The names of the neighbours a string lookup may take. */
  static final Set<String> validKeys =
      Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("lower", "upper", "nearest")));

  /** The table, from input values to mapped values (numbers or strings). */
  SortedMap table;
  /** The neighbour named for lookups, or null. */
  String key;
  /** The name of the input variable. */
  String journalKey;
  /** The number of decimals of interpolated values. */
  int precision;
  /** The rounding of interpolated values. */
  RoundingMode roundingMode;

  @Override
  public EvaluationEngineType getEngineType() {
    return EvaluationEngineType.MAPPED;
  }

  @Override
  protected Evaluator[] createEvaluators(final ContentNode node) {
    Validator.isEqual("node type", NodeType.EVALUATION, node.getType());
    final ContentNode parameters = (ContentNode) node.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    journalKey = (String) parameters.getAttribute(AttributeKey.INPUT_VARNAME);
    Validator.notEmpty("input variable name", journalKey);
    final Integer digits = (Integer) parameters.getAttribute(AttributeKey.PRECISION);
    precision = digits == null ? 0 : digits.intValue();
    roundingMode = parseRoundingMode((String) parameters.getAttribute(AttributeKey.ROUNDING_MODE));
    final String neighbour = (String) parameters.getAttribute(AttributeKey.RESPONSE_CONDITION_KEY);
    key = neighbour == null ? null : neighbour.trim().toLowerCase();
    final Map<?, ?> entries = (Map<?, ?>) parameters.getAttribute(AttributeKey.LOOKUP_TABLE);
    Validator.notNull("lookup table", entries);
    if (entries.isEmpty()) {
      throw new IllegalStateException("empty lookup table");
    }
    final SortedMap<Double, Object> sorted = new TreeMap<Double, Object>();
    boolean numeric = true;
    for (final Map.Entry<?, ?> entry : entries.entrySet()) {
      final Object value = toNumberIfPossible(entry.getValue());
      numeric &= value instanceof Double;
      sorted.put(Double.valueOf(String.valueOf(entry.getKey()).trim()), value);
    }
    table = sorted;
    final String outcome = VariableName.MAPPED_VALUE.getName();
    final Evaluator evaluator =
        numeric && key == null
            ? new LinearInterpolationEvaluator(this, outcome)
            : new StringLookupEvaluator(this, outcome);
    return new Evaluator[] {evaluator};
  }

  private static Object toNumberIfPossible(final Object value) {
    if (value instanceof Number) {
      return Double.valueOf(((Number) value).doubleValue());
    }
    try {
      return Double.valueOf(String.valueOf(value).trim());
    } catch (final NumberFormatException notNumber) {
      return String.valueOf(value);
    }
  }

  /**
   * Returns the value of a numeric variable as a double.
   *
   * @param input the variable, not null
   * @return its value
   * @throws NumberFormatException if the variable is not numeric
   */
  static Double toDouble(final Variable input) {
    Validator.notNull("input", input);
    return Double.valueOf(input.valueAsString());
  }
}
