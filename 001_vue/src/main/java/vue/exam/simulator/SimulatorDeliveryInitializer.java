/*
 * Builds the bean configuration for one simulated exam delivery on top of BaseDeliveryInitializer.
 * It supplies simulator definitions for the state machine programmer, the exam information, a
 * caching exam store and the simulator system. The constructor sets up logging, numbers the source
 * files and rejects an assessment name that the host's exam store does not list. A caller
 * constructs the object, calls initialize to register the bean definitions, then calls run, whose
 * finally block releases the beans and uninstalls the log interceptor that the constructor
 * installed.
 */
package vue.exam.simulator;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;

import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.MetadataRecord;
import vue.exam.core.content.MetadataType;
import vue.exam.core.content.transformation.EnableTimeAdjustmentTransformationRule;
import vue.exam.core.content.transformation.TransformationRule;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.log.DebugLog;
import vue.exam.core.log.LogOutput;
import vue.exam.core.log.LogOutputInterceptor;
import vue.exam.core.resource.LanguageCode;
import vue.exam.driver.info.ExamInfo;
import vue.exam.driver.info.ExamReviewType;
import vue.exam.driver.init.BaseDeliveryInitializer;
import vue.exam.driver.init.BeanType;
import vue.exam.driver.init.ShutdownListener;
import vue.exam.driver.state.DeliveryStateMachineProgrammer;

/**
 * Adapts a BaseDeliveryInitializer for use in simulations.
 * 
 * 
 * @see SimulatorConfig
 */
final class SimulatorDeliveryInitializer extends BaseDeliveryInitializer {

	private static final String[] springXmlConfigFiles;

	static final String[] noStrings = {};

	static final Category logger = Logger
			.getLogger(SimulatorDeliveryInitializer.class);

	/**
	 * These content maps start empty and nothing in this class fills them; defineExamStore passes
	 * them as constructor arguments to the CachingExamStore bean.
	 */
	private final Map<ContentKey, ContentNode[]> primaryContent = new HashMap<ContentKey, ContentNode[]>();

	private final Map<ContentKey, ContentNode[]> secondaryContent = new HashMap<ContentKey, ContentNode[]>();

	private final SimulationController simulatorHost;

	private final String examName;

	private static final String xmlBeanConfig;

	private final Map<ContentKey, ContentNode> contentNodes = new HashMap<ContentKey, ContentNode>();

	/**
	 * Installed in the constructor and uninstalled only in run's finally block, so interception
	 * lasts from construction until run ends.
	 */
	private final LogOutputInterceptor logInterceptor;

	private final Map<MetadataType, Map<ExamStore.ObjectBank, MetadataRecord[]>> metadataByType = new HashMap<MetadataType, Map<ExamStore.ObjectBank, MetadataRecord[]>>();

	/**
	 * A read-only map from absolute path to version number, built once in the constructor;
	 * buildSourceVersions assigns the numbers.
	 */
	private final Map<String, Integer> sourceVersions;

	private static final List<TransformationRule> transformationRules = Arrays
			.asList(new TransformationRule[] { new EnableTimeAdjustmentTransformationRule() });

	private final SimulatorConfig settings;

	@Override
	protected BeanDefinition defineDeliveryStateMachineProgrammer() {
		// Generic arguments are matched to the DeliveryStateMachineProgrammer constructor by type
		// rather than by position. The boolean is true unless the configuration says conditions
		// are ignored.
		ConstructorArgumentValues args = new ConstructorArgumentValues();
		BeanDefinition programmer = null;

		boolean enforceConditions = !this.settings.isConditionsIgnored();

		args.addGenericArgumentValue(new RuntimeBeanReference(
				BeanType.GUARD_FACTORY.getName()));
		args.addGenericArgumentValue(new RuntimeBeanReference(
				BeanType.ACTION_FACTORY.getName()));
		args.addGenericArgumentValue(enforceConditions);

		programmer = new RootBeanDefinition(DeliveryStateMachineProgrammer.class, args, null);

		return (programmer);
	}

	public ExamStore getExamStore() {
		return (this.simulatorHost.getStore());
	}

