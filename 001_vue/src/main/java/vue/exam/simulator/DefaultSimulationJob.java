package vue.exam.simulator;

import com.dorlera.util.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;

import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.simulator.model.SimulationProject;
import vue.exam.simulator.model.SimulatorLoggingLevel;

/**
 * A simulation job: one assessment delivered a number of times with the
 * same settings, files and logging.
 * <p>Each run makes the delivery system through the initializer and starts it.</p>
 */
public class DefaultSimulationJob implements SimulatorConfig {

	private final String settingsName;
	private final String assessmentName;
	private final String description;
	private final SimulationProject project;
	private final File logFile;
	private final SimulatorLoggingLevel logLevel;
	private final int repeatCount;
	private final boolean conditionsIgnored;
	private final Set<File> maskFiles;
	private final File restartExposureFile;
	private final List<String> messages = new ArrayList<String>();
	private SecondaryBeanFactory simulatorFactory;
	private int runs;

	/**
	 * @param settingsName the name of the settings the job was made from
	 * @param assessmentName the assessment to deliver
	 * @param description what the job does
	 * @param project the report directory and resource files
	 * @param logFile the log file of the runs
	 * @param logLevel the logging level of the runs
	 * @param repeatCount how many times the assessment is delivered
	 * @param conditionsIgnored true to let the delivery state machine ignore its conditions
	 * @param maskFiles the content mask files to read
	 * @param restartExposureFile the restart exposure file; null when not supported
	 */
	public DefaultSimulationJob(String settingsName, String assessmentName, String description,
			SimulationProject project, File logFile, SimulatorLoggingLevel logLevel,
			int repeatCount, boolean conditionsIgnored, Set<File> maskFiles,
			File restartExposureFile) {
		Validator.notNull("assessmentName", assessmentName);
		Validator.notNull("project", project);
		Validator.notNull("logFile", logFile);
		Validator.notNull("logLevel", logLevel);
		Validator.notNull("maskFiles", maskFiles);
		this.settingsName = settingsName;
		this.assessmentName = assessmentName;
		this.description = description;
		this.project = project;
		this.logFile = logFile;
		this.logLevel = logLevel;
		this.repeatCount = repeatCount;
		this.conditionsIgnored = conditionsIgnored;
		this.maskFiles = Collections.unmodifiableSet(new HashSet<File>(maskFiles));
		this.restartExposureFile = restartExposureFile;
	}

	@Override
	public String getAssessmentName() {
		return assessmentName;
	}

	/** The same as {@link #getAssessmentName()}. */
	@Override
	public String getName() {
		return assessmentName;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getSettingsName() {
		return settingsName;
	}

	@Override
	public File getLogFile() {
		return logFile;
	}

	/** The same as {@link #getLogFile()}. */
	@Override
	public File getOutputFile() {
		return logFile;
	}

	@Override
	public SimulatorLoggingLevel getLogLevel() {
		return logLevel;
	}

	/** The same as {@link #getLogLevel()}. */
	@Override
	public SimulatorLoggingLevel getLoggingLevel() {
		return logLevel;
	}

	@Override
	public SimulationProject getResources() {
		return project;
	}

	/** The same as {@link #getResources()}. */
	@Override
	public SimulationProject getProject() {
		return project;
	}

	/**
	 * @return the directory the report goes to
	 */
	@Override
	public File getReportFile() {
		return project.getReportDirectory();
	}

	@Override
	public boolean isConditionsIgnored() {
		return conditionsIgnored;
	}

	@Override
	public boolean isRestartExposureFileSupported() {
		return restartExposureFile != null;
	}

	@Override
	public File getRestartExposureFile() {
		return restartExposureFile;
	}

	@Override
	public Set<File> getMaskFiles() {
		return maskFiles;
	}

	/** The same as {@link #getMaskFiles()}. */
	@Override
	public Set<File> getOutputFiles() {
		return maskFiles;
	}

	@Override
	public int getRepeatCount() {
		return repeatCount;
	}

	/**
	 * @return the number of runs made so far
	 */
	@Override
	public synchronized int getStepCount() {
		return runs;
	}

	@Override
	public synchronized boolean isFinalRun() {
		return runs >= repeatCount;
	}

	/** The same as {@link #isFinalRun()}. */
	@Override
	public boolean isFinalState() {
		return isFinalRun();
	}

	/**
	 * @return true once a run has been made
	 */
	@Override
	public synchronized boolean isResultReady() {
		return runs > 0;
	}

	/**
	 * @return true when the report directory exists
	 */
	@Override
	public boolean isSettingsReady() {
		return project.getReportDirectory().isDirectory();
	}

	@Override
	public synchronized void addMessage(String message) {
		messages.add(message);
	}

	/**
	 * Registers the simulation's files as a bean, for the simulator's
	 * definitions that read them.
	 */
	@Override
	public void registerBeans(BeanDefinitionRegistry registry) {
		ConstructorArgumentValues args = new ConstructorArgumentValues();
		args.addIndexedArgumentValue(0, project.getReportDirectory());
		args.addIndexedArgumentValue(1, project.getFiles2());
		registry.registerBeanDefinition("simulationProject",
				new RootBeanDefinition(SimulationProject.class, args, null));
	}

	/** The same as {@link #registerBeans(BeanDefinitionRegistry)}. */
	@Override
	public void registerFileBean(BeanDefinitionRegistry registry) {
		registerBeans(registry);
	}

	@Override
	public void setSimulatorFactory(SecondaryBeanFactory factory) {
		this.simulatorFactory = factory;
	}

	/** The same as {@link #setSimulatorFactory(SecondaryBeanFactory)}. */
	@Override
	public void setBeanFactory(SecondaryBeanFactory factory) {
		setSimulatorFactory(factory);
	}

	/**
	 * Makes one run: counts it, notes it in the messages, makes the delivery
	 * system through the initializer and starts it.
	 */
	@Override
	public void runSimulation(SimulatorDeliveryInitializer initializer, List<String> messages) {
		synchronized (this) {
			runs++;
		}
		messages.add(getProgressInfo());
		initializer.makeSystem().start();
	}

	/** The same as {@link #runSimulation(SimulatorDeliveryInitializer, List)}. */
	@Override
	public void run(SimulatorDeliveryInitializer initializer, List<String> messages) {
		runSimulation(initializer, messages);
	}

	/**
	 * @return the run made so far out of the runs to make, as "runs/repeat count"
	 */
	@Override
	public synchronized String getProgressInfo() {
		return formatRange(runs, repeatCount);
	}

	@Override
	public String getProgressDetail() {
		return description;
	}

	@Override
	public String formatRange(int soFar, int stepCount) {
		return soFar + "/" + stepCount;
	}
}
