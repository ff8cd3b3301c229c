package vue.exam.testdrive.actions;

import java.util.Locale;

/**
 * What becomes of an exam's state file before or after the exam runs.
 */
public enum ExamStateOption {
    /** the state file is kept */
    ALWAYS,
    /** the user is asked whether to keep the state file */
    OPTIONAL,
    /** the state file is deleted */
    NEVER;

    /**
     * @param name the name of an option, in any case
     * @return the option of that name
     * @throws IllegalArgumentException if no option has that name
     */
    public static ExamStateOption fromString(String name) {
        return valueOf(name.toUpperCase(Locale.ENGLISH));
    }
}
