package vue.exam.driver.ui.inputs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A sequence of inputs reported together, in the order they were taken.
 *
 * @param <T> kind of the inputs.
 */
public class CompoundInput<T extends InputDescriptor> implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final List<T> inputs = new ArrayList<T>();

    /**
     * @param input appended to the sequence.
     */
    public void add(final T input) {
        inputs.add(input);
    }

    /**
     * @return the number of inputs.
     */
    public int size() {
        return inputs.size();
    }

    /**
     * @return the inputs in order.
     */
    public Iterator<T> list() {
        return inputs.iterator();
    }

    @Override
    public String toString() {
        return inputs.toString();
    }
}
