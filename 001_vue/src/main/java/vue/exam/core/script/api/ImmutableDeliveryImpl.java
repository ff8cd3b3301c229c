/*
 * Implements ImmutableDelivery by forwarding to a DeliveryInfo. The static initializer prepares a
 * message array that the constructor and break-time formatting share. The date getter returns a
 * fresh Date, and both pattern overloads build a new SimpleDateFormat on every call.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import vue.exam.driver.info.DeliveryInfo;

public final class ImmutableDeliveryImpl implements ImmutableDelivery {
    /**
     * Index 0 is the constructor's exception message. Index 1 is the time zone ID used when
     * formatting pooled break time.
     */
    private static final String[] messages;
    private final DeliveryInfo proxy;

    /**
     * Package-private, so only code in this package can create instances.
     */
    ImmutableDeliveryImpl(final DeliveryInfo proxy) {
        if (proxy == null) {
            throw new IllegalArgumentException(ImmutableDeliveryImpl.messages[0]);
        }
        this.proxy = proxy;
    }

    @Override
    public String getClientRegistrationID() {
        return this.proxy.getClientRegistrationID();
    }

    @Override
    public long getPooledBreakTimeRemaining() {
        return this.proxy.getPooledBreakTimeRemaining();
    }

    @Override
    public String getPooledBreakTimeRemaining(final String pattern) {
        // The seconds value is multiplied by 1000 and formatted as an instant that many
        // milliseconds after the epoch. For example, 90 seconds becomes 90000 ms. With pattern
        // HH:mm:ss and a zone with no offset at the epoch, that prints 00:01:30.
        final DateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(ImmutableDeliveryImpl.messages[1]));
        return format.format(this.proxy.getPooledBreakTimeRemaining() * 1000L);
    }

    @Override
    public Date getDeliveryDate() {
        // Builds a new Date from the millisecond value, so callers hold a separate object from the
        // one DeliveryInfo returned.
        return new Date(this.proxy.getDeliveryDate().getTime());
    }

    @Override
    public String getDeliveryDate(final String pattern) {
        // Uses the JVM default time zone, because no zone is set here, unlike the break-time
        // overload.
        final java.util.Date date = new java.util.Date(this.getDeliveryDate().getTime());
        return new SimpleDateFormat(pattern).format(date);
    }

    @Override
    public String getRegistrationID() {
        return this.proxy.getRegistrationID();
    }

    @Override
    public String getValidationCode() {
        return this.proxy.getValidationCode();
    }

    static {
        // XOR-decodes the stored message texts.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        // Each string is decoded on its own, and the five-key cycle restarts at index 0 for every
        // entry.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }
}
