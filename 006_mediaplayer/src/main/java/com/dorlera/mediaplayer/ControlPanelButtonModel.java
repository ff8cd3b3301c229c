package com.dorlera.mediaplayer;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * The behaviour of one button of the {@link MediaPlayerControlPanel}: the button itself, its
 * icons, text and tool tip, and the listeners of its action.
 *
 * @param <T> the kind of button
 */
public class ControlPanelButtonModel<T extends AbstractButton> {
  private final T button;

  /**
   * Wrap a button.
   *
   * @param button the button of the control panel
   * @param name the accessible name of the button
   */
  public ControlPanelButtonModel(T button, String name) {
    this.button = button;
    button.getAccessibleContext().setAccessibleName(name);
  }

  /**
   * Add a listener of the button's action.
   *
   * @param listener the listener
   */
  public void addActionListener(ActionListener listener) {
    button.addActionListener(listener);
  }

  /**
   * Retrieve the button.
   *
   * @return the button
   */
  public T getComponent() {
    return button;
  }

  /**
   * Set the icons of a push button.
   *
   * @param icon the normal icon
   * @param rolloverIcon the icon shown while the mouse is over the button
   * @return this model
   */
  public ControlPanelButtonModel<T> setIcons(Icon icon, Icon rolloverIcon) {
    button.setIcon(icon);
    button.setRolloverIcon(rolloverIcon);
    return this;
  }

  /**
   * Set the icons of a toggle button.
   *
   * @param icon the normal icon
   * @param selectedIcon the icon shown while the button is selected
   * @param rolloverIcon the icon shown while the mouse is over the button
   * @return this model
   */
  public ControlPanelButtonModel<T> setIcons(Icon icon, Icon selectedIcon, Icon rolloverIcon) {
    setIcons(icon, rolloverIcon);
    button.setSelectedIcon(selectedIcon);
    return this;
  }

  /**
   * Set the text and tool tip of the button.
   *
   * @param text the text shown on the button; null shows the icon alone
   * @param toolTip the tool tip of the button
   * @return this model
   */
  public ControlPanelButtonModel<T> setText(String text, String toolTip) {
    button.setText(text);
    button.setToolTipText(toolTip);
    return this;
  }
}
