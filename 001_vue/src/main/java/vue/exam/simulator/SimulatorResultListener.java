/*
 * A ResultSaver that is also told when the simulated system is ready and when the configuration
 * has loaded.
 */
package vue.exam.simulator;

import vue.exam.driver.result.ResultSaver;

public interface SimulatorResultListener extends ResultSaver
{
	void onSystemReady( SimulatorSystem2 system );

	void onConfigLoaded( SimulationConfig simulationConfig );

}
