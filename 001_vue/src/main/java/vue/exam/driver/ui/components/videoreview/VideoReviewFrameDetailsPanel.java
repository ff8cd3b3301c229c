package vue.exam.driver.ui.components.videoreview;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Panel for displaying the details of the current frame in the review frame.
 */
class VideoReviewFrameDetailsPanel extends JPanel {

    /** The static serial version UID of this class. */
    static final long serialVersionUID = 6771456950975754060L;

    private final JLabel description = new JLabel(" ");
    private final String format;
    private final VideoReviewModel model;

    /**
     * Creates a new frame details panel for the supplied model and with the
     * supplied format.
     */
    public VideoReviewFrameDetailsPanel(VideoReviewModel pModel, String pFormat,
            LookAndFeelController lafCon) {
        this.model = pModel;
        this.format = pFormat;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(description);
        setBackground(lafCon.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
        description.setForeground(lafCon.getForegroundColor());
    }


    /**
     * Updates the details for the current frame.
     *
     * @param pCurrentFrame the current frame.
     */
    public void updateCurrentFrame(int pCurrentFrame) {
        String outText = model.fillPlaceholders(pCurrentFrame, format);
        description.setText((outText == null || outText.length() == 0)
                ? " " : outText);
        description.paintImmediately(getBounds());
    }
}