	@Override
	protected BeanDefinition defineExamInformation() {
		ConstructorArgumentValues args = new ConstructorArgumentValues();
		BeanDefinition result = null;

		// These are eleven indexed arguments for the ExamInfo constructor. Positions 3 to 6 and 10
		// are fixed literals, so every simulated run gets the same values there; only the
		// assessment name and the quoted exam name vary per run.
		args.addIndexedArgumentValue(0, this.settings.getAssessmentName());
		args.addIndexedArgumentValue(1, this.examName);
		args.addIndexedArgumentValue(2, strings[9]);
		args.addIndexedArgumentValue(3, 12345);
		args.addIndexedArgumentValue(4, 7654321);
		args.addIndexedArgumentValue(5, 0);
		args.addIndexedArgumentValue(6, "");
		args.addIndexedArgumentValue(7, ExamReviewType.NOT_DEFINED);
		args.addIndexedArgumentValue(8, strings[10]);
		args.addIndexedArgumentValue(9, LanguageCode.ENGLISH_US);
		args.addIndexedArgumentValue(10, 0);

		result = new RootBeanDefinition(ExamInfo.class, args, null);

		return result;
	}

	@Override
	protected BeanDefinition defineExamStore() {
		ConstructorArgumentValues args = new ConstructorArgumentValues();

		// The controller's store is wrapped in a CachingExamStore together with the four maps held
		// by this object; getExamStore asks the controller on every call.
		args.addGenericArgumentValue(getExamStore());
		args.addGenericArgumentValue(this.contentNodes);
		args.addGenericArgumentValue(this.primaryContent);
		args.addGenericArgumentValue(this.secondaryContent);
		args.addGenericArgumentValue(this.metadataByType);

		return (new RootBeanDefinition(CachingExamStore.class, args, null));
	}

