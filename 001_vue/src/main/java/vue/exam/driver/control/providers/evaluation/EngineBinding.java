package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.VariableAdjuster;

/**
 * Binds the variables of an engine, under their engine-local names, to the names (aliases)
 * by which a provider offers them, with their titles and bound adjusters.
 *
 */
public final class EngineBinding {
  private final ConditionEngine engine;
  /** Alias to engine-local name. */
  private final Map<String, String> localNames = new LinkedHashMap<String, String>();
  /** Engine-local name to alias. */
  private final Map<String, String> aliases = new HashMap<String, String>();
  /** Alias to adjuster. */
  private final Map<String, VariableAdjuster> adjusters = new HashMap<String, VariableAdjuster>();
  /** Engine-local name to title. */
  private final Map<String, String> titles = new HashMap<String, String>();

  /**
   * Creates a binding of the given engine with no variables bound.
   *
   * @param engine the engine, not null
   */
  public EngineBinding(final ConditionEngine engine) {
    Validator.notNull("engine", engine);
    this.engine = engine;
  }

  /** @return the engine */
  public ConditionEngine getEngine() {
    return engine;
  }

  /**
   * Offers the engine-local variable under the alias.
   *
   * @param localName the engine-local name
   * @param alias the alias
   */
  public void bind(final String localName, final String alias) {
    Validator.notEmpty("localName", localName);
    Validator.notEmpty("alias", alias);
    localNames.put(alias, localName);
    aliases.put(localName, alias);
  }

  /** Same as {@link #bind(String, String)}. */
  public void addAlias(final String localName, final String alias) {
    bind(localName, alias);
  }

  /**
   * Sets the adjuster of a bound variable.
   *
   * @param localName the engine-local name
   * @param alias the alias
   * @param adjuster the adjuster
   */
  public void setAdjuster(final String localName, final String alias, final VariableAdjuster adjuster) {
    adjusters.put(alias, adjuster);
  }

  /**
   * Returns the adjuster of the variable offered under the alias.
   *
   * @param alias the alias
   * @return the adjuster, or null
   */
  public VariableAdjuster getAdjuster(final String alias) {
    return adjusters.get(alias);
  }

  /**
   * Sets the title of a variable.
   *
   * @param localName the engine-local name
   * @param title the title
   */
  public void setTitle(final String localName, final String title) {
    titles.put(localName, title);
  }

  /**
   * Returns the engine-local name of the variable offered under the alias.
   *
   * @param alias the alias
   * @return the engine-local name, or null if nothing is offered under it
   */
  public String getVariableName(final String alias) {
    return localNames.get(alias);
  }

  /** Same as {@link #getVariableName(String)}. */
  public String getLocalName(final String alias) {
    return getVariableName(alias);
  }

  /**
   * Returns the alias of an engine-local variable.
   *
   * @param localName the engine-local name
   * @return the alias, or null if the variable is not bound
   */
  public String getAlias(final String localName) {
    return aliases.get(localName);
  }

  /** @return the aliases, in the order bound */
  public Set<String> getAliases() {
    return new LinkedHashSet<String>(localNames.keySet());
  }

  /** Same as {@link #getAliases()}. */
  public Set<String> getOutcomeNames() {
    return getAliases();
  }

  /**
   * Returns a copy of an engine variable named by its alias and carrying its title.
   *
   * @param variable the engine variable
   * @return the copy, or null if the variable is not bound
   */
  public Variable aliasVariable(final Variable variable) {
    final String alias = aliases.get(variable.getName());
    if (alias == null) {
      return null;
    }
    final Variable copy = variable.copy(alias);
    final String title = titles.get(variable.getName());
    if (title != null) {
      copy.setTitle(title);
    }
    return copy;
  }

  /** Same as {@link #aliasVariable(Variable)}. */
  public Variable toOutcomeVariable(final Variable variable) {
    return aliasVariable(variable);
  }
}
