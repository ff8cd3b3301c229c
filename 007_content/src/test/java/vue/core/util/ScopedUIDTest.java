/*
 * Checks that ScopedUID equality ignores the case of GUID text while toString keeps the case it
 * was given. It also checks that text missing the last GUID group is rejected with
 * IllegalArgumentException.
 */
package vue.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScopedUIDTest {

    @Test
    public void sameGuidInOtherCaseIsEqualAndKeepsItsText() {
        ScopedUID upper = new ScopedUID("0F8FAD5B-D9CB-469F-A165-70867728950E");

        assertEquals(new ScopedUID("0f8fad5b-d9cb-469f-a165-70867728950e"), upper);
        assertEquals("0F8FAD5B-D9CB-469F-A165-70867728950E", upper.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNotAGuidIsRejected() {
        new ScopedUID("0f8fad5b-d9cb-469f-a165");
    }
}
