package vue.exam.driver.ui.dialog.renderer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Flags the rows of the items the candidate marked for a comment.
 */
public class CommentFlagCellRenderer extends FlagCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * @param lookAndFeel the look and feel
     * @param resources the navigator's resources
     */
    public CommentFlagCellRenderer(final LookAndFeelController lookAndFeel, final ResourceContainer resources) {
        super(lookAndFeel, resources, "commentflag"); //$NON-NLS-1$
    }
}
