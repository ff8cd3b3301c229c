package vue.exam.driver.ui.components.videoreview;

import com.dorlera.mediaplayer.IMediaPlayer;
import com.dorlera.util.NumberUtil;
import com.dorlera.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.driver.ui.components.ReviewVideoPlayback;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.LookAndFeelController.ColorCategory;
import vue.exam.driver.ui.dialog.AthenaDialog;

/**
 * Dialog box which lets you play a video as per given start frame and end frame.
 * No editing capability.
 */
public class VideoResponseReviewDialog extends AthenaDialog {

    static final long serialVersionUID = 8346062552834677754L;

    /**
     * Encoded resource strings, decoded once when the class is loaded.
     */
    private static final String[] STRINGS;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static final Category LOG = Logger.getLogger(VideoResponseReviewDialog.class);

    private static final int BOTTOM_BORDER_HEIGHT = 37;
    private static final Insets BUTTON_INSETS = new Insets(2, 2, 2, 2);
    private static final int LEFT_BORDER_WIDTH = 19;
    private static final int TIMER_FREQUENCY = 60;

    /**
     * Reverses the XOR encoding of a resource string.
     *
     * @param encoded encoded string
     * @return decoded, interned string
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Convenience method to add a component to a panel using given constraints.
     *
     * @param panel     panel to add component to
     * @param component component to add
     * @param x         x grid position
     * @param y         y grid position
     * @param width     grid width
     * @param height    grid height
     * @param weightx   grid weight x
     * @param weighty   grid weight y
     * @param align     alignment constraints (GridBagConstraints)
     * @param fill      fill constraints (GridBagConstraints)
     * @param insets    insets
     */
    private static void addComponent(JPanel panel, Component component, int x, int y, int width, int height,
                                     double weightx, double weighty, int align, int fill, Insets insets) {
        GridBagConstraints gc = new GridBagConstraints(x, y, width, height, weightx, weighty, align, fill, insets, 0, 0);
        panel.add(component, gc);
    }

    /**
     * Returns a new button with an image, rollover image and tooltip.
     *
     * @param button Button instance which has image, tooltip information
     * @param action action to be performed on button click
     * @return JButton
     */
    private static JButton buildControlButton(Button button, Action action) {
        JButton btn = new JButton(action);
        btn.setIcon(button.getImage());
        btn.setRolloverIcon(button.getRolloverImage());
        btn.setToolTipText(button.getToolTips());
        btn.setBorderPainted(false);
        btn.setContentAreaFilled(false);
        btn.setMargin(BUTTON_INSETS);

        return btn;
    }

    private JPanel controlPanel;
    /**
     * The model providing the media player and the frame limits of the playback
     */
    final VideoReviewModel dialogModel;
    private final JLabel endFrame = new JLabel(STRINGS[20]);
    /**
     * Details of current frame in progress bar
     */
    VideoReviewFrameDetailsPanel frameDetailsPanel;
    private final JLabel frameRate = new JLabel(STRINGS[20]);
    final JTextField goToFrameField = new JTextField(6);
    final AtomicBoolean isReleaseCalled = new AtomicBoolean(false);
    private final LookAndFeelController lafController;
    private final JPanel mainPanel = new JPanel();
    /**
     * The progress bar which gives current execution details of the media file
     */
    VideoReviewProgressBar progressBar;
    /**
     * Timer to update current frame information.
     */
    Timer progressTimer;
    private final ResourceContainer resourceContainer;

    private final ReviewVideoPlayback reviewPlaybackStrategy;

    private final JLabel startFrame = new JLabel(STRINGS[20]);
    private final JLabel totalFrames = new JLabel(STRINGS[20]);

