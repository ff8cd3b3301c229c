package vue.exam.driver.ui.components.flashplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vue.exam.core.util.Version;

/**
 * Reads a version from text such as <code>9.8</code> or <code>WIN 9,0,115,0</code>: its numbers, in order.
 */
final class VersionParser {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private VersionParser() {
    }

    /**
     * @param text holding the version's numbers.
     * @return the version.
     * @throws IllegalArgumentException if the text holds no number.
     */
    static Version parse(final String text) {
        final List<Integer> parts = new ArrayList<Integer>();
        if (text != null) {
            final Matcher m = NUMBER.matcher(text);
            while (m.find()) {
                parts.add(Integer.valueOf(m.group()));
            }
        }
        if (parts.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(text));
        }
        final int[] numbers = new int[parts.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = parts.get(i).intValue();
        }
        return new Version(numbers);
    }
}
