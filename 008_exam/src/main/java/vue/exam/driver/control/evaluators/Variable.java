package vue.exam.driver.control.evaluators;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Defines characteristics for variables that may be used to evaluate expressions.
 */
public abstract class Variable implements Comparable 
{
  public static final String DEFAULT_VARIABLE_NAME = "SCORE";

  private String title;

  /**
   * Properties belong to each instance, and copy in the subclasses does not carry them over.
   */
  private final Map<String, Object> properties = new HashMap<String, Object>();

  private final String name;

  /**
   * A HashSet keyed by equals, so sub-variables with the same name but different values both stay
   * in the set.
   */
  private final Set<Variable> subvariables = new HashSet<Variable>();

  /**
   * Constructs a variable with the specified name.
   *
   * @param name -- a valid (can not be null or empty) name for this variable.
   */
  protected Variable(final String name) 
  {
    // This runs before a subclass sets its value, so a bad name is rejected before the value is
    // parsed.
    if (name == null) 
    {
      throw new IllegalArgumentException("Null: name");
    } 
    else if (isLegalName(name) == false) 
    {
      throw new IllegalArgumentException("Invalid variable name: " + name);
    } 
    else 
    {
      this.name = name;
      this.title = null;
    }
  }

  /**
   * Adds all the variables in the specified collection to the set of sub-variables for this variable.
   *
   * @param c -- the variables to be added to the set of sub-variables for this variable.
   * @return True - If the addition changed the set of sub-variables. False, otherwise.
   * @see java.util.Set#addAll(java.util.Collection)
   */
  public final boolean addAllSubVariables(final Collection<Variable> c) {
    // The given instances themselves are added, not copies, and duplicates by equals are dropped.
    return subvariables.addAll(c);
  }

  /**
   * Adds the specified variable into the collection of sub-variables for this variable.
   *
   * @param v -- a variable to be added to the set of sub-variables for this variable.
   * @return True - If the addition of a the variable changed this class. False, otherwise.
   * @see java.util.Set#add(Object)
   */
  public final boolean addSubVariable(final Variable v) {
    return subvariables.add(v);
  }

  /**
   * Removes all sub-variable associated with this variable.
   *
   * @see java.util.Set#clear()
   */
  public final void clearSubVariables() {
    subvariables.clear();
  }

  /**
   * Creates a duplicate of this variable. The name of the new variable may or may not match the original.
   *
   * @param name the name for the duplicated variable.
   * @return The duplicated variable
   */
  public abstract Variable copy(String name);

  /**
   * Compares the name, type and value of this variable with those of the specified object and indicates whether they are
   * equal.
   *
   * @param obj - the object that may or may not be equal to this variable.
   * @return <code>true</code> if the object has the same name, type and value as this variable. Otherwise, <code>false</code> is
   *         returned.
   * @see Object#equals(Object)
   */
  @Override
  public final boolean equals(final Object obj) {
    // Title, properties and sub-variables are ignored, so distinct instances with the same name,
    // type and value are equal. Values are compared through objectValue, so a DoubleVariable
    // compares as a Double.
    if (obj == this) {
      return true;
    } else if (obj == null) {
      return false;
    } else if (obj instanceof Variable) {
      Variable other = (Variable) obj;
      return getName().equals(other.getName())
              && getType().equals(other.getType())
              && objectValue().equals(other.objectValue());
    } else {
      return false;
    }
  }

  /**
   * Returns the name associated with this variable.
   *
   * @return The name of this variable
   */
  public final String getName() {
    return name;
  }

  /**
   * Returns an Object that is the value of the specified property defined for this variable.
   *
   * @param property the name for the property to be retrieved.
   * @return The value of the property.
   */
  public Object getProperty(final String property) {
    return properties.get(property);
  }

