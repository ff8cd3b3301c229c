package vue.exam.core.script.api;

/**
 * The administrator of the delivery as scripts see it.
 */
public interface ImmutableAdministrator extends Scriptable {
    /**
     * @return the administrator's primary id
     */
    String getPrimaryID();
}
