package vue.exam.driver.ui.controllers;

import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * An interface for a filter widget.
 *
 */
interface FilterControl {
    boolean accepts(Object value);

    String getLabel();

    String getKey();

    /**
     * Returns the current descriptor associated with the widget.
     * @return An input descriptor.
     */
    InputDescriptor getDescriptor();

    /**
     * Returns the hint to show the user for this input.
     * @return A hint.
     */
    String getHint();

    boolean isMultiValued();

    void reset();

    void setDescriptor(InputDescriptor descriptor);

    /**
     * Sets the active descriptor
     *
     * @param descriptor
     *            An input descriptor.
     */
    void setDescriptorAndRefresh(InputDescriptor descriptor, boolean refresh);

    void setActive(boolean b);
}
