package vue.exam.driver.control.providers.evaluation;

import java.math.BigDecimal;
import java.util.SortedMap;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Evaluates input from a calculation and interpolates a double value from a
 * table of input values and outputs
 *
 */
final class DoubleInterpolator implements Evaluator {

    private final ConditionEngine source;
    private final SortedMap<Double, Double> points;
    private double lastInput = Double.NaN;
    private DoubleVariable cachedVariable;

    private DoubleInterpolator(ConditionEngine source, SortedMap<Double, Double> points) {

        this.source = source;

        if (points == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (points.isEmpty()) {
            throw new IllegalArgumentException(strings[1]);
        }

        this.points = points;
    }

    @Override
    public Variable getVariable(EvaluationContext c) {

        final Double inputValue = (Double) (source.getVariable(strings[7], null)).objectValue();

        // Only re-interpolate if the input has changed.
        if (inputValue.doubleValue() != lastInput) {
            lastInput = inputValue;
            cachedVariable = interpolate(inputValue);
        }

        return cachedVariable;
    }

    @Override
    public String getName() {

        return strings[2];
    }

    private DoubleVariable interpolate(Double input) {

        BigDecimal result;

        if (points.containsKey(input)) {

            result = new BigDecimal(points.get(input).doubleValue());
        } else {

            Double lower = null;
            Double higher = null;

            // Find the first key above the input and the key just before it
            for ( final Double key : points.keySet() ) {

                lower = higher;
                higher = key;

                if ((higher.compareTo(input) <= 0) && (!BaseEvaluationEngine.debugFlag))
                    continue;
                break;
            }

            if (lower == null) // There is nothing below the value
            {
                throw new IllegalStateException( strings[5] + input + strings[4] + points.firstKey() );
            }
            else if (higher.compareTo(input) < 0) // There is nothing above the value
            {
                throw new IllegalStateException( strings[6] +
                                                input + strings[3] + points.lastKey() );
            } else if (lower.compareTo(higher) == 0)
            {

                // No interpolation is necessary since those values are exact
                final BigDecimal p1 = new BigDecimal(points.get(higher).doubleValue()).setScale(15, BigDecimal.ROUND_HALF_UP);

                // Scale of 15, rounding half up
                result = p1;

            } else // We must calculate a value between our endpoints
            {
                // Initialize our two BigDecimal endpoints
                final BigDecimal p1 = new BigDecimal(points.get(higher).toString());
                final BigDecimal p2 = new BigDecimal(points.get(lower).toString());
                // The input and the keys on either side of it
                final BigDecimal v1x = new BigDecimal(input.toString());
                final BigDecimal v2x = new BigDecimal(higher.toString());
                final BigDecimal v3x = new BigDecimal(lower.toString());

                // (input - lower) / (higher - lower) * (higher value - lower value) + lower value
                result = v1x
                            .subtract(v3x)
                            .setScale(15, BigDecimal.ROUND_HALF_UP)
                            .divide((v2x.subtract(v3x)).setScale(15, BigDecimal.ROUND_HALF_UP), 15, BigDecimal.ROUND_HALF_UP)
                            .multiply( (p1.subtract(p2)).setScale(15, BigDecimal.ROUND_HALF_UP) )
                            .add(p2)
                        .setScale(15, BigDecimal.ROUND_HALF_UP);

            }
        }
        return new DoubleVariable(getName(), result.toString() );
    }
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] pieces = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int read = 0;
            // each character is run through the key; an empty string stays empty
            while (read < chars.length) {
                int key;
                switch (read % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 93;
                        break;
                    default:
                        key = 49;
                        break;
                }
                chars[read] = (char) (chars[read] ^ key);
                read++;
            }
            pieces[index] = new String(chars).intern();
        }
        strings = pieces;
    }

}
