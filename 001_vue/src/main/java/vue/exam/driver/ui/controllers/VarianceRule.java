/*
 * Flags a video response whose gaps between responses are too regular. readAttributes loads the
 * window size and variance limit and has to run before isViolated. isViolated converts timestamps
 * to BigDecimal via toDecimals, divides each gap by scale, and slides a window of minSamples - 1
 * gaps along them, returning true when the population variance of any window, computed by mean and
 * variance, falls below varianceLimit divided by the same scale.
 */
package vue.exam.driver.ui.controllers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.items.ResponseEntry;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.items.VideoResponseItem;

public class VarianceRule implements DialogWindowListener {
    private Integer minSamples;
    private Integer varianceLimit;
    private String name = NAME;
    /**
     * Both gaps and varianceLimit are divided by this 1000; a power of ten always gives an exact
     * quotient, so the unrounded divide calls cannot throw.
     */
    private BigDecimal scale = new BigDecimal(1000);
    private static final String NAME = decode("");

    // XOR-decodes an encoded string constant
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void readAttributes(final ContentNode node) {
        minSamples = (Integer)node.getAttribute(AttributeKey.NUMBER);
        varianceLimit = (Integer)node.getAttribute(AttributeKey.VARIANCE);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isViolated(final ResponseModel model) {
        final VideoResponseItem item = (VideoResponseItem)model;
        final List<BigDecimal> timestamps = toDecimals(item.getResponseList());
        // Fewer than minSamples responses cannot fill one window. minSamples must be at least 2:
        // with 1 each window is empty and dividing by its size of zero throws ArithmeticException.
        if (timestamps.size() >= minSamples) {
            final List<BigDecimal> diffs = new ArrayList<>(timestamps.size() - 1);
            for (int index = 0; index < timestamps.size() - 1; index++) {
                diffs.add((timestamps.get(index + 1)).subtract(timestamps.get(index)).divide(scale));
            }
            // Example: timestamps 0, 500, 1500, 2500 with minSamples 3 and varianceLimit 10 give
            // gaps 0.5, 1, 1; window [0.5, 1] has variance 0.0625, not below 0.01, but window [1,
            // 1] has 0, so the method returns true.
            for (int left = 0; left <= timestamps.size() - minSamples; left++) {
                final List<BigDecimal> window = new ArrayList<>();
                for (int index = left; index < (left + minSamples - 1); index++) {
                    window.add(diffs.get(index));
                }
                final BigDecimal calculatedVariance = variance(window, mean(window));
                if (calculatedVariance.compareTo(new BigDecimal(varianceLimit).divide(scale)) < 0)  {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns at most one value: when index is below minSamples, the difference between the
     * entries at index + 1 and index; otherwise an empty list.
     */
    private List<Long> diffWindow(List<Long> diffs, int index) {
        List<Long> result = new ArrayList<>(minSamples - 1);
        if (index < minSamples) {
            result.add(Long.valueOf(diffs.get(index + 1) - diffs.get(index)));
            index++;
            if (index >= diffs.size()) {
                return result;
            }
        }
        return result;
    }

    private BigDecimal mean(List<BigDecimal> window) {
        BigDecimal result = new BigDecimal(0.0d);
        for (BigDecimal time : window) {
            result = result.add(time);
        }
        // Scale 10 with rounding mode 4, half-up, keeps the quotient finite when the window size
        // does not divide the sum exactly.
        return result.divide(new BigDecimal(window.size()), 10, 4);
    }

    private BigDecimal variance(List<BigDecimal> window, BigDecimal mean) {
        BigDecimal result = new BigDecimal(0.0d);
        for (BigDecimal time : window) {
            result = result.add((time.subtract(mean)).pow(2));
        }
        return result.divide(new BigDecimal(window.size()), 10, 4);
    }

    public List<BigDecimal> toDecimals(List<ResponseEntry> responses) {
        List<BigDecimal> result = new ArrayList<>(responses.size());
        for (ResponseEntry entry : responses) {
            result.add(new BigDecimal(entry.getTimestamp()));
        }
        return result;
    }
}
