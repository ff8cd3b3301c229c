package vue.exam.driver.ui.components;

import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * Shows an input on a legacy COM item component, on the event thread.
 */
final class DescriptorUpdateTask implements Runnable {

    private final LegacyCOMItemComponent component;

    private final InputDescriptor descriptor;

    DescriptorUpdateTask(final LegacyCOMItemComponent component, final InputDescriptor descriptor) {
        this.component = component;
        this.descriptor = descriptor;
    }

    @Override
    public void run() {
        component.setDescriptor(descriptor);
    }
}
