/*
 * Assembles an exam delivery system in a Spring GenericApplicationContext and returns its Driver
 * bean. The constructor loads XML bean definitions. makeSystem then registers programmatic
 * definitions and ready-made singletons, lets subclasses revise the registry, restores and fills
 * the content mask, refreshes the context and fetches the Driver. Most define methods build a
 * RootBeanDefinition whose arguments or properties are RuntimeBeanReferences to other beans by
 * BeanType name, so the wiring is only resolved at refresh. Subclasses steer the result through
 * overridable hooks and must supply the exam information and exam store definitions.
 */
package vue.exam.driver.init;

import com.dorlera.sysinfo.SystemInformation;
import com.dorlera.util.Environment;
import com.dorlera.util.Validator;

import java.awt.Font;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;

import vue.exam.core.persistence.TransactionLog;
import vue.exam.core.persistence.TransactionalSystem;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceRetrievalException;
import vue.exam.core.script.DriverScript;
import vue.exam.core.state.Event;
import vue.exam.driver.BreakMode;
import vue.exam.driver.Driver;
import vue.exam.driver.breaks.Break;
import vue.exam.driver.breaks.SectionBreak;
import vue.exam.driver.control.providers.RuntimeAssessment;
import vue.exam.driver.control.providers.eligibility.ContentMask;
import vue.exam.driver.control.providers.eligibility.ContentMaskEntry;
import vue.exam.driver.control.providers.eligibility.ContentMaskSerializer;
import vue.exam.driver.history.HistoryRecorder;
import vue.exam.driver.info.AddressInfo;
import vue.exam.driver.info.Administrator;
import vue.exam.driver.info.CenterInfo;
import vue.exam.driver.info.DeliveryInfo;
import vue.exam.driver.info.DeliveryType;
import vue.exam.driver.info.InstallationDirectories;
import vue.exam.driver.info.ItemDescriptor;
import vue.exam.driver.result.ResultWriter;
import vue.exam.driver.state.DeliveryStateMachineConfig;
import vue.exam.driver.state.ExamStateMachineConfigurer;
import vue.exam.driver.ui.components.ComponentProvider;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.controller.ZoomFactor;

/**
 * Creates and populates instances of the Spring container to initialize
 * a portion of a delivery system.
 * <p>The actual beans registered depend on the application class instantiating
 * this abstract base class as well as state determined at runtime.
 */
public abstract class BaseDeliveryInitializer implements DeliveryInitializer
{
  /**
   * Set in the static initializer from a system property whose name is itself decoded there.
   */
  protected static final String LINE_SEPARATOR;

  /**
   * Log4j category for this class, written to by makeSystem and initializeRestartExposureFile.
   */
  private static final Category LOG;

  /**
   * Classpath resource names that the constructor hands to the XML reader through
   * getSpringXMLConfiguration; it holds a single decoded entry.
   */
  private static final String[] SPRING_XML_CONFIGURATION;

  /** Decoded string constants used throughout this class. */
  private static final String[] STRINGS;

  static
  {
    // Each entry passes through unmask and then decode. Code below reads the results by fixed
    // STRINGS index, so entries cannot be reordered or removed without renumbering every
    // STRINGS[n] use.
    String[] encoded = {
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      // Decoding happens once, at class load. decode interns each result, so equal constants share
      // one String instance.
      decoded[index] = decode(unmask(encoded[index]));
    }
    STRINGS = decoded;
    // The property name goes through the same unmask and decode pair as the table entries.
    LINE_SEPARATOR = System.getProperty(decode(unmask("")));
    LOG = Logger.getLogger(BaseDeliveryInitializer.class);
    SPRING_XML_CONFIGURATION = new String[] { decode(unmask("")) };
  }


  /**
   * Prepares an encoded string constant for {@link #decode(char[])}.
   */
  static private char[] unmask(String encoded)
  {
    char[] chars = encoded.toCharArray();
    // Only single-character constants get this extra XOR with 0x5e before decode applies its
    // positional keys. Longer strings come back only converted to a char array.
    if (chars.length == 1)
    {
      chars[0] ^= 0x5e;
    }
    return chars;
  }


  /**
   * Reverses the XOR encoding of a string constant.
   */
  static private String decode(char[] chars)
  {
    // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat every
    // five characters. For example, index 7 gives 7 % 5 = 2 and so key 60. XOR is its own inverse,
    // and the array is changed in place.
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 89;
          break;
        case 1:
          key = 122;
          break;
        case 2:
          key = 60;
          break;
        case 3:
          key = 18;
          break;
        default:
          key = 94;
          break;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    return new String(chars).intern();
  }


