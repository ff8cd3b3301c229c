/*
 * Adapts a FlashResponseModel to ComponentListener, so each saveState call makes the model save
 * its item state.
 */
package vue.exam.driver.ui.controllers;

import vue.exam.driver.control.items.FlashResponseModel;

class FlashItemSaver implements ComponentListener {
    private final FlashResponseModel model;
    
    FlashItemSaver(FlashResponseModel model) {
        super();
        this.model = model;
    }

    @Override
    public void saveState() {
        model.saveItemState();
    }
}
