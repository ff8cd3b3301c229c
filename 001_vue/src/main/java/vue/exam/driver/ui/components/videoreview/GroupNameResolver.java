/*
 * Resolves a placeholder to the name of the first group with a range at the given frame, or a dash
 * when no group has one.
 */
package vue.exam.driver.ui.components.videoreview;

import vue.exam.driver.control.items.ControlItem;

class GroupNameResolver implements PlaceholderResolver {
    final VideoReviewModel model;

    GroupNameResolver(final VideoReviewModel model) {
        this.model = model;
    }

    @Override
    public String resolve(final int currentFrame) {
        final ControlItem group = this.model.getGroupAt(currentFrame);
        return (group == null) ? "-" : group.getName();
    }
}