  /**
   * Reads a class name stored as a property resource and instantiates that class reflectively
   * through the constructor matching parameterTypes, passing args. A null property means there is
   * no component and yields null, while an empty value is a configuration error. Failures in class
   * loading, constructor lookup and construction are all rethrown as ResourceRetrievalException,
   * with the cause attached where there is one. The result is not checked against T, so a class of
   * the wrong type only fails as a ClassCastException in the caller.
   */
  static private <T> T makeComponent(ResourceContainer resources,
                                     String category, String resource,
                                     Class[] parameterTypes, Object[] args)
          throws ResourceRetrievalException
  {
    String value = resources.getPropertyResource(category, resource);
    if (value == null)
    {
      return null;
    }
    // An empty class name is reported with its category and resource in the message instead of
    // being passed on to Class.forName.
    if (value.length() == 0)
    {
      String msg = STRINGS[52] + category
                   + STRINGS[50] + resource + "";
      throw new ResourceRetrievalException(msg);
    }

    Class componentClass;
    try
    {
      componentClass = Class.forName(value);
      if (null == componentClass)
      {
        return null;
      }
    }
    catch (ClassNotFoundException ex)
    {
      throw new ResourceRetrievalException(STRINGS[51] + value + "", ex);
    }

    Constructor<T> c;
    try
    {
      // getConstructor finds only public constructors, and their parameter types must equal
      // parameterTypes exactly; subtypes do not match.
      c = componentClass.getConstructor(parameterTypes);
    }
    catch (Exception ex)
    {
      throw new ResourceRetrievalException(STRINGS[49], ex);
    }

    try
    {
      return c.newInstance(args);
    }
    catch (Exception ex)
    {
      throw new ResourceRetrievalException(STRINGS[49], ex);
    }
  }


  /**
   * Turns a map of source keys to zoom percentages into ZoomFactor objects sized against the
   * current message font. Both arguments are validated first, before any font lookup. The baseline
   * is the size of the MESSAGE font category fetched with 96 from the controller's look and feel.
   * Each entry is handed to UiHelper.createZoomFactor with its key, its percentage and that shared
   * baseline. The array follows the map's iteration order.
   */
  static private ZoomFactor[] makeZoomFactors(Map<String, Integer> sourceToLevel,
                                              UIController uiController)
  {
    boolean toggleFlag = BaseDeliveryInitializer.toggleFlag;

    {
      // Fail fast
      Validator.notNull(STRINGS[24],
                        sourceToLevel);
      Validator.notNull(STRINGS[25],
                        uiController);
    }

    LookAndFeelController laf = uiController.getLookAndFeel();
    Font mf = laf.getFont(LookAndFeelController.FontCategory.MESSAGE, 96);
    final double baseline = mf.getSize();
      List<ZoomFactor> ret = new ArrayList<ZoomFactor>(sourceToLevel.entrySet().size());
    for (Map.Entry<String, Integer> e : sourceToLevel.entrySet())
    {
      Integer zoomPercent = e.getValue();
      ZoomFactor zf =
              vue.exam.core.ui.UiHelper.createZoomFactor(e.getKey(),
                                                              zoomPercent, baseline);

      if (toggleFlag)
      {
        break;
      }
        ret.add(zf);
    }
    return ret.toArray(new ZoomFactor[ret.size()]);
  }


  /**
   * Spring context in which bean definitions will be registered and from
   * which beans will be retrieved.
   */
  private GenericApplicationContext context =
          new GenericApplicationContext();

  /**
   * Lazy-initialized by getShutdownListener()
   */
  private ShutdownListener listener;

  /**
   * Filled on the first getMaskFilePaths call; it stays null until then and is never handed out
   * directly.
   */
  private Set<File> maskFiles;

  /**
   * Cached by getRestartExposureFilePath, but only after the support check passes.
   */
  private File restartExposureFilePath;

  static public boolean toggleFlag;


  /**
   * Initialize an instance of this class.
   */
  protected BaseDeliveryInitializer()
  {
      // XML definitions are loaded here, before any programmatic registration, so later
      // registrations under the same bean name replace them. getSpringXMLConfiguration is called
      // from this constructor, so an override runs before the subclass's own field initializers
      // and cannot rely on them.
      BeanDefinitionRegistry registry = context;
    XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(registry);

    String[] resources = getSpringXMLConfiguration();
    reader.loadBeanDefinitions(resources);
  }


  /**
   * Return a BeanDefinition, which can be registered in the bean factory,
   * referencing Administrator.
   *
   * @see Administrator
   */
  protected BeanDefinition defineAdministrator()
  {
    // A single indexed argument, taken from the decoded constant table.
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    cav.addIndexedArgumentValue(0, STRINGS[5]);
    BeanDefinition bd = new RootBeanDefinition(Administrator.class, cav, null);
    return bd;
  }


  /**
   * Return a BeanDefinition, which can be registered in the bean factory,
   * referencing CenterInfo.
   *
   * @see CenterInfo
   */
  protected BeanDefinition defineCenterInformation()
  {
    ConstructorArgumentValues cav1 = new ConstructorArgumentValues();
    // A generic argument, which Spring matches to a CenterInfo constructor parameter by type
    // rather than by position.
    cav1.addGenericArgumentValue(STRINGS[53]);
    BeanDefinition bd = new RootBeanDefinition(CenterInfo.class, cav1, null);
    return bd;
  }


  /**
   * Return a BeanDefinition, which can be registered in the bean factory,
   * referencing DeliveryInfo.
   *
   * @see DeliveryInfo
   */
  protected BeanDefinition defineDeliveryInformation()
  {
    // Ten indexed arguments. Index 0 is the text "2147483647" from Integer.MAX_VALUE, and index 2
    // is getOperatingMode evaluated now, when the definition is built, not when the bean is
    // created. Indexes 5 and 6 are references to the assessment and sequencer stack beans,
    // resolved at refresh.
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    cav.addIndexedArgumentValue(0, Integer.toString(Integer.MAX_VALUE));
    cav.addIndexedArgumentValue(1, DeliveryType.EXAM);
    cav.addIndexedArgumentValue(2, getOperatingMode());
    cav.addIndexedArgumentValue(3, 1);
    cav.addIndexedArgumentValue(4, Boolean.FALSE);
    cav.addIndexedArgumentValue(5, new RuntimeBeanReference(BeanType.ASSESSMENT.getName()));
    cav.addIndexedArgumentValue(6, new RuntimeBeanReference(BeanType.SEQUENCER_STACK.getName()));
    cav.addIndexedArgumentValue(7, 0L);
      cav.addIndexedArgumentValue(8, true);
    cav.addIndexedArgumentValue(9, STRINGS[12]);
    BeanDefinition bd = new RootBeanDefinition(DeliveryInfo.class, cav, null);

    // As a singleton, every lookup of the DELIVERY bean returns the same DeliveryInfo instance.
    boolean singleton = true;
    ((AbstractBeanDefinition)bd).setSingleton(singleton);
    return bd;
  }


