package vue.exam.simulator;

/**
 * A simulation configuration once it has been loaded, as given to a
 * {@link SimulatorResultListener}.
 */
public interface SimulationConfig {
}
