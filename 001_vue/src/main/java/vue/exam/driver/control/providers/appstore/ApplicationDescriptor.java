package vue.exam.driver.control.providers.appstore;

/**
 * The description of an outside application: its label, icons and program.  Descriptors
 * order by label.
 *
 */
public interface ApplicationDescriptor extends Comparable<ApplicationDescriptor> {
  /** @return a new application of this descriptor */
  Application createApplication();

  /** @return the label of the application */
  String getLabel();

  /** @return the path of the application's program */
  String getApplicationPath();

  /** @return the name of the icon, or null */
  String getIconName();

  /** @return the path of the icon, or null */
  String getIconPath();

  /** @return the name of the rollover icon, or null */
  String getRolloverIconName();

  /** @return the path of the rollover icon, or null */
  String getRolloverIconPath();
}