    /**
     * Plays the current media frames from start frame to end frame.
     * All the controls like play, previous, next, etc. are present.
     */
    public VideoResponseReviewDialog(final Frame frame,
                                     final ReviewVideoPlayback reviewPlaybackStrategy, final ResourceContainer container,
                                     final LookAndFeelController laf, final VideoReviewModel model, final boolean modal) {
        super(frame, laf, container, modal);
        final boolean cancelled = VideoReviewModel.cancelled;
        this.resourceContainer = container;
        this.dialogModel = model;
        this.reviewPlaybackStrategy = reviewPlaybackStrategy;
        this.lafController = laf;
        setMinimizable(MinimizeCorner.LOWER_LEFT, LEFT_BORDER_WIDTH, BOTTOM_BORDER_HEIGHT);
        setShowCloseButton(false);
        setTitleBarVisible(true);
        setModal(false);
        setBackground(laf.getColor(ColorCategory.BACKGROUND));
        setForeground(laf.getColor(ColorCategory.FOREGROUND));
        setResizable(true);
        setUpPanel();
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(mainPanel, STRINGS[19]);
        // Timer to update the frame number
        progressTimer = new Timer(TIMER_FREQUENCY, new ProgressTimerListener(this));
        pack();
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension dialogSize = getSize();
        setLocation(LEFT_BORDER_WIDTH, screenSize.height - dialogSize.height - BOTTOM_BORDER_HEIGHT);
        setMaximumSize(new Dimension(screenSize.width, getHeight()));
        if (Event.flag != 0) {
            VideoReviewModel.cancelled = !cancelled;
        }
    }

    /**
     * Contains control buttons for player.
     *
     * @return JPanel
     */
    private JPanel buildControlPanel() {

        final String goToFrameTip = resourceContainer.getPropertyResource(STRINGS[0], STRINGS[12]);

        controlPanel = new JPanel(new GridBagLayout());
        controlPanel.setBackground(lafController.getControlColor(ColorCategory.BACKGROUND));
        controlPanel.setForeground(lafController.getControlColor(ColorCategory.FOREGROUND));

        final Button buttonPlay = resourceContainer.getButtonResource(STRINGS[6], STRINGS[15]);
        final JButton btnPlay = buildControlButton(buttonPlay, new AbstractAction() {

            static final long serialVersionUID = -1633796269442886190L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                VideoResponseReviewDialog.this.play();
            }
        });

