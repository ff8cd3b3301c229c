package vue.exam.testdrive;

/**
 * Switches shared by the launcher's buttons.
 */
public final class Flags {

    /** whether the buttons run in debug mode */
    public static boolean enabled;

    private Flags() {
    }
}
