package vue.exam.driver.ui.dialog;

/**
 * A type that is never instantiated: a constructor taking it (always passed
 * <code>null</code>) is told apart from the other constructors of its class.
 */
final class DialogHelper {

    private DialogHelper() {
    }
}
