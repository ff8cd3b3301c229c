package vue.exam.core.script.api;

/**
 * The types of response actions, which change variables when a response condition holds.
 */
public enum ResponseActionType {
    SET,
    ADD,
    SUBTRACT,
    MULTIPLY,
    DIVIDE,
    IWS
}
