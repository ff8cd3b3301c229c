/*
 * Script-facing, read-only view of delivery data. Two getters have overloads that take a format
 * pattern and return text instead of a raw value.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Date;

public interface ImmutableDelivery extends Scriptable {
    String getClientRegistrationID();

    long getPooledBreakTimeRemaining();

    /**
     * Returns the same quantity as the long overload, rendered as text with the given pattern.
     */
    String getPooledBreakTimeRemaining(String pattern);

    Date getDeliveryDate();

    String getDeliveryDate(String pattern);

    String getRegistrationID();

    String getValidationCode();
}
