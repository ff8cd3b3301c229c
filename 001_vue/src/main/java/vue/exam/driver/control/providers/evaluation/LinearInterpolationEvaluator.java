/*
 * Maps a numeric input onto a table of numeric points by straight-line interpolation between
 * neighbouring keys, clamping to the end values outside the key range. The input, table, precision
 * and rounding mode all come from the owning mapped evaluator. The result is rounded, or reduced
 * to a whole number when it has no fractional part, and returned as an integer or double variable
 * accordingly.
 */
package vue.exam.driver.control.providers.evaluation;

import java.math.BigDecimal;
import java.math.RoundingMode;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * {@link Evaluator} responsible for (optionally) interpolating a value.
 *
 */
public class LinearInterpolationEvaluator extends AbstractMappedEvaluator {

    final MappedEvaluator owner;


    public LinearInterpolationEvaluator(MappedEvaluator mappedEvaluator, String name) {

        super(mappedEvaluator, name);
        owner = mappedEvaluator;
    }


    @Override
    public Variable getVariable(EvaluationContext c) {

        // The input is read from the owner's journal under the owner's journal key, then handed to
        // evaluate.
        final Variable input = owner.getJournal().getVariable(owner.journalKey);

        return evaluate(input);
    }


    @Override
    public Variable evaluate(Variable input) {

        final Double value = MappedEvaluator.toDouble(input);
        final Double min = (Double) owner.table.firstKey();
        final Double max = (Double) owner.table.lastKey();

        final BigDecimal roundedValue;

        // Inputs at or beyond either end key take that end's value unchanged, so no extrapolation
        // happens.
        if (value <= min) {
            roundedValue = BigDecimal.valueOf(((Double) owner.table.get(min)).doubleValue());
        } else if (value >= max) {
            roundedValue = BigDecimal.valueOf(((Double) owner.table.get(max)).doubleValue());
        } else {
            // headMap excludes the value and tailMap includes it, so floor is the greatest key
            // below the value and ceiling the least key at or above it; for table {0: 10, 10: 20}
            // and value 4, fraction is 1, remainder 4 and the result 14.
            final Double floor = (Double) owner.table.headMap(value).lastKey();
            final Double ceiling = (Double) owner.table.tailMap(value).firstKey();
            final Double range = ceiling - floor;
            final Double floorMark = (Double) owner.table.get(floor);
            final Double rangeMark = (Double) owner.table.get(ceiling) - floorMark;
            final Double fraction = rangeMark / range;
            final Double remainder = value.doubleValue() - floor.doubleValue();

            final double result = fraction * remainder + floorMark;

            roundedValue = BigDecimal.valueOf(result);
        }

        BigDecimal answer = roundedValue;

        // With a real rounding mode the owner's precision fixes the scale; otherwise a whole value
        // such as 14.0 or 140.0 is reset to scale 0, giving 14 or 140.
        if (owner.roundingMode != RoundingMode.UNNECESSARY) {
            answer = answer.setScale(owner.precision, owner.roundingMode);
        } else if (answer.stripTrailingZeros().scale() <= 0) {
            answer = answer.setScale(0);
        }

        // Scale 0 means an integer result, so a whole number is reported as an IntegerVariable.
        if (answer.scale() == 0)
            return new IntegerVariable(getName(), answer.toString());
        else
            return new DoubleVariable(getName(), answer.toString());
    }

}
