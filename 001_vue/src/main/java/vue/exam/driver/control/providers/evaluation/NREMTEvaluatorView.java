/*
 * Adapts an NREMTGradeEvaluator to the EvaluationInputs interface, so evaluation code can read its
 * settings and results through one set of getters. The prior value, item limits and spread come
 * straight from the evaluator's fields. The entry count is derived from the evaluator's filtered
 * journal entries. The initial and final values are read from journal variables whose names the
 * evaluator holds, and each must exist and hold a double.
 */
package vue.exam.driver.control.providers.evaluation;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * A view of a {@link NREMTGradeEvaluator}.
 */
class NREMTEvaluatorView implements EvaluationInputs {

    /**
     * The only state of the view, so every getter reads the evaluator's current values rather than
     * a copy taken at construction.
     */
    final NREMTGradeEvaluator evaluator;

    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    // reverses the XOR encoding of the message table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    NREMTEvaluatorView(NREMTGradeEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public double getPriorValue() {
        return evaluator.priorValue;
    }

    @Override
    public int countScoredEntries() {

        // Counts only entries that are both scored and correct; e.g. filtered entries
        // [scored+correct, scored+wrong, unscored+correct] give 1.
        int num = 0;

        ItemJournalEntry[] itemJournalEntries = evaluator.getFilteredEntries();

        for (ItemJournalEntry itemJournalEntry : itemJournalEntries) {
            if (itemJournalEntry.isScored() && itemJournalEntry.isCorrect()) {
                num++;
            }
        }
        return num;
    }

    @Override
    public int getMinItems() {
        return evaluator.minItems;
    }

    @Override
    public int getMaxItems() {
        return evaluator.maxItems;
    }

    @Override
    public double getInitialValue() {
        // A missing variable and a variable of the wrong type each end in an
        // IllegalStateException; the type check runs before the cast, so the cast cannot fail.
        Variable typic = evaluator.getJournal().findVariable(evaluator.initialVariableName);
        if (typic == null) {
            throw new IllegalStateException(STRINGS[0] + evaluator.initialVariableName + STRINGS[3]);
        }
        if (!typic.getType().equals(VariableType.DOUBLE)) {
            throw new IllegalStateException(STRINGS[1] + evaluator.initialVariableName + STRINGS[2]);
        }
        return ((DoubleVariable) typic).doubleValue();
    }

    @Override
    public double getFinalValue() {
        // Same lookup and checks as getInitialValue, applied to the final variable name.
        Variable variable = evaluator.getJournal().findVariable(evaluator.finalVariableName);
        if (variable == null) {
            throw new IllegalStateException(STRINGS[0] + evaluator.finalVariableName + STRINGS[3]);
        }
        if (!variable.getType().equals(VariableType.DOUBLE)) {
            throw new IllegalStateException(STRINGS[1] + evaluator.finalVariableName + STRINGS[2]);
        }
        return ((DoubleVariable) variable).doubleValue();
    }

    @Override
    public double getSpread() {
        return evaluator.spread;
    }
}
