package vue.exam.core.script.api;

/**
 * An objective of an item as scripts see it.
 */
public interface ImmutableObjective extends Scriptable {
    /**
     * @return the identifier of the objective
     */
    String getIdentifier();

    /**
     * @return the value of the objective
     */
    String getValue();
}