  /**
   * Returns the sub-variable of this variable with the specified name (compared case-insensitively).
   *
   * @return - the sub-variable or <code>null</code> if no sub-variable was found with the specified name.
   */
  public final Variable getSubVariable(final String vname) {
    Variable result = null;
    // HashSet order is unspecified, so when several names differ only in case, which one is
    // returned is not fixed. A null vname matches nothing.
    for (Variable subVariable : subvariables) { // Finds the first variable with the matching name.
      if (subVariable.getName().equalsIgnoreCase(vname)) {
        result = subVariable;
        break;
      }
    }
    return result;
  }

  /**
   * Returns the set of all the sub-variables associated with this variable.
   *
   * @return The sub-variables that are defined for this variable.
   */
  public final Set<Variable> getSubVariables() {
    // This is the live set, so changes made through it change this variable.
    return subvariables;
  }

  /**
   * Returns the title (if provided) associated with this variable [null if there is no title].
   *
   * @return The title of the variable or <code>null</code> if there is non provided.
   */
  public final String getTitle() {
    return (title);
  }

  /**
   * Returns the concrete type of this variable.
   *
   * @return The type of the variable.
   */
  public abstract VariableType getType();

  /**
   * Returns the hash code for this variable, combined from the hash codes of the variable name and value.
   *
   * @return The hash-code for the variable.
   * @see java.lang.Object#hashCode()
   */
  @Override
  public final int hashCode() {
    // Type is left out, which can only cause collisions. Equal variables share name and value, so
    // they still hash alike.
    int hash = 17;

    hash = 37 * hash + name.hashCode();
    hash = 37 * hash + objectValue().hashCode();
    return hash;
  }

  /**
   * Determines if the specified name is legal for naming a variable. A legal name is a non-empty sequence of letters, digits,
   * '-' and '_' whose first character must be a letter.
   *
   * @param proposedName The name that is tested.
   * @return <code>true</code> if the proposed name is a legal name. Otherwise return <code>false</code>.
   */
  public static boolean isLegalName(final String proposedName) {
    if (proposedName == null || proposedName.length() == 0) {
      return false;
    } else if (Character.isLetter(proposedName.toCharArray()[0]) == false) {
      return false;
    } else {

      boolean result = true;
      char[] characters = proposedName.toCharArray();
      for (int i = 1; i < characters.length; i++) {
        if (Character.isLetterOrDigit(characters[i]) == false) {
          if ((characters[i] != '-') && (characters[i] != '_')) {
            result = false;
            break;
          }
        }
      }
      return result;
    }
  }

  /**
   * Returns the object value for this variable.
   *
   * @return The associated value for this variable.
   */
  public abstract Object objectValue();

  /**
   * Removes the specified property for the variable and returns the previous value associated with the specified property.
   * Returns null if the property was not previously associated with the variable.
   *
   * @param property the property for which the value should be removed.
   * @return The value of the property removed
   */
  public Object removeProperty(final String property) {
    return properties.remove(property);
  }

  /**
   * Removes the specified sub-variable from this collection of child variables.
   *
   * @param v the variable to be removed.
   * @return True - if the removal of the sub-variable changed the list. False, otherwise.
   */
  public final boolean removeSubVariable(final Variable v) {
    return subvariables.remove(v);
  }

  /**
   * Associates the specified value with the specified property for this variable. If a previous value is already associated
   * with the property, it returns the previous value.
   *
   * @param property the name for the property to be set.
   * @param value the value for the property to be set.
   * @return The previous value of the specified property or null if the property was not previously set.
   */
  public Object setProperty(final String property, final Object value) {
    return properties.put(property, value);
  }

  /**
   * Sets the title of this variable.
   *
   * @param title the title of the variable.
   */
  public final void setTitle(final String title) {
    this.title = title;
  }

  /**
   * Returns a string representation of this variable.
   *
   * @return A string representation of the variable.
   * @see Object#toString()
   */
  @Override
  public final String toString() {
    // For example, a DoubleVariable named SCORE holding 5.0 gives "Variable-" + its type label +
    // "(SCORE, 5.0)".
    return "Variable-" + getType().getLabel() + "(" + name + ", " + valueAsString() + ")";
  }

  /**
   * Returns the string representation of the value for this variable.
   *
   * @return the string value of the variable
   */
  public abstract String valueAsString();
}
