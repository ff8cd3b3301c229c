package vue.exam.driver.ui.dialog;

/** Requests the focus for the scratch pad text area. */
class RequestFocusRunnable implements Runnable
{
    final ScratchPadTextArea area;

    RequestFocusRunnable(ScratchPadTextArea spta)
    {
        area = spta;
    }

    @Override
    public void run()
    {
        this.area.requestFocus();
    }
}
