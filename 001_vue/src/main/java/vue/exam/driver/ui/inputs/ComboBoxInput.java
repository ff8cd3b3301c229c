package vue.exam.driver.ui.inputs;

import java.util.ArrayList;
import java.util.List;

/**
 * The option selected in a drop-down, with the options it offered.
 */
public class ComboBoxInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final PairInput selected;

    private final List<PairInput> list;

    /**
     * @param selected the option selected.
     * @param list the options offered, in order.
     */
    public ComboBoxInput(final PairInput selected, final List<PairInput> list) {
        this.selected = selected;
        this.list = new ArrayList<PairInput>(list);
    }

    public PairInput getSelected() {
        return selected;
    }

    public List<PairInput> getList() {
        return list;
    }

    @Override
    public String toString() {
        return String.valueOf(selected);
    }
}
