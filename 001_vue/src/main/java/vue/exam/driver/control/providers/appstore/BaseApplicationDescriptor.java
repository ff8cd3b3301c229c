package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import javax.swing.ImageIcon;

import vue.exam.core.content.OnNavigateOption;

/**
 * Base of the application descriptors: the label and icons of an application and what
 * happens to it when the candidate navigates.  An icon is named and found by its description.
 *
 */
public abstract class BaseApplicationDescriptor implements ApplicationDescriptor {
  private final OnNavigateOption onNavigateOption;
  private final String name;
  private final ImageIcon icon;
  private final ImageIcon rolloverIcon;

  /**
   * Constructor.
   *
   * @param onNavigateOption what happens to the application on navigation
   * @param name the label of the application, not null
   * @param mnemonic the mnemonic, or null
   * @param icon the icon, or null
   * @param rolloverIcon the rollover icon, or null
   * @param tooltip the tool tip, or null
   */
  protected BaseApplicationDescriptor(
      final OnNavigateOption onNavigateOption,
      final String name,
      final Character mnemonic,
      final ImageIcon icon,
      final ImageIcon rolloverIcon,
      final String tooltip) {
    Validator.notNull("name", name);
    this.onNavigateOption = onNavigateOption;
    this.name = name;
    this.icon = icon;
    this.rolloverIcon = rolloverIcon;
  }

  @Override
  public String getLabel() {
    return name;
  }

  @Override
  public String getIconName() {
    return icon == null ? null : icon.getDescription();
  }

  @Override
  public String getIconPath() {
    return getIconName();
  }

  @Override
  public String getRolloverIconName() {
    return rolloverIcon == null ? null : rolloverIcon.getDescription();
  }

  @Override
  public String getRolloverIconPath() {
    return getRolloverIconName();
  }

  @Override
  public int compareTo(final ApplicationDescriptor other) {
    final int byLabel = name.compareTo(other.getLabel());
    return byLabel != 0 ? byLabel : getApplicationPath().compareTo(other.getApplicationPath());
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof BaseApplicationDescriptor)) {
      return false;
    }
    final BaseApplicationDescriptor other = (BaseApplicationDescriptor) obj;
    return name.equals(other.name)
        && (onNavigateOption == null ? other.onNavigateOption == null : onNavigateOption.equals(other.onNavigateOption));
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }
}
