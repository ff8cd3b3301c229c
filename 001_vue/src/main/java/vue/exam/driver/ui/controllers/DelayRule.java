/*
 * Flags a video response as breaking a timing rule when too many responses come close together.
 * readAttributes loads the run length and the gap limit from a content node and has to run before
 * isViolated or checkDelays, which unbox both values. Either method turns the response list into
 * timestamps via toTimestamps, takes the gaps between neighbours, and reports true once count - 1
 * gaps in a row fall below delayLimit.
 */
package vue.exam.driver.ui.controllers;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.items.ResponseEntry;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.items.VideoResponseItem;

public class DelayRule implements DialogWindowListener {
    /**
     * Number of responses that must fall in one quick run; n responses have n - 1 gaps between
     * them, hence the count - 1 test below.
     */
    Integer count;
    Integer delayLimit;
    private String name = NAME;
    public static int counter = 0;
    private static final String NAME = decode("");

    // XOR-decodes an encoded string constant
    private static String decode(final String encoded) {
        // Each char is XORed with one of five keys picked by its position modulo 5; since XOR
        // undoes itself, the same routine maps a string both ways.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void readAttributes(final ContentNode node) {
        count = (Integer)node.getAttribute(AttributeKey.NUMBER);
        delayLimit = (Integer)node.getAttribute(AttributeKey.DELAY);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isViolated(final ResponseModel model) {
        // A model that is not a VideoResponseItem makes this cast throw ClassCastException.
        final VideoResponseItem item = (VideoResponseItem)model;
        final List<Long> timestamps = toTimestamps(item.getResponseList());
        // With fewer than two responses there is no gap, so the rule cannot be broken.
        if (timestamps.size() > 1) {
            final Long[] diffs = new Long[timestamps.size() - 1];
            for (int index = 0; index < timestamps.size() - 1; index++) {
                diffs[index] = timestamps.get(index + 1) - timestamps.get(index);
            }
            int counter = 0;
            for (final long diff : diffs) {
                // Example: timestamps 0, 100, 250, 900 with delayLimit 200 and count 3 give gaps
                // 100, 150, 650; the run reaches 2 at the second gap and the method returns true,
                // while any gap of 200 or more resets the run to 0.
                if (diff < delayLimit) {
                    counter++;
                    if (counter == count - 1) {
                        return true;
                    }
                } else {
                    counter = 0;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public List<Long> toTimestamps(final List<ResponseEntry> responses) {
        final List<Long> result = new ArrayList<>(responses.size());
        for (final ResponseEntry entry : responses) {
            result.add(Long.valueOf(entry.getTimestamp()));
        }
        return result;
    }

    /**
     * Same test as isViolated, taking the item directly so no cast is needed.
     */
    public boolean checkDelays(final VideoResponseItem item) {
        final List<Long> timestamps = toTimestamps(item.getResponseList());
        if (timestamps.size() > 1) {
            final Long[] diffs = new Long[timestamps.size() - 1];
            for (int index = 0; index < timestamps.size() - 1; index++) {
                diffs[index] = timestamps.get(index + 1) - timestamps.get(index);
            }
            int counter = 0;
            for (final long diff : diffs) {
                if (diff < delayLimit) {
                    counter++;
                    if (counter == count - 1) {
                        return true;
                    }
                } else {
                    counter = 0;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
