/*
 * Wraps a ResponseRuleSet and returns its conditions, correct conditions and initial variables as
 * lists of immutable wrappers. Each getter builds its list on the first call by wrapping every
 * element the proxy returns, stores it in a field and returns that same list on later calls.
 * Changes made to the proxy's lists after that first call do not show up in the cached lists.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.driver.control.evaluators.ResponseCondition;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.control.evaluators.Variable;

/**
 * Default implementation of {@linkplain ImmutableResponseRuleSet} wrapping 
 * another {@linkplain ResponseRuleSet}.
 * 
 */
public class ImmutableResponseRuleSetImpl implements ImmutableResponseRuleSet {

  /**
   * The wrapped rule set, which is read only when a getter fills its cache.
   */
  private final ResponseRuleSet proxy;
  
  /**
   * A null value here means the list has not been built yet, and each cache field below works the
   * same way.
   */
  private List<ImmutableResponseCondition> allConditions;
  
  private List<ImmutableResponseCondition> correctConditions;
  
  private List<ImmutableVariable> initialVariables;

  /**
   * Constructor
   * 
   * @param ruleSetProxy The existing rule-set to wrap
   */
  public ImmutableResponseRuleSetImpl(final ResponseRuleSet ruleSetProxy) {
    // A null proxy is rejected here instead of failing later with a NullPointerException in a
    // getter.
    Validator.notNull(nullMessage, ruleSetProxy);
    this.proxy = ruleSetProxy;
  }
  
  /* (non-Javadoc)
   * @see vue.exam.core.script.api.ImmutableResponseRuleSet#getConditions()
   */
  @Override
  public List<ImmutableResponseCondition> getConditions() {
    // If the proxy returns three conditions, the first call builds and stores three wrappers, and
    // every later call returns that stored list at once.
    if (allConditions == null) {
      List<ResponseCondition> conditions = proxy.getConditions();
      allConditions = new ArrayList<ImmutableResponseCondition>(conditions.size());
      for (ResponseCondition responseCondition : conditions) {
        allConditions.add(new ImmutableResponseConditionImpl(responseCondition));
      }
    }
    return allConditions;
  }

  /* (non-Javadoc)
   * @see vue.exam.core.script.api.ImmutableResponseRuleSet#getCorrectConditions()
   */
  @Override
  public List<ImmutableResponseCondition> getCorrectConditions() {
    if (correctConditions == null) {
      // These are fetched separately from the proxy, so a condition that is in both lists gets two
      // separate wrapper objects.
      List<ResponseCondition> conditions = proxy.getCorrectConditions();
      correctConditions = new ArrayList<ImmutableResponseCondition>(conditions.size());
      for (ResponseCondition responseCondition : conditions) {
        correctConditions.add(new ImmutableResponseConditionImpl(responseCondition));
      }
    }
    return correctConditions;
  }

  /* (non-Javadoc)
   * @see vue.exam.core.script.api.ImmutableResponseRuleSet#getInitialVariables()
   */
  @Override
  public List<ImmutableVariable> getInitialVariables() {
    if (initialVariables == null) {
      List<Variable> variables = proxy.getInitialVariables();
      // An empty proxy list still produces a non-null cached list, so the proxy is not asked
      // again.
      initialVariables = new ArrayList<ImmutableVariable>(variables.size());
      for (Variable responseVariable : variables) {
        initialVariables.add(new ImmutableVariableImpl(responseVariable));
      }
    }
    return initialVariables;
  }
  
  /**
   * Used only by the constructor's null check and set by the static block below.
   */
  private static final String nullMessage;
  
  // The message is stored XOR-masked with a repeating five-character key.
  static {
    final char[] data = "".toCharArray();
    final char[] keyValues = { 35, 110, 46, 43, 1 };

    for (int i = 0; i < data.length; i++) {
      data[i] ^= keyValues[i % keyValues.length];
    }
    
    // Interning returns the pooled instance for this text.
    nullMessage = new String(data).intern();
  }

}