        final Button buttonPause = resourceContainer.getButtonResource(STRINGS[6], STRINGS[17]);
        final JButton btnPause = buildControlButton(buttonPause, new AbstractAction() {

            static final long serialVersionUID = -1061528312723359897L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                VideoResponseReviewDialog.this.pause();
                VideoResponseReviewDialog.this.updateProgressDetails();
            }
        });

        final Button buttonStop = resourceContainer.getButtonResource(STRINGS[6], STRINGS[16]);
        final JButton btnStop = buildControlButton(buttonStop, new AbstractAction() {

            static final long serialVersionUID = 1730671499106541636L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                VideoResponseReviewDialog.this.stop();
            }
        });

        final Button buttonToEnd = resourceContainer.getButtonResource(STRINGS[6], STRINGS[11]);
        final JButton btnToEnd = buildControlButton(buttonToEnd, new AbstractAction() {

            static final long serialVersionUID = 3856235026229729599L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                VideoResponseReviewDialog.this.pause();
                final int endFrameNumber = VideoResponseReviewDialog.this.dialogModel.getNextStopFrame();
                VideoResponseReviewDialog.this.updateFrameLimits(VideoResponseReviewDialog.this
                        .dialogModel.getPlayer().getCurrentFrame(), endFrameNumber);
            }
        });

        final Button buttonToStart = resourceContainer.getButtonResource(STRINGS[6], STRINGS[18]);
        final JButton btnToStart = buildControlButton(buttonToStart, new AbstractAction() {

            static final long serialVersionUID = -2805846465463124401L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                VideoResponseReviewDialog.this.pause();
                final int startFrame = VideoResponseReviewDialog.this.dialogModel
                        .getPreviousStopFrame();
                VideoResponseReviewDialog.this.updateFrameLimits(VideoResponseReviewDialog.this.dialogModel
                        .getPlayer().getCurrentFrame(), startFrame);
            }
        });

        final Button buttonFastForward = resourceContainer.getButtonResource(STRINGS[6], STRINGS[14]);
        final JButton btnFastForward = buildControlButton(buttonFastForward, new AbstractAction() {

            static final long serialVersionUID = 6485630324565000534L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                VideoResponseReviewDialog.this.pause();
                final int currentFrame = VideoResponseReviewDialog.this.dialogModel.getPlayer().getCurrentFrame();
                final int nextFrame = Math.min(currentFrame + 1, VideoResponseReviewDialog.this.dialogModel
                        .getTotalFrames() - 1);
                VideoResponseReviewDialog.this.updateFrameLimits(currentFrame, nextFrame);
            }
        });

        final Button buttonFastBackward = this.resourceContainer.getButtonResource(STRINGS[6],
                STRINGS[13]);
        final JButton btnFastBackward = buildControlButton(buttonFastBackward, new AbstractAction() {

            static final long serialVersionUID = 6847853048067936443L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                VideoResponseReviewDialog.this.pause();
                final int currentFrame = VideoResponseReviewDialog.this.dialogModel.getPlayer().getCurrentFrame();
                final int previousFrame = Math.max(currentFrame - 1, 0);
                VideoResponseReviewDialog.this.updateFrameLimits(currentFrame, previousFrame);
            }
        });

        final Button buttonClip = this.resourceContainer.getButtonResource(STRINGS[6], STRINGS[10]);
        final JButton btnClip = buildControlButton(buttonClip, new AbstractAction() {

            static final long serialVersionUID = 2840985056819653655L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                VideoResponseReviewDialog.this.goToFrame();
            }
        });

        this.goToFrameField.addActionListener(new GoToFrameFieldListener(this));
        this.goToFrameField.setToolTipText(goToFrameTip);


        final Insets zeroInsets = new Insets(0, 0, 0, 0);
        final Insets gapInsets = new Insets(0, 0, 0, 10);

        addComponent(this.controlPanel, btnPlay, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets);
        addComponent(this.controlPanel, btnPause, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets);
        addComponent(this.controlPanel, btnStop, 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets);
        addComponent(this.controlPanel, btnToStart, 3, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 10, 1, 0));
        addComponent(this.controlPanel, btnFastBackward, 4, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets);
        addComponent(this.controlPanel, btnFastForward, 5, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets);
        addComponent(this.controlPanel, btnToEnd, 6, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, gapInsets);

        final JPanel hider = new JPanel();
        hider.setOpaque(false);
        final Dimension size = new Dimension(10, 1);
        hider.setMinimumSize(size);
        hider.setPreferredSize(size);

        this.goToFrameField.setBorder(BorderFactory.createEmptyBorder());
        addComponent(this.controlPanel, hider, 7, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, zeroInsets);
        addComponent(this.controlPanel, this.goToFrameField, 8, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets);
        addComponent(this.controlPanel, btnClip, 9, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets);

        return this.controlPanel;
    }

    /**
     * Contains next and previous buttons.
     *
     * @return JPanel
     */
    private JPanel buildNavigationPanel() {

        final JPanel navigationPanel = new JPanel(new GridBagLayout());

        final Button buttonNext = resourceContainer.getButtonResource(STRINGS[6], STRINGS[8]);
        final JButton btnNext = new JButton(buttonNext.getText(), buttonNext.getImage());
        btnNext.setRolloverIcon(buttonNext.getRolloverImage());
        btnNext.setToolTipText(buttonNext.getToolTips());
        btnNext.addActionListener(new NavigateNextListener(this));

        final Button buttonBack = resourceContainer.getButtonResource(STRINGS[6], STRINGS[7]);
        final JButton btnPrevious = new JButton(buttonBack.getText(), buttonBack.getImage());
        btnPrevious.setRolloverIcon(buttonBack.getRolloverImage());
        btnPrevious.setToolTipText(buttonBack.getToolTips());
        btnPrevious.addActionListener(new NavigatePreviousListener(this));

        addComponent(navigationPanel, btnNext, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 0, 2));
        addComponent(navigationPanel, btnPrevious, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 0, 0));

        return navigationPanel;
    }

    /**
     * Contains detailed information about the properties of video file.
     *
     * @return JPanel
     */
    private JPanel buildVideoFileDetailsPanel() {
        final boolean c = VideoReviewModel.cancelled;
        final JPanel detailsPanel = new JPanel(new GridBagLayout());
        detailsPanel.setBackground(this.lafController.getColor(ColorCategory.BACKGROUND));
        detailsPanel.setForeground(this.lafController.getLabelColor());

        final Dimension preferredSize = this.totalFrames.getPreferredSize();
        this.totalFrames.setMinimumSize(preferredSize);
        this.startFrame.setMinimumSize(preferredSize);
        this.frameRate.setMinimumSize(preferredSize);
        this.endFrame.setMinimumSize(preferredSize);

        final JLabel totalFrameLabel = new JLabel(STRINGS[22]);
        addComponent(detailsPanel, totalFrameLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 2));
        addComponent(detailsPanel, this.totalFrames, 1, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 0, 2));
        final JLabel startFrameLabel = new JLabel(STRINGS[24]);
        addComponent(detailsPanel, startFrameLabel, 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 2));
        addComponent(detailsPanel, this.startFrame, 3, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 0, 2));
        final JLabel frameRateLabel = new JLabel(STRINGS[23]);
        addComponent(detailsPanel, frameRateLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 2));
        addComponent(detailsPanel, this.frameRate, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 0, 2));
        final JLabel endFrameLabel = new JLabel(STRINGS[21]);
        addComponent(detailsPanel, endFrameLabel, 2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 10, 0, 2));
        addComponent(detailsPanel, this.endFrame, 3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2));

        final JPanel spaceFiller = new JPanel();
        spaceFiller.setOpaque(false);

        final Component[] components = detailsPanel.getComponents();
        for (final Component element : components) {
            element.setForeground(this.lafController.getLabelColor());
            if (c) {
                break;
            }
        }
        return detailsPanel;
    }

    /**
     * Called when the end frame specified for playback is reached.
     */
    public void endFrameReached() {
        stopTimer();
        updateProgressDetails();
    }

    /**
     * Uses current frame number value to update current frame or
     * displays error if the frame number does not exist in video media.
     */
    final void goToFrame() {
        final IMediaPlayer player = this.dialogModel.getPlayer();
        if (!isValidFrameNumber()) {
            this.goToFrameField.selectAll();
            Toolkit.getDefaultToolkit().beep();
            if (!VideoReviewModel.cancelled) {
                return;
            }
        }
        if (player.isPlaying()) {
            stopTimer();
            player.pauseMedia();
        }
        SwingUtilities.invokeLater(new FrameLimitUpdater(this, player));
    }

    /**
     * Checks if the given previous frame number and the new selected frame number
     * cross the end frame specified for the playback.
     *
     * @param previousFrameNumber previously selected frame number in progress bar
     * @param selectedFrameNumber new frame number selected by the user
     * @return boolean
     */
    private boolean isEndFrameCrossed(int previousFrameNumber, int selectedFrameNumber) {
        boolean crossed = false;
        final int playbackEndFrameNumber = this.dialogModel.getEndFrame();
        if (previousFrameNumber == selectedFrameNumber) {
            return false;
        }
        if (previousFrameNumber < selectedFrameNumber) {
            crossed = previousFrameNumber < playbackEndFrameNumber && selectedFrameNumber >= playbackEndFrameNumber;
        } else {
            crossed = previousFrameNumber > playbackEndFrameNumber && selectedFrameNumber <= playbackEndFrameNumber;
        }
        return crossed;
    }

    /**
     * Checks if the given frame number is a valid frame number in the video.
     *
     * @return true value when the given number is valid, false otherwise
     */
    private boolean isValidFrameNumber() {

        final String frameNumberText = this.goToFrameField.getText();

        if (StringUtil.isEmpty(frameNumberText) || !StringUtil.isNumeric(frameNumberText)) {
            return false;
        }
        final int frameNumber = Integer.valueOf(frameNumberText);
        return frameNumber >= 0 && frameNumber < this.dialogModel.getTotalFrames();
    }

    @Override
    public void lookAndFeelChanged(final LookAndFeelController laf) {
        super.lookAndFeelChanged(laf);
        this.controlPanel.setBackground(laf.getControlColor(ColorCategory.BACKGROUND));
        this.controlPanel.setForeground(laf.getControlColor(ColorCategory.FOREGROUND));
    }

    /**
     * Called when the NEXT button is clicked.
     */
    final void navigateNext() {
        stopTimer();
        LOG.info(STRINGS[5]);
        this.reviewPlaybackStrategy.endReview();
    }

    /**
     * Called when the BACK button is clicked.
     */
    final void navigatePrevious() {
        stopTimer();
        LOG.info(STRINGS[9]);
        this.reviewPlaybackStrategy.exitReview();
    }

    /**
     * Called when the PAUSE button is clicked.
     */
    private void pause() {

        if (this.dialogModel.getPlayer().isPlaying()) {
            stopTimer();
            this.dialogModel.getPlayer().pauseMedia();
        }
    }

    /**
     * Called when the PLAY button is clicked. Start frame number and end frame number controls
     * are updated as per current frame number. Playback is enabled for current frame till end frame.
     */
    private void play() {
        final IMediaPlayer player = this.dialogModel.getPlayer();
        if (!player.isPlaying()) {
            // If the frame being played is the last frame of the video
            // reset the frame limits
            final int currentFrame = player.getCurrentFrame();
            adjustLimits: {
                if (currentFrame == this.dialogModel.getTotalFrames() - 1) {
                    player.setStartFrame(this.dialogModel.getStartFrame());
                    player.setEndFrame(this.dialogModel.getEndFrame());
                    player.setCurrentFrame(this.dialogModel.getStartFrame());
                    if (!VideoReviewModel.cancelled) {
                        break adjustLimits;
                    }
                }
                // If the last played time is beyond the selected limit
                if (player.getCurrentFrame() >= this.dialogModel.getEndFrame()
                        && player.getEndFrame() < this.dialogModel.getTotalFrames() - 1) {
                    final int startFrame = currentFrame + 1;
                    player.setEndFrame(this.dialogModel.getTotalFrames() - 1);
                    player.setStartFrame(startFrame);
                }
            }
            SwingUtilities.invokeLater(new PlayTask(this));
        }
    }

    /**
     * Populates the panel for video file and media player information.
     */
    public void populateVideoFileDetails() {
        // Set the details in labels
        this.totalFrames.setText(String.valueOf(this.dialogModel.getTotalFrames()));
        this.startFrame.setText(String.valueOf(this.dialogModel.getStartFrame()));
        this.endFrame.setText(String.valueOf(this.dialogModel.getEndFrame()));
        this.frameRate.setText(NumberUtil.formatDouble(this.dialogModel.getPlayer().getVideoFrameRate(), 2));
        // Build the model segments and set the start frame of the progress bar
        this.dialogModel.buildSegments();
        this.progressBar.setStartFrame(this.dialogModel.getStartFrame());
    }

    /**
     * Stops and discards the progress timer, only on the first call.
     */
    public void release() {

        if (!this.isReleaseCalled.getAndSet(true) && this.progressTimer != null && this.progressTimer.isRunning()) {
            this.progressTimer.stop();
            this.progressTimer = null;
        }
    }

    /**
     * Adds components to panel which contains media file details, progress bar, frame details
     * and playback controls.
     */
    private void setUpPanel() {

        this.mainPanel.setLayout(new GridBagLayout());
        this.mainPanel.setOpaque(false);
        this.mainPanel.setBackground(this.lafController.getColor(ColorCategory.BACKGROUND));
        this.mainPanel.setForeground(this.lafController.getColor(ColorCategory.FOREGROUND));

        final String frameDetailsTip = this.resourceContainer.getPropertyResource(STRINGS[0],
                STRINGS[3]);
        final String progressBarTip = this.resourceContainer.getPropertyResource(STRINGS[0],
                STRINGS[1]);

        this.frameDetailsPanel = new VideoReviewFrameDetailsPanel(this.dialogModel, frameDetailsTip, this.lafController);
        this.progressBar = new VideoReviewProgressBar(this.dialogModel, progressBarTip, this.lafController);

        // Set the dialog title
        setTitle(STRINGS[2] + this.dialogModel.getLabel()
                + STRINGS[4]
                + this.dialogModel.getPlayer().getMediaFilePath());
        setTitleBarVisible(true);

        final JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new GridBagLayout());
        headerPanel.setOpaque(false);
        addComponent(headerPanel, buildVideoFileDetailsPanel(), 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        final JPanel hideLabel = new JPanel();
        hideLabel.setOpaque(false);
        addComponent(headerPanel, hideLabel, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2));
        addComponent(headerPanel, buildNavigationPanel(), 2, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0));

        addComponent(this.mainPanel, this.progressBar, 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0));
        addComponent(this.mainPanel, this.frameDetailsPanel, 0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        addComponent(this.mainPanel, buildControlPanel(), 0, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        addComponent(this.mainPanel, headerPanel, 0, 3, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0));
    }

    /**
     * Calls the release method.
     *
     * @param visible true to view dialog, false to hide dialog
     */
    @Override
    public void setVisible(boolean visible) {
        if (!visible) {
            release();
        }
        super.setVisible(visible);
    }

    /**
     * Starts the timer.
     */
    public void start() {
        this.progressTimer.start();
    }

    /**
     * Called when the STOP button is clicked. Playback is disabled.
     */
    private void stop() {
        final IMediaPlayer player = this.dialogModel.getPlayer();
        if (player.isPlaying()) {
            this.progressTimer.stop();
            player.stopMedia();
        }
        player.setEndFrame(this.dialogModel.getEndFrame());
        player.setStartFrame(this.dialogModel.getStartFrame());
        player.setCurrentFrame(this.dialogModel.getStartFrame());
        updateProgressDetails();
        this.reviewPlaybackStrategy.onReviewDone();
    }

    /**
     * Stops the timer.
     */
    private void stopTimer() {
        if (!this.isReleaseCalled.get()) {
            this.progressTimer.stop();
        }
    }

    /**
     * Updates the playback as per given previous frame number and current frame number.
     * Playback continues in the limits of start and end frame selected in progress bar.
     * Playback will occur after the end frame if the current selected range crosses
     * previous selected end frame number for playback.
     *
     * @param prevFrameNumber  frame number previously selected in progress bar
     * @param frameNumber current frame in progress bar
     */
    final void updateFrameLimits(int prevFrameNumber, int frameNumber) {
        final boolean c = VideoReviewModel.cancelled;
        final IMediaPlayer player = this.dialogModel.getPlayer();
        // if the new frame number crosses end frame number for playback
        if (isEndFrameCrossed(prevFrameNumber, frameNumber)) {
            // If the given frame number is the last frame of the video,
            // set start and end frame number as last frame number
            if (frameNumber == this.dialogModel.getTotalFrames() - 1) {
                player.setEndFrame(this.dialogModel.getTotalFrames() - 1);
                player.setStartFrame(frameNumber);
                player.pauseMedia();
                player.setCurrentFrame(frameNumber);
                if (!c) {
                    this.dialogModel.getPlayer().pauseMedia();
                    updateProgressDetails();
                    return;
                }
            }
            // If the given frame number is the last frame for playback,
            // set the user selected frame to start frame for next iteration of playback
            if (frameNumber == this.dialogModel.getEndFrame()) {
                player.setStartFrame(frameNumber);
                player.setEndFrame(this.dialogModel.getTotalFrames() - 1);
                player.setCurrentFrame(frameNumber);
                if (!c) {
                    this.dialogModel.getPlayer().pauseMedia();
                    updateProgressDetails();
                    return;
                }
            }
            // Otherwise start playback at the given frame; it ends at the last frame of the
            // video if the given frame lies beyond the playback end frame
            player.setEndFrame(frameNumber > this.dialogModel.getEndFrame() ? this.dialogModel.getTotalFrames() - 1
                    : this.dialogModel.getEndFrame());
            player.setStartFrame(frameNumber);
            player.setCurrentFrame(frameNumber);

            if (c) {
                this.dialogModel.getPlayer().setStartFrame(frameNumber);
                player.setCurrentFrame(frameNumber);
            }


        } else {
            // The end frame is not crossed; set user
            // selected frame as start frame and wait for next play iteration
            this.dialogModel.getPlayer().setStartFrame(frameNumber);
            player.setCurrentFrame(frameNumber);
        }
        // Pause playback until more user interaction is there
        this.dialogModel.getPlayer().pauseMedia();
        updateProgressDetails();
    }

    /**
     * Updates all the progress components with current update.
     */
    final void updateProgressDetails() {
        SwingUtilities.invokeLater(new UpdateProgressTask(this));
    }
}
