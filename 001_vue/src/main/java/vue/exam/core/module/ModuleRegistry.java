package vue.exam.core.module;

import java.util.function.Supplier;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ViewMode;

/**
 * Gives the components of the registered modules.
 *
 * @param <M> the kind of module
 */
public interface ModuleRegistry<M extends Module> {
    /**
     * @param componentNode the exam component reference of an item
     * @param dpi the resolution of the screen the component is shown on
     * @param mode the view mode
     * @return the supplier of the component; it supplies <code>null</code> if the module is not loaded
     */
    Supplier<Object> lookup(ContentNode componentNode, int dpi, ViewMode mode);
}
