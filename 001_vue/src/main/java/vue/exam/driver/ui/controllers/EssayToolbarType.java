package vue.exam.driver.ui.controllers;

import java.util.Locale;

/**
 * Which buttons the toolbar of an essay shows.
 */
public enum EssayToolbarType {

   /** No toolbar. */
   NONE,

   /** Edit buttons (cut, copy, paste, undo, redo) and style buttons (bold, italic, underline). */
   ALL,

   /** Edit buttons only. */
   EDIT_ONLY,

   /** Style buttons only. */
   STYLE_ONLY;

   /**
    * @param name the type's name, in any case and with '-' for '_' ("edit-only"); none for no toolbar.
    * @return the type of that name.
    * @throws IllegalArgumentException for an unknown name.
    */
   public static EssayToolbarType fromString(final String name) {
      return name == null ? NONE : valueOf(name.trim().toUpperCase(Locale.ENGLISH).replace('-', '_'));
   }
}
