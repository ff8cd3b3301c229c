/*
 * Declares what a simulation run needs from its configuration: where output, report, log and mask
 * files go, how many repeats and steps to run, and readiness flags. It also declares bean
 * registration hooks and the entry points that run the simulation with a
 * SimulatorDeliveryInitializer and a list to collect messages.
 */
package vue.exam.simulator;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;

import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.simulator.model.SimulationProject;
import vue.exam.simulator.model.SimulatorLoggingLevel;

public interface SimulatorConfig
{
	File getOutputFile();

	SimulatorLoggingLevel getLoggingLevel();

	String getName();

	int getRepeatCount();

	String getDescription();

	String getSettingsName();

	File getReportFile();

	SimulationProject getProject();

	int getStepCount();

	boolean isFinalState();

	boolean isResultReady();

	boolean isSettingsReady();

	void addMessage(String s);

	Set<File> getOutputFiles();

	void run(SimulatorDeliveryInitializer simulatorDeliveryInitializer, List<String> messages);

	void registerFileBean(BeanDefinitionRegistry parent);

	void setBeanFactory(SecondaryBeanFactory spring);

	/**
	 * Takes the steps done so far and the total; the text produced is left to implementations.
	 */
	String formatRange(int soFar, int stepCount);

	String getAssessmentName();

	File getLogFile();

	SimulatorLoggingLevel getLogLevel();

	SimulationProject getResources();

	boolean isConditionsIgnored();

	boolean isRestartExposureFileSupported();

	File getRestartExposureFile();

	Set<File> getMaskFiles();

	void registerBeans(BeanDefinitionRegistry registry);

	void setSimulatorFactory(SecondaryBeanFactory factory);

	void runSimulation(SimulatorDeliveryInitializer initializer, List<String> messages);

	boolean isFinalRun();

	String getProgressInfo();

	String getProgressDetail();
}
