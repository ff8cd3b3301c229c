/*
 * Builds the two evaluators of an ACT lookup evaluation from its content node. createEvaluators
 * reads the input variable name, the lookup table and the transformation from the node's
 * evaluation parameters, and copies the table into a map of whole numbers. It returns two
 * LookupVariableEvaluator instances that share the journal, input, table and transformation and
 * differ only in the variable name they produce.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.LookupTransformation;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.evaluation.BaseEvaluationEngine;
import vue.exam.driver.control.providers.evaluation.Evaluator;

/**
 * The ACT lookup engine: looks the value of an input variable up in a table of whole numbers,
 * transforming values the table lacks.  It gives the looked-up value as both the lookup value
 * and the percentile rank.
 *
 */
public final class ACTLookupEvaluator extends BaseEvaluationEngine {
  /** The log of the lookups. */
  static final Category logger = Logger.getLogger(ACTLookupEvaluator.class);

  @Override
  public EvaluationEngineType getEngineType() {
    return EvaluationEngineType.ACT_LOOKUP;
  }

  @Override
  protected Evaluator[] createEvaluators(final ContentNode node) {
    // The node must be an evaluation node; this is checked before any parameter is read.
    Validator.isEqual("node type", NodeType.EVALUATION, node.getType());
    final ContentNode parameters = (ContentNode) node.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    final String input = (String) parameters.getAttribute(AttributeKey.INPUT_VARNAME);
    // Only the table is checked below; the input name and the transformation are passed on as
    // read, even if null.
    final Map<?, ?> entries = (Map<?, ?>) parameters.getAttribute(AttributeKey.LOOKUP_TABLE);
    Validator.notNull("lookup table", entries);
    // The TreeMap sorts by numeric value, so the key 9 comes before 10, unlike in string order.
    final SortedMap<Integer, Integer> table = new TreeMap<Integer, Integer>();
    for (final Map.Entry<?, ?> entry : entries.entrySet()) {
      // Keys and values are trimmed and parsed, so " 12 " → "34" becomes 12 → 34. A non-numeric
      // entry throws NumberFormatException, and keys that parse to the same number keep the entry
      // iterated last.
      table.put(Integer.valueOf(String.valueOf(entry.getKey()).trim()),
          Integer.valueOf(String.valueOf(entry.getValue()).trim()));
    }
    final LookupTransformation transformation =
        (LookupTransformation) parameters.getAttribute(AttributeKey.LOOKUP_TRANSFORMATION);
    return new Evaluator[] {
      new LookupVariableEvaluator(getJournal(), input, table, transformation,
          VariableName.LOOKUP_VALUE.getName()),
      new LookupVariableEvaluator(getJournal(), input, table, transformation,
          VariableName.PERCENTILE_RANK.getName())
    };
  }
}