  /**
   * Builds a DeliveryStateMachineConfig from the guard factory and action factory beans, passed as
   * generic arguments that Spring matches by type. registerBeanDefinitions registers neither
   * factory, so both must be defined in the XML configuration or by reviseBeanRegistry, or
   * creating this bean fails.
   */
  protected BeanDefinition defineDeliveryStateMachineProgrammer()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    RuntimeBeanReference factory = new RuntimeBeanReference(BeanType.GUARD_FACTORY.getName());
    cav.addGenericArgumentValue(factory);
    factory = new RuntimeBeanReference(BeanType.ACTION_FACTORY.getName());
    cav.addGenericArgumentValue(factory);
    BeanDefinition bd = new RootBeanDefinition(DeliveryStateMachineConfig.class, cav, null);
    return bd;
  }


  /**
   * Wires the Driver through setter injection: each property, named from the constant table,
   * receives a RuntimeBeanReference to the bean that a BeanType names. The method is final, so
   * every subclass gets the same Driver wiring. References resolve only when the Driver is
   * created, so a missing target fails there. Several targets, such as the critical failure
   * handler and the dialog manager, are not registered by registerBeanDefinitions and must come
   * from the XML configuration or reviseBeanRegistry.
   */
  final protected BeanDefinition defineDriver()
  {
  boolean toggleFlag = BaseDeliveryInitializer.toggleFlag;
    MutablePropertyValues pops = new MutablePropertyValues();
    BeanDefinition gbd = new RootBeanDefinition(Driver.class, pops);

    RuntimeBeanReference rbr = new RuntimeBeanReference(BeanType.ASSESSMENT.getName());
    pops.addPropertyValue(STRINGS[48], rbr);

    rbr = new RuntimeBeanReference(BeanType.SHUTDOWN_LISTENER.getName());
    pops.addPropertyValue(STRINGS[32], rbr);
    rbr = new RuntimeBeanReference(BeanType.EXAM.getName());
    pops.addPropertyValue(STRINGS[35], rbr);

    rbr = new RuntimeBeanReference(BeanType.CRITICAL_FAILURE_HANDLER.getName());
    pops.addPropertyValue(STRINGS[33], rbr);

    rbr = new RuntimeBeanReference(BeanType.NAVIGATION_STATE_MACHINE.getName());
    pops.addPropertyValue(STRINGS[31], rbr);
    rbr = new RuntimeBeanReference(BeanType.PROGRAMMABLE_NAVIGATION_STATE_MACHINE.getName());
    pops.addPropertyValue(STRINGS[38], rbr);
    rbr = new RuntimeBeanReference(BeanType.NAVIGATION_STATE_MACHINE_PROGRAMMER.getName());
    pops.addPropertyValue(STRINGS[39], rbr);
    rbr = new RuntimeBeanReference(BeanType.EXAM_STORE.getName());
    pops.addPropertyValue(STRINGS[40], rbr);

    rbr = new RuntimeBeanReference(BeanType.SYSTEM_JOBS.getName());
    pops.addPropertyValue(STRINGS[44], rbr);

    rbr = new RuntimeBeanReference(BeanType.DELIVERY_STATE_MACHINE.getName());
    pops.addPropertyValue(STRINGS[36], rbr);
    rbr = new RuntimeBeanReference(BeanType.PROGRAMMABLE_DELIVERY_STATE_MACHINE.getName());
    pops.addPropertyValue(STRINGS[30], rbr);
    rbr = new RuntimeBeanReference(BeanType.DELIVERY_STATE_MACHINE_PROGRAMMER.getName());
    pops.addPropertyValue(STRINGS[37], rbr);

    rbr = new RuntimeBeanReference(BeanType.RESOURCE_CONTAINER.getName());
    pops.addPropertyValue(STRINGS[28], rbr);
    rbr = new RuntimeBeanReference(BeanType.TRANSACTIONAL_SYSTEM.getName());
    pops.addPropertyValue(STRINGS[29], rbr);
    rbr = new RuntimeBeanReference(BeanType.UI_CONTROLLER.getName());
    pops.addPropertyValue(STRINGS[46], rbr);
    rbr = new RuntimeBeanReference(BeanType.DIALOG_MANAGER.getName());
    pops.addPropertyValue(STRINGS[34], rbr);
    rbr = new RuntimeBeanReference(BeanType.APPLICATION_CONTROLLER.getName());
    pops.addPropertyValue(STRINGS[41], rbr);
    rbr = new RuntimeBeanReference(BeanType.RESPONSE_FILE_ARCHIVING_SERVICE.getName());
    pops.addPropertyValue(STRINGS[45], rbr);
    rbr = new RuntimeBeanReference(BeanType.EXTERNAL_ITEM_MESSAGE_SERVICE.getName());
    pops.addPropertyValue(STRINGS[47], rbr);

    rbr = new RuntimeBeanReference(BeanType.MEDIA_ENCRYPTION_BRIDGE.getName());
    pops.addPropertyValue(STRINGS[42], rbr);

    rbr = new RuntimeBeanReference(BeanType.EXAM_COMPONENT_FACTORY.getName());
    pops.addPropertyValue(STRINGS[43], rbr);
      if (Event.toggleCount != 0)
      {
          BaseDeliveryInitializer.toggleFlag = !toggleFlag;
      }

    return gbd;
  }


  protected BeanDefinition defineDriverScript()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    // The cast picks the addGenericArgumentValue(Object) overload; a bare null would be ambiguous
    // with the ValueHolder overload.
    cav.addGenericArgumentValue((Object)null);
    BeanDefinition bd = new RootBeanDefinition(DriverScript.class, cav, null);
    return bd;
  }


  /**
   * Subclasses return the definition of the exam information bean.
   */
  protected abstract BeanDefinition defineExamInformation();

  /**
   * Return a BeanDefinition that can be registered in the BeanFactory with the key
   * BeanType.EXAM_STORE.
   * <p> Subclasses must override this; the default implementation throws.
   */
  protected BeanDefinition defineExamStore()
  {
    // registerBeanDefinitions calls this unconditionally. UnsupportedOperationException is not a
    // BeansException, so without an override makeSystem fails with this exception unwrapped, and
    // its message ends with the concrete class name.
    String shortName = getClass().getName();
      throw new UnsupportedOperationException(STRINGS[21]
                                              + shortName + '.');
  }


  /**
   *
   * Return the configuration metadata necessary for creating {@link HistoryRecorder}.
   */
  static protected BeanDefinition defineHistoryRecorder()
  {
    // Static, so it cannot be overridden. The recorder receives the transactional system bean as
    // its one generic argument.
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    RuntimeBeanReference rbr = new RuntimeBeanReference(BeanType.TRANSACTIONAL_SYSTEM.getName());
    cav.addGenericArgumentValue(rbr);
    BeanDefinition bd = new RootBeanDefinition(HistoryRecorder.class, cav, null);
    return bd;
  }


  /**
   * Defines the immutable simulator system, registered when
   * {@link #isSimulation()} returns <code>true</code>.
   */
  protected BeanDefinition defineImmutableSimulatorSystem()
  {
      // Reached only from registerBeanDefinitions, and only when isSimulation returns true.
      throw new UnsupportedOperationException(STRINGS[21] + getClass().getName() + '.');
  }


  /**
   * Builds InstallationDirectories with the same File in all eight constructor slots, taken from
   * one system property read when the definition is built. If that property is unset,
   * System.getProperty returns null and new File(null) throws NullPointerException, which escapes
   * registerBeanDefinitions unwrapped.
   */
  protected BeanDefinition defineInstallation()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    File file = new File(System.getProperty(STRINGS[15]));

    cav.addIndexedArgumentValue(0, file);

    cav.addIndexedArgumentValue(1, file);

    cav.addIndexedArgumentValue(2, file);

    cav.addIndexedArgumentValue(3, file);

    cav.addIndexedArgumentValue(4, file);

    cav.addIndexedArgumentValue(5, file);

    cav.addIndexedArgumentValue(6, file);

    cav.addIndexedArgumentValue(7, file);
    BeanDefinition bd = new RootBeanDefinition(InstallationDirectories.class, cav, null);
    return bd;
  }


  /**
   * Static. It feeds ExamStateMachineConfigurer the same two factory references that the delivery
   * state machine programmer uses.
   */
  static protected BeanDefinition defineNavigationStateMachineProgrammer()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    RuntimeBeanReference rbr = new RuntimeBeanReference(BeanType.GUARD_FACTORY.getName());
    cav.addGenericArgumentValue(rbr);
    rbr = new RuntimeBeanReference(BeanType.ACTION_FACTORY.getName());
    cav.addGenericArgumentValue(rbr);
    BeanDefinition bd = new RootBeanDefinition(ExamStateMachineConfigurer.class, cav, null);
    return bd;
  }


  protected BeanDefinition definePortNumberProvider()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    cav.addIndexedArgumentValue(0, -1);
    BeanDefinition bd = new RootBeanDefinition(PortNumberProvider.class, cav, null);
    return bd;
  }


  protected BeanDefinition defineResultWriter()
  {
    return new RootBeanDefinition(ResultWriter.class);
  }


  /**
   * Nine generic arguments, matched by type. The duration override and the adjustment are
   * evaluated now and autoboxed to Long, and both hooks default to 0. Every other argument is a
   * bean reference resolved at refresh.
   */
  protected BeanDefinition defineRuntimeAssessment()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    RuntimeBeanReference rbr = new RuntimeBeanReference(BeanType.EXAM.getName());
    cav.addGenericArgumentValue(rbr);
    cav.addGenericArgumentValue(getAssessmentDurationOverride());
    cav.addGenericArgumentValue(getDurationAdjustment());
    rbr = new RuntimeBeanReference(BeanType.EXAM_STORE.getName());
    cav.addGenericArgumentValue(rbr);
    rbr = new RuntimeBeanReference(BeanType.LOADER.getName());
    cav.addGenericArgumentValue(rbr);
    rbr = new RuntimeBeanReference(BeanType.SEQUENCER_STACK.getName());
    cav.addGenericArgumentValue(rbr);
    rbr = new RuntimeBeanReference(BeanType.TRANSACTIONAL_SYSTEM.getName());
    cav.addGenericArgumentValue(rbr);
    rbr = new RuntimeBeanReference(BeanType.RANDOM.getName());
    cav.addGenericArgumentValue(rbr);
    rbr = new RuntimeBeanReference(BeanType.ACCOMMODATION_CONTROLLER.getName());
    cav.addGenericArgumentValue(rbr);
    BeanDefinition bd = new RootBeanDefinition(RuntimeAssessment.class, cav, null);
    return bd;
  }


  protected BeanDefinition defineSectionBreak()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    RuntimeBeanReference rbr = new RuntimeBeanReference(BeanType.SEQUENCER_STACK.getName());
    cav.addIndexedArgumentValue(0, rbr);
    // A zero-length Break array, so the section break starts with no breaks.
    Break[] breaks = new Break[0];
    cav.addIndexedArgumentValue(1, breaks);
    BeanDefinition bd = new RootBeanDefinition(SectionBreak.class, cav, null);
    return bd;
  }


  protected BeanDefinition defineTransactionLog()
  {
    return new RootBeanDefinition(TransactionLog.class);
  }


  /**
   * Static and private, so subclasses cannot replace it. The index counter places the transaction
   * log at 0 and the executor factory at 1.
   */
  static private BeanDefinition defineTransactionalSystem()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    RuntimeBeanReference rbr = new RuntimeBeanReference(BeanType.TRANSACTION_LOG.getName());
    int index = 0;
    cav.addIndexedArgumentValue(index++, rbr);

    rbr = new RuntimeBeanReference(BeanType.TRANSACTION_EXECUTOR_FACTORY.getName());
    cav.addIndexedArgumentValue(index++, rbr);
    BeanDefinition bd = new RootBeanDefinition(TransactionalSystem.class, cav, null);
    return bd;
  }


  /**
   * Spring builds this bean by calling a static factory method on this class, named by
   * STRINGS[11], instead of a constructor. The four generic values become that method's arguments:
   * the resource container reference, the page component factory reference, the shared immutable
   * empty map and the look-and-feel controller reference.
   */
  protected BeanDefinition defineUIController()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    RuntimeBeanReference rbr = new RuntimeBeanReference(BeanType.RESOURCE_CONTAINER.getName());
    cav.addGenericArgumentValue(rbr);
    rbr = new RuntimeBeanReference(BeanType.DELIVERY_PAGE_COMPONENT_FACTORY.getName());
    cav.addGenericArgumentValue(rbr);
    Map zoomFactors = Collections.EMPTY_MAP;
    cav.addGenericArgumentValue(zoomFactors);
    rbr = new RuntimeBeanReference(BeanType.LOOK_AND_FEEL_CONTROLLER.getName());
    cav.addGenericArgumentValue(rbr);
    BeanDefinition bd = new RootBeanDefinition(BaseDeliveryInitializer.class, cav, null);
    ((AbstractBeanDefinition)bd).setFactoryMethodName(STRINGS[11]);
    return bd;
  }


  /**
   * Defines an ItemDescriptor from eight indexed arguments: constants from the table, two empty
   * strings, an AddressInfo built now from three address lines and four more constants, and null
   * at index 7.
   */
  protected BeanDefinition defineUser()
  {
    ConstructorArgumentValues cav = new ConstructorArgumentValues();
    cav.addIndexedArgumentValue(0, STRINGS[5]);
    cav.addIndexedArgumentValue(1, STRINGS[3]);
    cav.addIndexedArgumentValue(2, "");
    cav.addIndexedArgumentValue(3, STRINGS[7]);
    cav.addIndexedArgumentValue(4, "");
    cav.addIndexedArgumentValue(5, STRINGS[1]);
    {
      String[] addressLines = new String[]
              {
                      STRINGS[4],
                      STRINGS[2],
                      STRINGS[10],
              };
      AddressInfo ai = new AddressInfo(addressLines,
                                       STRINGS[6],
                                       STRINGS[9],
                                       STRINGS[0],
                                       STRINGS[8]);
      cav.addIndexedArgumentValue(6, ai);
    }
    // Cast so that the int and Object overload is chosen over the ValueHolder one.
    cav.addIndexedArgumentValue(7, (Object)null);
    BeanDefinition bd = new RootBeanDefinition(ItemDescriptor.class, cav, null);
    return bd;
  }


  /**
   * Hook for overriding the assessment duration when creating an Assessment
   * instance.
   *
   * @return the assessment duration override; 0 by default.
   */
  protected long getAssessmentDurationOverride()
  {
    return 0;
  }


  /**
   * Returns any bean registered as part of a delivery initializer, including the ones registered
   * by BaseDeliveryInitializer.registerBeanDefinitions() in addition to beans registered inside
   * XML configuration files.
   *
   * @param type identifies the type of the bean to be retrieved
   * @return an instance of the bean specified
   */
  final protected Object getBean(BeanType type)
  {
    // The explicit check gives callers an IllegalArgumentException instead of a
    // NullPointerException from type.getName().
    if (type == null)
    {
        throw new IllegalArgumentException(STRINGS[26]);
    }
    return context.getBean(type.getName());
  }


  protected long getDurationAdjustment()
  {
    return 0;
  }


  /**
   * Each call returns a new HashSet copy, so callers cannot alter the cached set. If makeMaskFiles
   * returns null, the cache stays null, the hook runs again on the next call, and building the
   * copy throws NullPointerException.
   */
  final protected Iterable<File> getMaskFilePaths()
  {
    if (maskFiles == null)
    {
      maskFiles = makeMaskFiles();
    }

    return new HashSet<File>(maskFiles);
  }


  /**
   * Called twice during registration, once for DELIVERY constructor index 2 and once for the
   * OPERATING_MODE singleton, so an override should return the same mode both times.
   */
  protected BreakMode getOperatingMode()
  {
    return BreakMode.NONE;
  }


  /**
   * Returns the restart exposure file path when {@link #isRestartExposureFileSupported()}
   * returns <code>true</code>; throws an {@link IllegalStateException} otherwise.
   */
  final protected File getRestartExposureFilePath()
  {
    // The support check comes before the cache, so an unsupported subclass never reaches
    // makeRestartExposureFilePath through this getter.
    if ( !isRestartExposureFileSupported())
    {
        throw new IllegalStateException(STRINGS[14]);
    }

    if (restartExposureFilePath == null)
    {
      restartExposureFilePath = makeRestartExposureFilePath();
    }

    return restartExposureFilePath;
  }


  /**
   * Lazy initialization of shutdown listener.
   */
  final protected ShutdownListener getShutdownListener()
  {
    // If makeShutdownListener returns null, the field stays null and the hook is called again on
    // the next access.
    if (listener == null)
    {
      listener = makeShutdownListener();
    }

    return listener;
  }


  /**
   * Both registerBeanDefinitions and initializeRestartExposureFile call this, so the default hands
   * each caller its own separate empty map.
   */
  protected Map<String, Integer> getSourceToVersion()
  {
    int expectedSize = 0;
    return new HashMap<String, Integer>(expectedSize);
  }


  /**
   * Called from the constructor, so an override must not depend on subclass instance fields.
   */
  protected String[] getSpringXMLConfiguration()
  {
    return SPRING_XML_CONFIGURATION;
  }


  /**
   * Prepares the ContentMask bean for restart exposure before the context is refreshed. It first
   * records whether the feature is supported and returns at once when it is not. When supported,
   * the mask gets the file path and the source-to-version map. An existing file that the
   * serializer accepts has its entries restored into the mask. A missing or rejected file is
   * logged and followed by a writeRestartExposure call with an empty map. The mask and serializer
   * beans are fetched by name, and registerBeanDefinitions registers neither.
   */
  private void initializeRestartExposureFile()
  {
      boolean toggleFlag1 = BaseDeliveryInitializer.toggleFlag;
    boolean support = isRestartExposureFileSupported();
    String key = BeanType.CONTENT_MASK.getName();
    ContentMask cm = (ContentMask)context.getBean(key);

    key = BeanType.CONTENT_MASK_SERIALIZER.getName();
    ContentMaskSerializer cms = (ContentMaskSerializer)context.getBean(key);

    {
       cm.setRestartExposureSupported(support);
      if ( !support)
      {
        return;
      }
    }

    File file = makeRestartExposureFilePath();
    cm.setRestartExposureFile(file);
    {
      Map<String, Integer> sourceToVersion = getSourceToVersion();
      cm.setSourceToVersion(sourceToVersion);
    }

    // cms.isValid and cms.read run outside the try, so their exceptions propagate unwrapped.
    if (file.exists())
    {
      boolean fileIsGood = cms.isValid(file);

      if (fileIsGood)
      {
          Iterable<ContentMaskEntry> entries = cms.read(file);
        for (ContentMaskEntry e : entries)
        {
           cm.restoreEntry(e);
          if (toggleFlag1)
          {
            return;
          }
          if (toggleFlag1)
          {
            break;
          }
        }
        if ( !toggleFlag1)
        {
          return;
        }
      }
    }
    try
    {
      StringBuilder sb = new StringBuilder();

      // A file that still exists here failed validation, so the log message names it before the
      // path line.
      if (file.exists())
      {
        sb.append(STRINGS[17]).append(file.getName()) .append(STRINGS[20]);
      }

      sb.append(STRINGS[16]).append(file).append(STRINGS[18]);
      String msg = sb.toString();
      LOG.info(msg);

      Map<String, File> mtf = Collections.emptyMap();
       cm.writeRestartExposure(mtf);
    }
    catch (Exception ex)
    {
      // Failures while building the message, logging or writing the exposure surface as
      // IllegalStateException with the cause attached.
      throw new IllegalStateException(STRINGS[19], ex);
    }
  }


  /**
   * Return true to indicate that a restart exposure file is supported.
   */
  protected boolean isRestartExposureFileSupported()
  {
    return false;
  }


  /**
   * Override to true to create a delivery system in simulation mode.
   */
  protected boolean isSimulation()
  {
    return false;
  }


  /**
   * The result is registered as the DELIVERY_CONFIGURATION singleton instance; override it to
   * replace the stub.
   */
  protected DeliveryConfiguration makeDeliveryConfiguration()
  {
    return new StubbedDeliveryConfiguration();
  }


  /**
   * Subclasses can override this to provide the content mask files to
   * read. This method is called lazily by {@link #getMaskFilePaths()}.
   *
   * @see ContentMask
   */
  protected Set<File> makeMaskFiles()
  {
    // The default is an empty immutable set, so populateContentMask adds nothing.
    return Collections.emptySet();
  }


  /**
   * Returns the path of the restart exposure file. Subclasses that support
   * a restart exposure file must override this; the default implementation throws.
   */
  protected File makeRestartExposureFilePath()
  {
    String shortName = getClass().getName();
    throw new UnsupportedOperationException(STRINGS[21] + shortName + '.');
  }


  /**
   * The result is registered as the SHUTDOWN_LISTENER singleton unless it is null.
   */
  protected ShutdownListener makeShutdownListener()
  {
    return new StubbedShutdownListener();
  }


  /**
   * The order is required. Definitions are registered before the content mask beans are looked up,
   * the mask is restored and then filled before refresh, and the Driver is fetched only after
   * refresh. The method is final, so subclasses cannot change this sequence.
   */
  @Override
  final public Driver makeSystem()
  {
      LOG.info(STRINGS[27] + Environment.getVersion());
    SystemInformation.logSystemInfo();

    registerBeanDefinitions();

    {
      // Read the restart exposure file, if any, into the ContentMask.
      initializeRestartExposureFile();
    }

    populateContentMask();

    // Refresh instantiates the non-lazy singletons, and unresolved bean references surface here.
    context.refresh();

    Driver ret = (Driver)context.getBean(BeanType.DRIVER.getName());
    return ret;
  }


  /**
   * Builds a UIController from a class name kept as a property resource. The class is constructed
   * with the resource container, component provider and look-and-feel controller, matched against
   * UIController.requiredTypes. Zoom factors are computed and set only when sourceToLevel is
   * non-null and non-empty. If the property is missing, makeComponent returns null; with zoom
   * levels given, that null then fails makeZoomFactors' validation, and otherwise null is
   * returned. Every exception, checked or not, is wrapped in IllegalStateException.
   */
  static public UIController makeUIController(ResourceContainer resources,
                                             ComponentProvider components,
                                             Map<String, Integer> sourceToLevel,
                                             LookAndFeelController laf)
  {
    UIController ret;
    try
    {
      String property = STRINGS[22] ;
      String resource = STRINGS[23];
      Class[] types = UIController.requiredTypes;
      Object[] args = { resources, components, laf };
      ret = BaseDeliveryInitializer.<UIController>makeComponent(resources,
                                                                property,
                                                                resource,
                                                                types,
                                                                args);

      if ((null != sourceToLevel) && !sourceToLevel.isEmpty())
      {
        ZoomFactor[] zf = makeZoomFactors(sourceToLevel, ret);
        ret.getLookAndFeel().setZoomFactors(zf);
      }
    }
    catch (Exception ex)
    {
      throw new IllegalStateException(ex);
    }
    return ret;
  }


  /**
   * Reads every mask file from getMaskFilePaths with the serializer and adds each entry to the
   * ContentMask bean through addEntry. makeSystem runs this after the restart exposure entries
   * have been restored. Files are visited in HashSet order, so the order of entries across files
   * is unspecified.
   */
  private void populateContentMask()
  {
      boolean toggleFlag = BaseDeliveryInitializer.toggleFlag;
    BeanType maskType = BeanType.CONTENT_MASK;
    ContentMask readMask = (ContentMask)context.getBean(maskType.getName());

    BeanType serializerType = BeanType.CONTENT_MASK_SERIALIZER;
    String key = serializerType.getName();
    ContentMaskSerializer cms = (ContentMaskSerializer)context.getBean(key);

    {

        Iterable<File> maskFiles = getMaskFilePaths();
      for (File f : maskFiles)
      {
          Iterable<ContentMaskEntry> entries = cms.read(f);
        boolean stopped = false;

        for (ContentMaskEntry entry : entries)
        {
          readMask.addEntry(entry);
          if (toggleFlag)
          {
            stopped = true;
            break;
          }
        }
        if (toggleFlag && !stopped)
        {
          return;
        }
      }
    }
  }


  /**
   * Registers definitions and ready-made singletons in the context's bean factory. Registering
   * only records definitions, so referenced beans need not exist yet. reviseBeanRegistry runs last
   * so a subclass can add or replace any of these. Only BeansException is wrapped; other
   * exceptions from hooks such as defineExamStore pass through as thrown.
   */
  protected final void registerBeanDefinitions()
  {
    try
    {
      DefaultListableBeanFactory dlbf = context.getDefaultListableBeanFactory();

      {
        String beanName = BeanType.ASSESSMENT.getName();
        BeanDefinition bd = defineRuntimeAssessment();
        dlbf.registerBeanDefinition(beanName, bd);
      }

      {
        BeanDefinition bd = defineAdministrator();
        dlbf.registerBeanDefinition(BeanType.ADMINISTRATOR.getName(), bd);
      }

      {
        BeanDefinition bd = defineCenterInformation();
        dlbf.registerBeanDefinition(BeanType.CENTER.getName(), bd);
      }

      {
        // A null listener is skipped, so no SHUTDOWN_LISTENER bean exists unless the XML
        // configuration or a revision supplies one.
        ShutdownListener sl = getShutdownListener();
        if (null != sl)
        {
          dlbf.registerSingleton(BeanType.SHUTDOWN_LISTENER.getName(), sl);
        }
      }

      {
        // Registered as a finished object, not a definition; Spring returns this instance as it
        // is.
        Object ret = getOperatingMode();
        String operatingModeBeanName = BeanType.OPERATING_MODE.getName();
        dlbf.registerSingleton(operatingModeBeanName, ret);
      }

      {
        BeanDefinition bd = defineDeliveryInformation();
        dlbf.registerBeanDefinition(BeanType.DELIVERY.getName(), bd);
      }

      {
        BeanDefinition bd = defineDeliveryStateMachineProgrammer();
        dlbf.registerBeanDefinition(BeanType.DELIVERY_STATE_MACHINE_PROGRAMMER.getName(), bd);
      }

      {
        BeanType beanType = BeanType.DRIVER;
        String name = beanType.getName();
        BeanDefinition bd = defineDriver();
        dlbf.registerBeanDefinition(name, bd);
      }

      {
        BeanDefinition bd = defineDriverScript();
        dlbf.registerBeanDefinition(BeanType.DRIVER_SCRIPT.getName(), bd);
      }

      {
        BeanDefinition bd = defineExamInformation();
        dlbf.registerBeanDefinition(BeanType.EXAM.getName(), bd);
      }

      {
        BeanDefinition bd = defineExamStore();
        dlbf.registerBeanDefinition(BeanType.EXAM_STORE.getName(), bd);
      }

      {
        BeanDefinition bd = defineHistoryRecorder();
        dlbf.registerBeanDefinition(BeanType.HISTORY_RECORDER.getName(), bd);
      }

      {
        BeanDefinition bd = defineInstallation();
        dlbf.registerBeanDefinition(BeanType.INSTALLATION.getName(), bd);
      }

      {
        BeanDefinition bd = defineNavigationStateMachineProgrammer();
        dlbf.registerBeanDefinition(BeanType.NAVIGATION_STATE_MACHINE_PROGRAMMER.getName(), bd);
      }

      {
        BeanDefinition bd = defineResultWriter();
        dlbf.registerBeanDefinition(BeanType.RESULT_WRITER.getName(), bd);
      }

      {
        BeanDefinition bd = defineTransactionalSystem();
        dlbf.registerBeanDefinition(BeanType.TRANSACTIONAL_SYSTEM.getName(), bd);
      }

      {
        BeanDefinition bd = defineTransactionLog();
        dlbf.registerBeanDefinition(BeanType.TRANSACTION_LOG.getName(), bd);
      }

      {
        BeanDefinition bd = defineUIController();
        dlbf.registerBeanDefinition(BeanType.UI_CONTROLLER.getName(), bd);
      }

      {
        BeanDefinition bd = defineUser();
        dlbf.registerBeanDefinition(BeanType.USER.getName(), bd);
      }

      {
        BeanType beanType = BeanType.SOURCE_TO_VERSION;
        String beanName = beanType.getName();
        // A separate map from the one initializeRestartExposureFile gave the content mask, unless
        // the hook returns a shared instance.
        Object singleton = getSourceToVersion();
        dlbf.registerSingleton(beanName, singleton);
      }

      {
        BeanType beanType = BeanType.DELIVERY_CONFIGURATION;
        String beanName = beanType.getName();
        Object singleton = makeDeliveryConfiguration();
        dlbf.registerSingleton(beanName, singleton);
      }

      {
        BeanDefinition bd = defineSectionBreak();
        dlbf.registerBeanDefinition(BeanType.SECTION_BREAK.getName(), bd);
      }

      {
        BeanDefinition bd = definePortNumberProvider();
        dlbf.registerBeanDefinition(BeanType.PORT_NUMBER_PROVIDER.getName(), bd);
      }

      {
        // The simulator system is defined only in simulation mode, so no other bean may reference
        // it unconditionally.
        if (isSimulation())
        {
          BeanType beanType = BeanType.IMMUTABLE_SIMULATOR_SYSTEM;
          String beanName = beanType.getName();
          BeanDefinition bd = defineImmutableSimulatorSystem();
          dlbf.registerBeanDefinition(beanName, bd);
        }
      }

      // Runs after every base registration so that overrides made here win.
      reviseBeanRegistry(dlbf);

    }
    catch (BeansException ex)
    {
      // Registration errors from Spring are rethrown with the cause attached.
      throw new IllegalStateException(STRINGS[13], ex);
    }
  }


  protected void release()
  {
    // Destroys the context and drops the reference, so any later method that touches context
    // throws NullPointerException.
    context.destroy();
    context = null;
  }


  /**
   * Subclasses of BDI can override this to register new beans or replace beans specified in
   * XML configuration.
   *
   * @param dlbf the bean registry
   */
  protected void reviseBeanRegistry(BeanDefinitionRegistry dlbf)
  {
  }


  /**
   * Register beans defined in an XML file named exactly as the method argument.
   * This enables a subclass to override an existing bean definition
   * in the base XML configuration file.
   */
  protected void reviseXMLBeans(String xbfFileName)
  {
    boolean toggleFlag = BaseDeliveryInitializer.toggleFlag;
    ClassPathResource cpr = new ClassPathResource(xbfFileName);

    // The temporary factory is used only to parse the file; its definitions are then copied by
    // name into the main context, replacing any with the same name.
    BeanDefinitionRegistry xbf = new XmlBeanFactory(cpr);

    String[] beanNames = xbf.getBeanDefinitionNames();

    for (String beanName : beanNames)
    {
      BeanDefinition bd = xbf.getBeanDefinition(beanName);
      context.registerBeanDefinition(beanName, bd);
      if (toggleFlag)
      {
        break;
      }
    }
  }


  /**
   * Makes the delivery system and starts it.
   */
  @Override
  public void run()
  {
      // Builds the system through makeSystem and starts the returned Driver at once.
      makeSystem().start();
  }

}
