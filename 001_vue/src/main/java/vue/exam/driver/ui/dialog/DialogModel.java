package vue.exam.driver.ui.dialog;

/**
 * Pairs a dialog state with a flag.
 */
class DialogModel
{
    /** State of the dialog in question. */
    private DialogState state;

    /** A flag associated with above parameter, {@code state}. */
    private boolean flag;

    DialogModel(final DialogState state, final boolean flag)
    {
        this.state = state;
        this.flag = flag;
    }

    static DialogState getState(final DialogModel model)
    {
        return model.state;
    }

    static boolean getFlag(final DialogModel model)
    {
        return model.flag;
    }
}
