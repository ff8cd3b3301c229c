package com.dorlera.mediaplayer;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * The UI delegate of the {@link ProgressSlider}: a Metal slider whose track is filled up to the
 * knob, so that it shows how much of the media has played, and whose knob can be moved to a mouse
 * position.
 */
public class ProgressSliderUI extends MetalSliderUI {
  /**
   * Create the delegate for a slider; called by the UIManager under the slider's UI class ID.
   *
   * @param c the slider
   * @return a new delegate
   */
  public static ComponentUI createUI(JComponent c) {
    return new ProgressSliderUI();
  }

  @Override
  public void installUI(JComponent c) {
    super.installUI(c);
    filledSlider = true;
  }

  /**
   * Retrieve the slider value at a horizontal position.
   *
   * @param x position in the slider
   * @return the value at that position
   */
  public int valueAt(int x) {
    return valueForXPosition(x);
  }

  /**
   * Move the knob to the position of a mouse event.
   *
   * @param e the mouse event
   */
  public void moveThumb(MouseEvent e) {
    setThumbLocation(e.getX() - thumbRect.width / 2, thumbRect.y);
    slider.repaint();
  }
}
