/*
 * Looks up a string for a numeric input in the owning mapped evaluator's table, whose keys are
 * doubles. An exact key match returns its value directly; otherwise the keys just below and above
 * the input are located in one pass. Inputs outside the key range take the first or last entry,
 * and inputs between two keys are handed to a KeyFinder, which picks which neighbouring key to
 * use. The owner's table and journal are shared with the owner and only read here.
 */
package vue.exam.driver.control.providers.evaluation;

import java.util.Set;

import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * {@link Evaluator} responsible for looking up a String value in the owner's table,
 * choosing a neighbouring key when the input has no exact match.
 */
public class StringLookupEvaluator extends AbstractMappedEvaluator {

    private String linkedKey;
    final MappedEvaluator owner;


    public StringLookupEvaluator(MappedEvaluator mappedEvaluator, String name) {

        super(mappedEvaluator, name);
        owner = mappedEvaluator;

        // The owner's key is kept as the linked key only when it appears in the owner's set of
        // valid keys; otherwise it stays null.
        if (MappedEvaluator.validKeys.contains(owner.key))
            linkedKey = owner.key;
    }


    @Override
    public Variable getVariable(EvaluationContext c) {

        final Variable input = owner.getJournal().getVariable(owner.journalKey);

        return evaluate(input);
    }


    @Override
    public Variable evaluate(Variable input) {

        KeyFinder finder;

        // A KeyFinder is built on every evaluation, with or without the linked key depending on
        // the constructor's check.
        if (linkedKey == null)
            finder = new KeyFinder(owner);
        else
            finder = new KeyFinder(owner, linkedKey);

        Double inputValue = MappedEvaluator.toDouble(input);
        Double keyForLinearInterpolation = 0.0;
        Double keyForBetterInterpolation = 0.0;
        boolean foundLowestTriggerKey = false;
        boolean foundGreatestTriggerKey = false;

        // Keys are walked in the table's ascending order, so keyForLinearInterpolation ends as the
        // greatest key below the input and keyForBetterInterpolation as the first key above it;
        // for keys 1, 3, 5 and input 4 they become 3 and 5, and the loop stops at 5.
        for (Double key : (Set<Double>) owner.table.keySet()) {
            int rel = key.compareTo(inputValue);
            if (rel == 0) {
                /*
                 * if an exact match exists in the table, we can exit
                 */

                final Object match = owner.table.get(key);
                final String value;
                // A non-String value under an exactly matching key yields an empty string rather
                // than an exception.
                if (match instanceof String)
                    value = match.toString();
                else
                    value = "";

                return new StringVariable(name, value);
            }

            // See if the keys "around" the variable's current value can be found
            if (rel < 0) {
                foundLowestTriggerKey = true;
                keyForLinearInterpolation = key;
            }
            if (rel > 0) {
                foundGreatestTriggerKey = true;
                keyForBetterInterpolation = key;
            }

            // Stop once keys on both sides of the input have been found
            if ((foundGreatestTriggerKey && foundLowestTriggerKey) || BaseEvaluationEngine.debugFlag)
                break;
        }
        String value = null;
        // Only keys below the input were seen, as with input 6 against keys 1, 3, 5, so the last
        // key's value is used.
        if (foundLowestTriggerKey && false == foundGreatestTriggerKey) {
            /*
             * no key greater than lookup value, use the value of the greatest lookup key
             */
            value = (String) owner.table.get(owner.table.lastKey());
        } else if (false == foundLowestTriggerKey && foundGreatestTriggerKey) {
            // Only keys above the input were seen, as with input 0.5, so the first key's value is
            // used.
            value = (String) owner.table.get(owner.table.firstKey());
        } else if (false == foundLowestTriggerKey && false == foundGreatestTriggerKey) {
            // Every key compares as below, equal or above the input, so this branch is reached
            // only when the table has no keys.
            final StringBuilder b = new StringBuilder(strings[2]).append(inputValue.toString()).append(strings[0]).append(strings[1]);
            throw new RuntimeException(b.toString());
        } else {
            // The input lies strictly between two keys; the finder decides which of the two
            // supplies the value.
            final Double triggerKey = finder.findKey(inputValue, keyForLinearInterpolation, keyForBetterInterpolation);
            value = (String) owner.table.get(triggerKey);
        }

        return new StringVariable(getName(), value);
    }
    private static final String[] strings;
    static {
        // Message texts are rebuilt at class load by XOR-ing each character with a key that
        // repeats every five positions.
        String[] encoded = { "", "", "" };
        String[] pieces = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int read = 0;
            // each character is run through the key; an empty string stays empty
            while (read < chars.length) {
                int key;
                switch (read % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 40;
                        break;
                    default:
                        key = 114;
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
