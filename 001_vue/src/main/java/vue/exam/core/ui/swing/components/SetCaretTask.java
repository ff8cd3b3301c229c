/*
 * Runnable that installs the JTextAreaEx's defaultCaret when the flag is true, or the shared
 * UNSELECTABLE_CARET when it is false, so the swap can be run as a separate task.
 */
package vue.exam.core.ui.swing.components;

class SetCaretTask implements Runnable
{
    final JTextAreaEx tArea;
    final boolean isEnabled;

    SetCaretTask(JTextAreaEx jTextArea,boolean flag)
    {
        this.tArea=jTextArea;
        this.isEnabled=flag;
    }

    @Override
    public void run()
    {
        tArea.setCaret(isEnabled ? tArea.defaultCaret : JTextAreaEx.UNSELECTABLE_CARET);
    }
}
