/*
 * Checks that the declared type wins over the value's own type: an integer SCORE of 3, declared
 * DOUBLE with bounds 0 to 2.5, comes back as a double of 2.5.
 */
package vue.exam.driver.control.providers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;

public class VariableAdjusterTest {

  @Test
  public void theDeclaredTypeDecidesHowTheValueIsBounded() {
    final Variable score = new VariableAdjuster(VariableType.DOUBLE, "0", "2.5").adjust(new IntegerVariable("SCORE", 3));
    assertEquals(VariableType.DOUBLE, score.getType());
    assertEquals("2.5", score.valueAsString());
  }
}
