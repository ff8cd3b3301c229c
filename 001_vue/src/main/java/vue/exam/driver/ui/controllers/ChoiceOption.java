/*
 * A choice control with no on-screen component. It holds a hot key, a label, an index, a copy of
 * an index list and a replaceable boolean input. It always reports itself as unbound and has no
 * border. The view and enable calls do nothing, and asking it to test a component or simulate
 * input throws IllegalStateException.
 */
package vue.exam.driver.ui.controllers;

import vue.exam.core.content.ViewMode;
import vue.exam.driver.ui.inputs.BooleanInput;
import vue.exam.driver.ui.inputs.InputListener;
import vue.exam.driver.ui.swing.borders.ZoomableBorder;

/**
 * A non-visual choice control that holds its input without being bound to
 * any component.
 */
final class ChoiceOption implements ChoiceControl {
   private static final String errorText = decode("");
   private final int index;
   private final int[] indices;
   private final char hotKey;
   private final String label;
   /**
    * Starts as a false input until setInput replaces it; getInput returns whatever instance was
    * set last.
    */
   private BooleanInput input = new BooleanInput(false);

   /**
    * The Integer array is unboxed into a private int array. A null array or a null element throws
    * NullPointerException here.
    */
   ChoiceOption(char hotKey, String label, int index, Integer[] indices) {
      this.hotKey = hotKey;
      this.label = label;
      this.index = index;
      this.indices = new int[indices.length];
      for (int i = 0, is = this.indices.length; i < is; i++) {
         this.indices[i] = indices[i];
      }
   }

   /**
    * Strings are stored XOR-encoded with a repeating five-character key.
    */
   private static String decode(String encoded) {
      final char[] key = {127, 54, 34, 125, 11};
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (chars[i] ^ key[i % 5]);
      }
      return new String(chars).intern();
   }

   @Override
   public char getHotKey() {
      return hotKey;
   }

   @Override
   public ZoomableBorder getBorder() {
      return null;
   }

   @Override
   public String getLabel() {
      return label;
   }

   @Override
   public boolean isBound() {
      return false;
   }

   @Override
   public BooleanInput getInput() {
      return input;
   }

   @Override
   public boolean containsComponent(Object component) {
      // There is no component to test against, so any call is a usage error.
      throw new IllegalStateException(errorText);
   }

   @Override
   public void release() {
   }

   @Override
   public void setViewMode(ViewMode viewMode) {
   }

   @Override
   public void setInput(BooleanInput input) {
      this.input = input;
   }

   @Override
   public void setInput(BooleanInput input, boolean doSet) {
      // doSet is ignored; both overloads just replace the held input.
      this.input = input;
   }

   @Override
   public void setInputEnabled(boolean enabled) {
   }

   @Override
   public void simulateInput(InputListener listener) {
      // There is no component to drive, so input cannot be simulated.
      throw new IllegalStateException(errorText);
   }

   @Override
   public void showHighlighted(boolean isHighlighted) {
   }

   @Override
   public void showSelected(boolean isSelected) {
   }

   int getIndex() {
      return index;
   }

   int[] getIndices() {
      // Returns a copy, so callers cannot change the stored indices.
      return indices.clone();
   }
}