	@Override
	protected BeanDefinition defineImmutableSimulatorSystem() {
		ConstructorArgumentValues args = new ConstructorArgumentValues();
		BeanDefinition result = null;
		int ctorIndex = 0;

		// Each index must line up with the fifteen parameters of the SimulatorSystem constructor,
		// in order, starting with the configuration object. Inserting or dropping an argument
		// shifts every later one onto the wrong parameter.
		args.addIndexedArgumentValue(ctorIndex++, this.settings);
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.ASSESSMENT.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.RESOURCE_CONTAINER.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.CENTER.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.DELIVERY.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.EXAM_STORE.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.USER.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.INSTALLATION.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.DRIVER_SCRIPT.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.SEQUENCER_STACK.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.DELIVERY_STATE_MACHINE.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.ORDERING_BEAN_FACTORY.getName()));
		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.EVALUATION_ENGINE_FACTORY.getName()));

		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.ADMINISTRATOR.getName()));

		args.addIndexedArgumentValue(ctorIndex++, new RuntimeBeanReference(
				BeanType.LOOK_AND_FEEL_CONTROLLER.getName()));

		result = new RootBeanDefinition(SimulatorSystem.class, args, null);

		return (result);
	}

	@Override
	protected Map<String, Integer> getSourceToVersion() {
		return (this.sourceVersions);
	}

	SimulatorDeliveryInitializer(SimulationController simObserver,
			SimulatorConfig simConfig, LogOutput logOutput) {
		super();

		Validator
				.notNull(strings[8], simObserver);
		Validator.notNull(strings[5], simConfig);
		Validator.notNull(strings[6], logOutput);

		this.settings = simConfig;
		this.simulatorHost = simObserver;

		// Any failure in this block, including directory creation and logging setup, surfaces as
		// an IllegalStateException with the original exception as its cause.
		try {
			final String assessmentName = simConfig.getAssessmentName();
			final File logFile = simConfig.getLogFile();
			if (!logFile.getParentFile().exists()) {
				logger.info(strings[2]
						+ logFile.getParentFile().getAbsolutePath());
				logFile.getParentFile().mkdirs();
			}

			DebugLog.reset();

			DebugLog.setLogFile(logFile);

			org.apache.log4j.Logger.getRootLogger().setLevel(
					simConfig.getLogLevel().getLevel());

			this.logInterceptor = new LogOutputInterceptor(logOutput,
					false);
			this.logInterceptor.install();

			final String beginStatus = simConfig.getDescription()
					+ strings[4] + Date.now();
			logger.info(strings[1] + beginStatus);
			System.out.println(beginStatus);

			ExamStore examStore = getExamStore();

			// Wrapped read-only because getSourceToVersion hands this same map to the base class.
			this.sourceVersions = Collections
					.unmodifiableMap(buildSourceVersions(simConfig.getResources()
							.getReportDirectory().getAbsolutePath(), simConfig
							.getResources().getFiles2()));

			// The configured assessment must appear among the store's assessment names; otherwise
			// construction fails with a formatted message that names it.
			if (!Arrays.asList(examStore.getAssessmentNames()).contains(
					assessmentName)) {
				throw new IllegalStateException(String.format(strings[7],
						assessmentName));
			}
			// The exam name is the assessment name with a leading double quote and a constant
			// suffix from the string table; it fills index 1 of the ExamInfo definition.
			this.examName = "\"" + assessmentName
					+ strings[3];
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	public Object getBeanByType(BeanType type) {
		return (getBean(type));
	}

	/**
	 * The report directory gets version 0 and each resource file gets its 1-based list position.
	 * For report /r and files [/a, /b] the result is {/r: 0, /a: 1, /b: 2}. A path that appears
	 * twice keeps its last number, because put overwrites.
	 */
	private static Map<String, Integer> buildSourceVersions(
			String reportFullPath, List<File> resourceSet) {
		final Map<String, Integer> result = new HashMap<String, Integer>();

		result.put(reportFullPath, 0);

		for (int i = 0; i < resourceSet.size(); ++i) {
			result.put(resourceSet.get(i).getAbsolutePath(), i + 1);
		}

		return (result);
	}

	@Override
	protected String[] getSpringXMLConfiguration() {
		return springXmlConfigFiles;
	}

	@Override
	protected boolean isSimulation() {
		return (true);
	}

	@Override
	protected boolean isRestartExposureFileSupported() {
		return (this.settings.isRestartExposureFileSupported());
	}

	@Override
	protected File makeRestartExposureFilePath() {
		return this.settings.getRestartExposureFile();
	}

	@Override
	protected ShutdownListener makeShutdownListener() {
		return new NoOpShutdownListener();
	}

	@Override
	protected Set<File> makeMaskFiles() {
		return (this.settings.getMaskFiles());
	}

	public void publishProgress(SimulatorEventListener.SimulatorProgressEvent progressEvent) {
		this.simulatorHost.fireProgress(progressEvent);
	}

	public void initialize() {
		registerBeanDefinitions();
	}

	/**
	 * Base registrations come first, then the critical-failure handler, the configuration's beans
	 * and the XML bean revisions. The simulator factory is looked up last, so getBean resolves it
	 * against all the definitions registered before it.
	 */
	@Override
	protected void reviseBeanRegistry(BeanDefinitionRegistry factory) {
		super.reviseBeanRegistry(factory);

		RootBeanDefinition onFailure = new RootBeanDefinition(
				SimulatorErrorHandler.class);

		factory.registerBeanDefinition(
				BeanType.CRITICAL_FAILURE_HANDLER.getName(), onFailure);

		this.settings.registerBeans(factory);

		reviseXMLBeans(xmlBeanConfig);

		this.settings
				.setSimulatorFactory((SecondaryBeanFactory) getBean(BeanType.SIMULATOR_FACTORY));
	}

	@Override
	public void run() {
		// The buffer collects messages from runSimulation. On failure the exception message is
		// appended and the whole buffer is published with the FAILED state.
		List<String> buffer = new ArrayList<String>();
		try {
			this.settings.runSimulation(this, buffer);
			// After a successful run the host is started and DebugLog is reset only when this is
			// the final run. The failure path starts the host every time before rethrowing.
			if (this.settings.isFinalRun()) {
				this.simulatorHost.start();
				DebugLog.reset();
			}
		} catch (Exception onFailure) {
			buffer.add(strings[0] + onFailure.getMessage());
			publishProgress(new SimulatorEventListener.SimulatorProgressEvent(this.settings, buffer,
					new ArrayList<String>(),
					SimulatorEventListener.SimulatorProgressEvent.SimulationState.FAILED,
					this.settings.getProgressInfo(), this.settings.getProgressDetail()));
			logger.error(strings[1] + onFailure.getMessage());
			this.simulatorHost.start();
			throw new IllegalStateException(onFailure);
		} finally {
			// This runs on success and on failure: the beans are released, the interceptor is
			// removed and a garbage collection is requested.
			release();
			this.logInterceptor.uninstall();

			System.gc();
		}
	}

	private static final String strings[];

	static {
		// All constants are decoded once, at class initialization. Code reads the strings array by
		// fixed index, so its entries must keep their order.
		xmlBeanConfig = decode("");
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
		springXmlConfigFiles = new String[] { decode("") };
	}

	/**
	 * Decodes an XOR-encoded string constant; single-character strings get an
	 * extra XOR pass first.
	 */
	private static String decode(String encoded) {
		// A one-character string is XORed twice: first with 14 here, then with 32 by the loop's
		// key for position 0.
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xe;
		}
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
