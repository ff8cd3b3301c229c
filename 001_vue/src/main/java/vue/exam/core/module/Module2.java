package vue.exam.core.module;

/**
 * What identifies a module in the results: its id, name and type.
 */
public interface Module2 {
    /**
     * @return the module id
     */
    String getId();

    /**
     * @return the module name
     */
    String getName();

    /**
     * @return the module type
     */
    String getType();
}
