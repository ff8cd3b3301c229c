package vue.exam.core.module;

/**
 * A module: a pluggable exam component that items refer to.
 */
public interface Module {
}
