/*
 * Resolves a placeholder to the display name of the range covering the given frame, or a dash when
 * the model finds no range there.
 */
package vue.exam.driver.ui.components.videoreview;

import vue.exam.driver.control.items.FrameRange;

class ItemNameResolver implements PlaceholderResolver {
    final VideoReviewModel model;

    ItemNameResolver(final VideoReviewModel model) {
        this.model = model;
    }

    @Override
    public String resolve(final int currentFrame) {
        final FrameRange item = this.model.getItemAt(currentFrame);
        return (item == null) ? "-" : item.getName();
    }
}
