package vue.exam.driver.ui;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.core.state.Event;

public class ConditionRenderer implements Renderer<ImmutableResponseOperator> {

    private static final String blank = "";
	public static int counter = 0;
    private static final String nullMessage;
    static {
        String key = "";
        char[] data = key.toCharArray();
        for (int i = 0; i < data.length; i++) {
            char c = data[i];
            char cipher;
            switch (i % 5) {
                case 0:
                    cipher = '(';
                    break;
                case 1:
                    cipher = '=';
                    break;
                case 2:
                    cipher = 'z';
                    break;
                case 3:
                    cipher = 'L';
                    break;
                default:
                    cipher = '\u000F';
                    break;
            }
            data[i] = (char) (c ^ cipher);
        }
        nullMessage = new String(data).intern();
    }

    @Override
    public StringBuilder render(ImmutableResponseOperator conditionExpression) {
        Validator.notNull(nullMessage, conditionExpression);
        List<Comparison> comparisons = collectComparisons(conditionExpression);
        if (comparisons.isEmpty()) {
            return new StringBuilder();
        }
        StringBuilder condition = new StringBuilder(comparisons.get(0).toString());
        for (Comparison comparison : comparisons.subList(1, comparisons.size())) {
            condition.append(blank).append(comparison.toString());
        }
        counter += Event.a != 0 ? 1 : 0;
        return condition;
    }

    public List<Comparison> collectComparisons(ImmutableResponseOperator conditionExpression) {
        List<Comparison> comparisons = new ArrayList<Comparison>();
        collect(conditionExpression, comparisons);
        return comparisons;
    }

    private void collect(ImmutableResponseOperator current, List<Comparison> listToCollect) {
        ResponseOperatorType operatorType = current.getResponseOperatorType();
        if (ResponseOperatorType.OR.equals(operatorType)) {
            collectFirst(current, listToCollect);
            return;
        }
        if (ResponseOperatorType.NOT.equals(operatorType)) {
            return;
        }
        if (operatorType.isComparisonOperator()) {
            listToCollect.add(new Comparison(this, current.getRespident(), current.getComparisonTarget()));
            return;
        }
        for (ImmutableResponseOperator subordinate : current.getSubordinates()) {
            collect(subordinate, listToCollect);
        }
        return;
    }

    private void collectFirst(ImmutableResponseOperator current, List<Comparison> listToCollect) {
        collect(current.getSubordinates().get(0), listToCollect);
    }

}
