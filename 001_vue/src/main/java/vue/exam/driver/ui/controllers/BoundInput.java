package vue.exam.driver.ui.controllers;

import java.util.Arrays;
import java.util.List;

import vue.exam.core.util.FilterType;
import vue.exam.driver.ui.components.InputComponent;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.inputs.ComboBoxInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.PairInput;

/**
 * A filter control delegating to an {@link InputComponent} and the page components
 * it is bound to.
 */
final class BoundInput implements FilterControl {
    private final String label;
    private final String key;
    private final String description;
    private InputComponent component;
    private final PageComponent[] listeners;

    BoundInput(
            final String name, final InputComponent component,
            final PageComponent[] listeners, final String description,
            final String label) {
        this.key = name;
        this.component = component;
        this.listeners = listeners.clone();
        this.description = description;
        this.label = label;
    }

    /**
     * Factory method for filters. Constructs an array of BoundInput instances bound to
     * the components selected by the indices of the corresponding filters.
     * No range checking is performed on the indices.
     * @param filters the filters, each a {@link ColumnFilter}
     * @param controller the controller registered with the input components
     * @param tables the page components the filters refer to by index
     */
    static BoundInput[] bind(final FilterControl[] filters, final FilterController controller,
                             final PageComponent[] tables) {
        final BoundInput[] result = new BoundInput[filters.length];
        for (int index = 0, length = result.length; index < length; index++) {
            final ColumnFilter columnFilter = (ColumnFilter)filters[index];
            final InputComponent control = (InputComponent)tables[columnFilter.getColumnIndex()];
            final int[] registrations = ((ColumnFilter)filters[index]).getIndices();
            final PageComponent[] boundComponents = new PageComponent[registrations.length];
            // Register the controller with the input component
            control.addListener(controller);
            for (int k = 0, size = registrations.length; k < size; k++) {
                boundComponents[k] = tables[registrations[k]];
            }
            // Create the BoundInput instance
            result[index] = new BoundInput(columnFilter.getKey(), control,
                    boundComponents, columnFilter.getHint(), columnFilter.getLabel());
            // Combo box filters are initialized with the column's values, headed by the empty pair
            if (columnFilter.getFilterType().equals(FilterType.COMBO_BOX)) {
                final List<PairInput> selections = controller.getColumn(result[index].getHint()).findPairs(null, null);
                final PairInput emptyPair = controller.emptyPair;
                selections.add(0, emptyPair);

                control.setDescriptor(
                        new ComboBoxInput(
                                emptyPair,
                                selections),
                        false);
            }
            // Apply the controller's view mode
            control.setViewMode(controller.getViewMode());
        }
        return result;
    }

    @Override
    public boolean accepts(final Object source) {
        if (source == null) {
            return false;
        } else if (source.equals(component)) {
            return true;
        } else {
            for (int index = 0, length = listeners.length; index < length; index++) {
                if (source.equals(listeners[index])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public InputDescriptor getDescriptor() {
        return component.getDescriptor();
    }

    public InputComponent getComponent() {
        return component;
    }

    @Override
    public String getHint() {
        return description;
    }

    @Override
    public boolean isMultiValued() {
        return true;
    }

    @Override
    public void reset() {
        Arrays.fill(listeners, null);
        component = null;
    }

    @Override
    public void setDescriptor(final InputDescriptor descriptor) {
        component.setDescriptor(descriptor);
    }

    @Override
    public void setDescriptorAndRefresh(final InputDescriptor descriptor, final boolean refresh) {
        component.setDescriptor(descriptor, refresh);
    }

    @Override
    public void setActive(final boolean b) {
        component.setActive(b);
    }
}
