/*
 * Forwards every document change (insert, remove or attribute change) to
 * WindowManagerFilterComponent.updateFilterIcon so the component can refresh its icon. Outside
 * code creates it through the package-private constructor that takes a ConstructorTag, which
 * delegates to the private one.
 */
package vue.exam.driver.ui.components;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FilterDocumentListener implements DocumentListener {

    private final WindowManagerFilterComponent component;

    private FilterDocumentListener(WindowManagerFilterComponent windowManagerFilterComponent)
    {
        this.component = windowManagerFilterComponent;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        component.updateFilterIcon();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        component.updateFilterIcon();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        component.updateFilterIcon();
    }

    FilterDocumentListener(WindowManagerFilterComponent windowManagerFilterComponent, ConstructorTag tag)
    {
        this(windowManagerFilterComponent);
    }

}
