package vue.exam.driver.ui.generation.templating.model;

import vue.exam.driver.ui.dialog.DialogManager;

/**
 * Base of the dialog models that are always visible, are closed by their
 * title and take no bound model.
 */
abstract class ShownDialogModel extends DialogModel<Object>
{
    ShownDialogModel(final DialogManager dialogFactory, final boolean resizable, final boolean modal)
    {
        super(dialogFactory, resizable, modal);
    }

    ShownDialogModel(final DialogManager dialogFactory, final String defValue, final boolean resizable,
                     final String yesValue, final boolean modal, final String... buttonIds)
    {
        super(dialogFactory, defValue, resizable, yesValue, modal, buttonIds);
    }

    @Override
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public void close()
    {
        getDialogFactory().closeDialog(getTitle());
    }

    @Override
    public void bindModel(final Object model)
    {
        throw new UnsupportedOperationException();
    }
}
