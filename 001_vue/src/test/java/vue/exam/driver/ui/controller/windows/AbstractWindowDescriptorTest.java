/*
 * Checks that a window descriptor's attach, addChangeListener and removeChangeListener each return
 * the descriptor itself, so the calls chain.
 */
package vue.exam.driver.ui.controller.windows;

import static org.junit.Assert.assertSame;

import java.awt.Frame;
import java.beans.PropertyChangeListener;

import org.junit.Test;

import vue.exam.core.resource.NativeFrameDecoration;

/**
 * The descriptor of a window gives itself back from each change so the calls chain.
 */
public class AbstractWindowDescriptorTest {

    @Test
    public void listenersAreAddedAndRemovedInOneChain() {
        // A minimal anonymous subclass: no frame decoration, a fixed title and the browser window
        // type.
        final AbstractWindowDescriptor descriptor = new AbstractWindowDescriptor() {
            @Override
            protected NativeFrameDecoration createFrameDecoration() {
                return null;
            }

            @Override
            protected String computeTitle() {
                return "window";
            }

            @Override
            protected WindowType computeWindowType() {
                return WindowType.BROWSER;
            }
        };
        final PropertyChangeListener listener = event -> { };
        // Each step of the chain must return the same object the chain began with.
        assertSame(descriptor, descriptor.attach(new Frame()).addChangeListener(listener).removeChangeListener(listener));
    }
}
