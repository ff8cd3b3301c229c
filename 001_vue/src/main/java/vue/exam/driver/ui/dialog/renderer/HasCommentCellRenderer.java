package vue.exam.driver.ui.dialog.renderer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Flags the rows of the items the candidate commented on.
 */
public class HasCommentCellRenderer extends FlagCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * @param lookAndFeel the look and feel
     * @param resources the navigator's resources
     */
    public HasCommentCellRenderer(final LookAndFeelController lookAndFeel, final ResourceContainer resources) {
        super(lookAndFeel, resources, "hascomment"); //$NON-NLS-1$
    }
}
