/*
 * Exercises the evaluation engines on content nodes built in the test and on journals made from
 * dynamic proxies. It covers summation, scaling, mapped lookup with interpolation, rounding and
 * string neighbours, adaptive grading, conditional pass/fail grading, a provider with no engines,
 * and two theta estimator cases. Most engine cases go through evaluate, which initializes the
 * engine with an EVALUATION node holding the engine type and its parameter node, then asks for one
 * result variable by key. The helpers stub, answers, journal, entry and node build every input
 * without an exam store.
 */
package vue.exam.driver.control.providers.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.MaximumLikelihoodPreviousEstimateMode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.ConditionEvaluator;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.sequencing.ItemJournal;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

public class EvaluationEngineTest {

  /** Proxy of an interface answering the named methods, and null otherwise. */
  @SuppressWarnings("unchecked")
  private static <T> T stub(final Class<T> type, final Map<String, Object> answers) {
    return (T) Proxy.newProxyInstance(EvaluationEngineTest.class.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          final Object answer = answers.get(method.getName());
          if (answer == null && method.getReturnType() == boolean.class) {
            return Boolean.FALSE;
          }
          return answer;
        });
  }

  /**
   * Arguments alternate between name and value. An odd count makes pairs[i + 1] throw
   * ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
   */
  private static Map<String, Object> answers(final Object... pairs) {
    final Map<String, Object> map = new HashMap<String, Object>();
    for (int i = 0; i < pairs.length; i += 2) {
      map.put((String) pairs[i], pairs[i + 1]);
    }
    return map;
  }

  /** The journal of a section: its entries and the variables of its other evaluators. */
  private static EvaluationListener journal(final ItemJournalEntry[] entries, final Variable... variables) {
    // Variables are found by name, and a name that was not given yields null. Both names in each
    // method pair get the same answer, and every other method returns null.
    final Map<String, Variable> byName = new HashMap<String, Variable>();
    for (final Variable variable : variables) {
      byName.put(variable.getName(), variable);
    }
    return (EvaluationListener) Proxy.newProxyInstance(
            EvaluationEngineTest.class.getClassLoader(), new Class<?>[] {EvaluationListener.class},
            (proxy, method, args) -> {
              switch (method.getName()) {
                case "getEntries":
                case "getJournalEntries":
                  return entries;
                case "getVariable":
                case "findVariable":
                  return byName.get(args[0]);
                default:
                  return null;
              }
            });
  }

  /**
   * An answered entry, scored or unscored as asked, whose SCORE variable holds the given score.
   * isUnscored is always the opposite of isScored.
   */
  private static ItemJournalEntry entry(final boolean scored, final int score) {
    return stub(ItemJournalEntry.class, answers("isAnswered", Boolean.TRUE, "isScored", scored,
        "isUnscored", !scored, "getVariable", new IntegerVariable("SCORE", score)));
  }

  /**
   * Uses the same alternating key and value layout as answers. The node gets no name.
   */
  private static ContentNode node(final NodeType type, final Object... attributes) {
    final ContentNode node = new ContentNode(type, null);
    for (int i = 0; i < attributes.length; i += 2) {
      node.setAttribute((AttributeKey) attributes[i], attributes[i + 1]);
    }
    return node;
  }

  private static ContentNode engineNode(final EvaluationEngineType type, final ContentNode parameters) {
    return node(NodeType.EVALUATION, AttributeKey.EVALUATION_ENGINE, type,
        AttributeKey.EVALUATION_PARAMETERS, parameters);
  }

  /**
   * The order is fixed: initialize binds the engine to its node and journal, then evaluate
   * computes the variable named by key. The second argument is always null here.
   */
  private static Variable evaluate(final BaseEvaluationEngine engine, final ContentNode node,
      final EvaluationListener journal, final String key) {
    engine.initialize(node, journal);
    return engine.evaluate(key, null);
  }

  @Test
  public void summationAddsTheScoresOfScoredEntries() {
    // Scores 2 and 3 are scored and 5 is not, so the expected sum is 2 + 3 = 5.
    final ItemJournalEntry[] entries = {entry(true, 2), entry(false, 5), entry(true, 3)};
    final Variable sum = evaluate(new VariableSummationEvaluator(),
        engineNode(EvaluationEngineType.VARIABLE_SUMMATION_EVALUATOR,
            node(NodeType.SUM_OF_SCORES_EVALUATION, AttributeKey.VARIABLE_NAME, "SCORE")),
        journal(entries), "SCORE");
    assertEquals(5, ((IntegerVariable) sum).intValue());
  }

  @Test
  public void scalingMapsTheInputRangeOntoTheScale() {
    // RAW 30 within 0..40 is mapped linearly onto 200..800: 200 + (30 − 0) / (40 − 0) × (800 −
    // 200) = 200 + 0.75 × 600 = 650.
    final Variable scaled = evaluate(new VariableScalingEvaluator(),
        engineNode(EvaluationEngineType.VARIABLE_SCALING_EVALUATOR,
            node(NodeType.EVALUATION, AttributeKey.INPUT_VARNAME, "RAW", AttributeKey.MIN, 0.0,
                AttributeKey.MAX, 40.0, AttributeKey.SCALE_MIN, 200.0, AttributeKey.SCALE_MAX, 800.0)),
        journal(new ItemJournalEntry[0], new IntegerVariable("RAW", 30)), "SCALED_VALUE");
    assertEquals(650, ((IntegerVariable) scaled).intValue());
  }

  @Test
  public void mappedEngineInterpolatesBetweenTableEntries() {
    // Table keys and values are strings. RAW 12.5 lies between keys 10 and 20, so interpolation
    // gives 50 + (12.5 − 10) / (20 − 10) × (150 − 50) = 50 + 0.25 × 100 = 75.
    final Map<String, String> table = new HashMap<String, String>();
    table.put("0", "0");
    table.put("10", "50");
    table.put("20", "150");
    final Variable mapped = evaluate(new MappedEvaluator(),
        engineNode(EvaluationEngineType.MAPPED, node(NodeType.MAPPED_EVALUATION,
            AttributeKey.INPUT_VARNAME, "RAW", AttributeKey.LOOKUP_TABLE, table,
            AttributeKey.PRECISION, 1)),
        journal(new ItemJournalEntry[0], new DoubleVariable("RAW", 12.5)), "MAPPED_VALUE");
    assertEquals(75.0, ((DoubleVariable) mapped).doubleValue(), 1e-9);
  }

  @Test
  public void mappedEngineRoundsTheDecimalValueNotItsBinaryApproximation() {
    // All cases use precision 1. Value 0.15 at raw 0 rounds HALF_UP to 0.2, and 3.5 × 1/10 = 0.35
    // at raw 1 rounds to 0.4, which is what decimal half-up rounding gives. At raw 10 the values
    // 0.1 and 50 need no rounding, so UNNECESSARY throws nothing, and 50 is expected without a
    // fraction.
    final String[] values = {
      mapped("0.15", "1", 0.0, "HALF_UP"),
      mapped("0", "3.5", 1.0, "HALF_UP"),
      mapped("0", "0.1", 10.0, "UNNECESSARY"),
      mapped("0", "50", 10.0, "UNNECESSARY")
    };
    assertEquals("0.2,0.4,0.1,50", String.join(",", values));
  }

  /**
   * Builds a two-entry table, 0 → low and 10 → high, and returns as a string the MAPPED_VALUE for
   * RAW at precision 1 with the named rounding mode.
   */
  private static String mapped(final String low, final String high, final double raw, final String rounding) {
    final Map<String, String> table = new HashMap<String, String>();
    table.put("0", low);
    table.put("10", high);
    return evaluate(new MappedEvaluator(),
        engineNode(EvaluationEngineType.MAPPED, node(NodeType.MAPPED_EVALUATION,
            AttributeKey.INPUT_VARNAME, "RAW", AttributeKey.LOOKUP_TABLE, table,
            AttributeKey.PRECISION, 1, AttributeKey.ROUNDING_MODE, rounding)),
        journal(new ItemJournalEntry[0], new DoubleVariable("RAW", raw)), "MAPPED_VALUE").valueAsString();
  }

  @Test
  public void mappedEngineLooksUpTheNamedNeighbourOfStringEntries() {
    // RAW 75 lies between 60 (C) and 80 (A). With no neighbour key the lower entry, C, is
    // expected; with 'upper', the upper entry, A.
    final Map<String, String> table = new HashMap<String, String>();
    table.put("0", "F");
    table.put("60", "C");
    table.put("80", "A");
    final String[] grades = new String[2];
    final String[] neighbours = {null, "upper"};
    for (int i = 0; i < 2; i++) {
      grades[i] = evaluate(new MappedEvaluator(),
          engineNode(EvaluationEngineType.MAPPED, node(NodeType.MAPPED_EVALUATION,
              AttributeKey.INPUT_VARNAME, "RAW", AttributeKey.LOOKUP_TABLE, table,
              AttributeKey.RESPONSE_CONDITION_KEY, neighbours[i])),
          journal(new ItemJournalEntry[0], new IntegerVariable("RAW", 75)), "MAPPED_VALUE").valueAsString();
    }
    assertEquals("C,A", String.join(",", grades));
  }

  @Test
  public void adaptiveGradeAwaitsTheConfidenceIntervalLeavingTheCutScore() {
    // Cut score 0, z 1.96, and at least 2 and at most 10 items. THETA and SEM are read from the
    // journal variables of those names.
    final ContentNode parameters = node(NodeType.VUE_ADAPTIVE_GRADE_EVALUATION,
        AttributeKey.CUT_SCORE, 0.0, AttributeKey.MIN_ITEMS, 2, AttributeKey.MAX_ITEMS, 10,
        AttributeKey.TIMEOUT_PASSING_TREND, 1, AttributeKey.ZSCORE, 1.96,
        AttributeKey.THETA_VARIABLE_NAME, "THETA", AttributeKey.SEM_VARIABLE_NAME, "SEM");
    // An Assessment proxy with no answers: every call gives null, or false for boolean methods.
    final Assessment assessment = stub(Assessment.class, answers());
    final ItemJournalEntry[] three = {entry(true, 1), entry(true, 0), entry(true, 1)};
    // The expected grades fit an interval of THETA ± 1.96 × SEM. 0.5 ± 0.392 lies wholly above 0,
    // so PASS. 0.5 ± 0.784 spans 0, so no grade yet. −0.9 ± 0.588 lies wholly below 0, so FAIL. A
    // single answered item is under MIN_ITEMS 2, so no grade.
    final String[] grades = {
      grade(assessment, parameters, three, 0.5, 0.2),
      grade(assessment, parameters, three, 0.5, 0.4),
      grade(assessment, parameters, three, -0.9, 0.3),
      grade(assessment, parameters, new ItemJournalEntry[] {entry(true, 1)}, 2.0, 0.1)
    };
    assertEquals("PASS,,FAIL,", String.join(",", grades));
  }

  /**
   * Runs a new adaptive grade engine over the shared parameters and a journal carrying THETA and
   * SEM, and returns GRADE as a string.
   */
  private static String grade(final Assessment assessment, final ContentNode parameters,
      final ItemJournalEntry[] entries, final double theta, final double sem) {
    return evaluate(new VUEAdaptiveGradeEvaluator(assessment),
        engineNode(EvaluationEngineType.VUE_ADAPTIVE_GRADE_EVALUATOR, parameters),
        journal(entries, new DoubleVariable("THETA", theta), new DoubleVariable("SEM", sem)), "GRADE")
        .valueAsString();
  }

  @Test
  public void passFailGradeComparesTheSectionScoreWithTheCutScore() {
    final ContentNode section = new ContentNode(NodeType.SECTION, "S1");
    final ProviderNode root = new ProviderNode(null, section);
    final List<Integer> score = new ArrayList<Integer>();
    // get is overridden so the SCORE variable is built from the list on every call. Changing score
    // between evaluations changes what the service reports without a new proxy, and hasVariable
    // always answers true.
    root.addService(stub(EvaluationProvider.class, new HashMap<String, Object>() {
      @Override
      public Object get(final Object key) {
        return "hasVariable".equals(key) ? Boolean.TRUE
            : "getVariable".equals(key) ? new IntegerVariable("SCORE", score.get(0)) : null;
      }
    }));
    final SecondaryBeanFactory beans = new SecondaryBeanFactory(null, new String[0]);
    // The Assessment proxy answers getRoot with the provider node that holds the score service.
    // The sequencer proxy has no answers.
    beans.register("", new ConditionEvaluator(stub(Assessment.class, answers("getRoot", root)),
        stub(Sequencer.class, answers())));
    // An AND with a single operand: the SCORE of the node referenced as S1 compared GE with 70.
    final ContentNode condition = node(NodeType.LOGICAL_OPERATOR,
        AttributeKey.BOOLEAN_OPERATION, BooleanOperation.AND,
        AttributeKey.OPERATORS, new ContentNode[] {node(NodeType.VARIABLE_COMPARISON_OPERATOR,
            AttributeKey.LINKED_REFERENCE_ID, "S1", AttributeKey.VARIABLE_NAME, "SCORE",
            AttributeKey.RELATIONAL_OPERATOR, "GE", AttributeKey.VALUE, "70")});
    final ContentNode engineNode = engineNode(EvaluationEngineType.CONDITIONAL_PASS_FAIL_GRADE_EVALUATOR,
        node(NodeType.CONDITIONAL_PASS_FAIL_GRADE_EVALUATION, AttributeKey.PASSING_CONDITION, condition,
            AttributeKey.PASS_VALUE, "pass", AttributeKey.FAIL_VALUE, "fail"));
    final ConditionalPassFailEvaluator engine = new ConditionalPassFailEvaluator(beans);
    // The list is still empty while the engine is initialized; a score is put in only afterwards,
    // before the first evaluate.
    engine.initialize(engineNode, journal(new ItemJournalEntry[0]));
    score.add(70);
    // 70 meets GE 70 and gives the pass value; 69 falls one short and gives the fail value.
    assertEquals("pass", engine.evaluate("GRADE", null).valueAsString());
    score.set(0, 69);
    assertEquals("fail", engine.evaluate("GRADE", null).valueAsString());
  }

  @Test
  public void sectionHasNoVariableThatNoneOfItsEnginesDefines() {
    final ProviderNode section = new ProviderNode(null, new ContentNode(NodeType.SECTION, "S1"));
    // An empty bean factory and an ItemJournal proxy with no answers give the provider no engines,
    // so SCORE is not defined.
    final EvaluationProviderImpl provider = new EvaluationProviderImpl(
        new SecondaryBeanFactory(null, new String[0]), stub(ItemJournal.class, answers()));
    section.addService(provider);
    assertFalse(provider.hasVariable("SCORE"));
  }

  /**
   * The timeout fails the test instead of letting an iteration that never ends hang the run.
   */
  @Test(timeout = 10000)
  public void zeroToleranceFallsBackToTheDefaultGridWhenNewtonRaphsonDoesNotConverge() {
    // With zero tolerance and two responses, one right and one wrong, the test expects the
    // estimate to be marked as a fallback, with theta 0.0.
    final ThetaEstimator estimator = new ThetaEstimator(new ThetaEstimate(1.0, 1.0), -3.0, 3.1, 1, 0.0,
        false, null, false, false);
    final ThetaEstimate estimate = estimator.estimate(new boolean[] {true, false}, new double[] {1.0, 1.0},
        new double[] {-1.0, 1.0}, new double[] {0.0, 0.0});
    assertTrue(estimate.isFallback());
    assertEquals(0.0, estimate.getTheta(), 1e-9);
  }

  @Test
  public void halfwayModeStartsBetweenThePreviousAndTheInitialEstimate() {
    // The initial estimate is 2.0 and the previous estimate passed below is 4.0, so the halfway
    // mode starts from 3.0. The expected result, 3.59, is checked to within 0.01.
    final ThetaEstimator estimator = new ThetaEstimator(new ThetaEstimate(2.0, 1.0), -10.0, 10.0, 1, 0.9,
        false, MaximumLikelihoodPreviousEstimateMode.HALF_WAY_BETWEEN_PREVIOUS_AND_INITIAL_ESTIMATE_MODE,
        false, false);
    final ThetaEstimate estimate = estimator.estimateWithMode(new ThetaEstimate(4.0, 1.0),
        new boolean[] {true}, new double[] {1.0}, new double[] {0.0}, new double[] {0.0});
    assertEquals(3.59, estimate.getTheta(), 0.01);
  }
}
