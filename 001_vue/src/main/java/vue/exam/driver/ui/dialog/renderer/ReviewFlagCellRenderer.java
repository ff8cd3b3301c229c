package vue.exam.driver.ui.dialog.renderer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Flags the rows of the items the candidate marked for review.
 */
public class ReviewFlagCellRenderer extends FlagCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * @param lookAndFeel the look and feel
     * @param resources the navigator's resources
     */
    public ReviewFlagCellRenderer(final LookAndFeelController lookAndFeel, final ResourceContainer resources) {
        super(lookAndFeel, resources, "reviewflag"); //$NON-NLS-1$
    }
}
