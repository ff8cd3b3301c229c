package vue.exam.core.module;

import java.util.Collection;

/**
 * Lists the modules the delivery uses.
 */
public interface ModuleRegistry2 {
    /**
     * @return the modules
     */
    Collection<Module2> getModules();
}
