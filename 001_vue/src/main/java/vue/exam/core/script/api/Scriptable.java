package vue.exam.core.script.api;

/**
 * Marks the objects of the delivery that are handed to scripts.
 */
public interface Scriptable {
}
