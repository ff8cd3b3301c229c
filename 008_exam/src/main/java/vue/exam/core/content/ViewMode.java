package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Locale;

/**
 * A ViewMode indicates which version of the material associated with an item should be displayed.
 */
public enum ViewMode
{
    /**
     * The candidate view.
     */
    CANDIDATE("candidate"),
    /**
     * The reviewer view.
     */
    REVIEWER("reviewer"),
    /**
     * The author view.
     */
    AUTHOR("author");
    
    /**
     * valueFromString does not use this field; lookup goes by the constant's name.
     */
    private final String name;
    
    private ViewMode(String name) {
        this.name = name;
    }
    
    public static ViewMode valueFromString(String name) {
        Validator.notNull("mode", name);
        // Surrounding spaces are trimmed and the text is upper-cased, so " Reviewer " gives
        // REVIEWER. Locale.US keeps the case mapping the same in every default locale. Unmatched
        // text makes valueOf throw IllegalArgumentException.
        return ViewMode.valueOf(name.trim().toUpperCase(Locale.US));
    }

}
