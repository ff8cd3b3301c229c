package com.dorlera.exam.geck.validation;

import com.dorlera.exam.geck.item.ContentArea;
import com.dorlera.exam.geck.item.Item;
import com.dorlera.exam.geck.message.ParseMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A bound on how many selected items may have a property. The source has one constraint a line,
 * blank lines and lines starting with '#' aside:
 * <pre>
 * area &lt;content area&gt; min &lt;n&gt; max &lt;n&gt;
 * metadata &lt;key&gt; &lt;value&gt; min &lt;n&gt; max &lt;n&gt;
 * </pre>
 */
public final class Constraint {

    private final String key;
    private final int line;
    private final int max;
    private final int min;
    private final String value;

    private Constraint(final int line, final String key, final String value, final int min, final int max) {
        this.line = line;
        this.key = key;
        this.value = value;
        this.min = min;
        this.max = max;
    }

    /**
     * Reads constraints.
     *
     * @param source the constraint source, UTF-8
     * @param faults receives a message for each line that is no constraint
     * @return the constraints read
     */
    public static List<Constraint> parse(final InputStream source, final List<ParseMessage> faults) {
        final List<Constraint> constraints = new ArrayList<Constraint>();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(source, StandardCharsets.UTF_8));
        try {
            int number = 0;
            for (String text = reader.readLine(); text != null; text = reader.readLine()) {
                number++;
                final String trimmed = text.trim();
                if (trimmed.length() == 0 || trimmed.startsWith("#")) {
                    continue;
                }
                final String[] words = trimmed.split("\\s+");
                final String kind = words[0].toLowerCase(Locale.US);
                final int bounds = "area".equals(kind) ? 2 : "metadata".equals(kind) ? 3 : -1;
                if (bounds < 0 || words.length != bounds + 4 || !"min".equalsIgnoreCase(words[bounds])
                        || !"max".equalsIgnoreCase(words[bounds + 2])) {
                    faults.add(new ParseMessage(number, "Not a constraint: " + trimmed));
                    continue;
                }
                try {
                    constraints.add(new Constraint(number, bounds == 2 ? null : words[1], words[bounds - 1],
                            Integer.parseInt(words[bounds + 1]), Integer.parseInt(words[bounds + 3])));
                } catch (final NumberFormatException e) {
                    faults.add(new ParseMessage(number, "Not a number: " + e.getMessage()));
                }
            }
        } catch (final IOException e) {
            faults.add(new ParseMessage(0, "Unreadable constraints: " + e.getMessage()));
        }
        return constraints;
    }

    /** @return the line of the source */
    public int getLine() {
        return line;
    }

    /** @return the most items that may have the property */
    public int getMax() {
        return max;
    }

    /** @return the fewest items that must have the property */
    public int getMin() {
        return min;
    }

    /**
     * @param item an item
     * @return whether the item has the property
     */
    public boolean matches(final Item item) {
        if (key == null) {
            return item.getContentAreas().contains(new ContentArea(value));
        }
        return value.equals(item.getMetadata().get(key));
    }

    @Override
    public String toString() {
        return (key == null ? "area " + value : "metadata " + key + ' ' + value) + " min " + min + " max " + max;
    }
}
