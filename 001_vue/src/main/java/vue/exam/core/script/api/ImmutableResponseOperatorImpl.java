/*
 * Holds one response operator in final fields, in one of two shapes: a comparison, made of a
 * comparison-type operator, an optional qualifier, a respident and a comparison target, or a
 * composite, made of a non-comparison type over subordinate operators. The two comparison
 * constructors share one validating body, while the varargs constructor builds the composite shape
 * and turns each subordinate into its immutable form. Validation messages come from a static array
 * that is filled when the class loads.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.driver.control.evaluators.ResponseOperator;

/**
 * Default implementation of {@linkplain ImmutableResponseOperator}.
 * 
 */
public class ImmutableResponseOperatorImpl implements ImmutableResponseOperator {

  private final String comparisonTarget;

  private final String qualifier;

  private final String respident;

  private final ResponseOperatorType responseOperatorType;

  private final List<ImmutableResponseOperator> subordinates;

  public ImmutableResponseOperatorImpl(
      final ResponseOperatorType responseOperatorType, 
      final String respident, 
      final String comparisonTarget) {
    // Delegates with a null qualifier, so the qualifier is the only field that may be null without
    // any check.
    this(responseOperatorType, null, respident, comparisonTarget);
  }

  public ImmutableResponseOperatorImpl(
      final ResponseOperatorType responseOperatorType, 
      final String qualifier, 
      final String respident, 
      final String comparisonTarget) {
    Validator.notEmpty(messages[1], respident);
    Validator.notNull(messages[2], responseOperatorType);
    // Only comparison types are accepted here, and the varargs constructor rejects the reverse, so
    // each type fits exactly one shape.
    if (!responseOperatorType.isComparisonOperator())
      throw new IllegalArgumentException(String.format(
          messages[3],
          responseOperatorType.name()));

    // EXTERNAL and UNANSWERED skip the target check, so their comparisonTarget may be null or
    // empty.
    if (!responseOperatorType.equals(ResponseOperatorType.EXTERNAL) 
        && !responseOperatorType.equals(ResponseOperatorType.UNANSWERED)) 
      Validator.notEmpty(messages[0], comparisonTarget);
    
    this.qualifier = qualifier;
    this.responseOperatorType = responseOperatorType;
    this.respident = respident;
    this.comparisonTarget = comparisonTarget;
    // Comparison operators get an empty list instead of null, so getSubordinates can always be
    // iterated.
    this.subordinates = Collections.emptyList();
  }

  public ImmutableResponseOperatorImpl(
      final ResponseOperatorType responseOperatorType,
      ResponseOperator... subordinates) {
    Validator.notNull(messages[2], responseOperatorType);
    if (responseOperatorType.isComparisonOperator())
      throw new IllegalArgumentException(String.format(
          messages[4],
          responseOperatorType.name()));

    this.responseOperatorType = responseOperatorType;
    comparisonTarget = null;
    qualifier = null;
    respident = null;

    // Sized to the argument count, so a call with no subordinates gives an empty list, and a null
    // element makes the loop throw NullPointerException.
    this.subordinates = new ArrayList<ImmutableResponseOperator>(subordinates.length);
    for (ResponseOperator responseOperator : subordinates) 
      this.subordinates.add(responseOperator.getImmutableResponseOperator());
  }

  @Override
  public String getComparisonTarget() {
    return comparisonTarget;
  }

  @Override
  public String getQualifier() {
    return qualifier;
  }

  @Override
  public String getRespident() {
    return respident;
  }

  @Override
  public ResponseOperatorType getResponseOperatorType() {
    return responseOperatorType;
  }

  @Override
  public List<ImmutableResponseOperator> getSubordinates() {
    return subordinates;
  }
  
  /**
   * Indexes in use: 0 for an empty target, 1 for an empty respident, 2 for a null type, and 3 and
   * 4 for a type passed to the wrong constructor, both formatted with the type name.
   */
  private static final String[] messages;

  static {
    final String[] decoded = new String[5];

    decoded[0] = reveal("");
    decoded[1] = reveal("");
    decoded[2] = reveal("");
    decoded[3] = reveal("");
    decoded[4] = reveal("");

    messages = decoded;
  }

  // Strings are stored XOR-masked with a repeating five-character key.
  private static String reveal(final String masked) {
    final char[] keyValues = { 12, 83, 52, 39, 123 };
    final char[] data = masked.toCharArray();
    for (int i = 0; i < data.length; i++) {
      // The index wraps every five characters, so the sixth character uses the first key value
      // again, and the same XOR applied twice restores the input.
      data[i] ^= keyValues[i % keyValues.length];
    }
    return new String(data).intern();
  }
}
