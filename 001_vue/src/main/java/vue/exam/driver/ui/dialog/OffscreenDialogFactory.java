package vue.exam.driver.ui.dialog;

/**
 * Places the dialogs another factory makes outside the screen: the dialog
 * works (e.g. drives a media player) without being seen.
 */
public class OffscreenDialogFactory extends WrappingDialogFactory {

    /** a position no screen shows */
    private static final int OFFSCREEN = -3000;

    /**
     * @param factory the factory making the dialogs
     */
    public OffscreenDialogFactory(final DialogFactory factory) {
        super(factory);
    }

    @Override
    void change(final RestorableDialog dialog) {
        dialog.setLocation(OFFSCREEN, OFFSCREEN);
    }
}
