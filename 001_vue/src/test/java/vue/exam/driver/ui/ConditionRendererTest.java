/*
 * Checks that ConditionRenderer renders NOT and AND response operators, each built from its type
 * alone, as empty text; the result of render is read through toString.
 */
package vue.exam.driver.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

public class ConditionRendererTest {

    @Test
    public void aConditionYieldingNoComparisonRendersEmpty() {
        final ConditionRenderer renderer = new ConditionRenderer();

        assertEquals("", renderer.render(new ImmutableResponseOperatorImpl(ResponseOperatorType.NOT)).toString());
        assertEquals("", renderer.render(new ImmutableResponseOperatorImpl(ResponseOperatorType.AND)).toString());
    }
}
