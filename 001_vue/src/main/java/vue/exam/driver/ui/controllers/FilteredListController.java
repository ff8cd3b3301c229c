package vue.exam.driver.ui.controllers;

import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * The controller of a filtered list item, as its response model sees it: the model asks it
 * whether a response names rows of the item's table and has it turn the response back into
 * the rows.
 */
public interface FilteredListController extends ItemInputController {

    /**
     * @param keys the keys of the rows of a response
     * @return <code>true</code> if every key names a row of the item's table
     */
    boolean isValidSelection(String[] keys);

    /**
     * @param keys the keys of the rows of a response
     * @return the input holding these rows
     */
    InputDescriptor findInput(String[] keys);
}
