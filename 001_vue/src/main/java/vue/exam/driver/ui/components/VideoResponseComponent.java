/*
 * Shows a video and records the frames at which the user presses the left mouse button.
 * onConfigure reads the start and end frames, the countdown and the media reference from the
 * content node, and registers an application-wide mouse listener. onLayoutComplete then finds the
 * media file, builds the player through the playback handler set by setPlaybackHandler, and puts
 * the player's view where a black placeholder was. Each qualifying press records the player's
 * current frame into a VideoResponseInput and fires an input event. onRelease stops the player and
 * removes both listeners, so the calls must run in the order configure, layout complete, release.
 */
package vue.exam.driver.ui.components;

import com.dorlera.mediaplayer.IMediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;
import com.dorlera.mediaplayer.MediaPositionListener;
import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.util.Validator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.module.services.FileLocator;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.TokenResolver;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.ui.ComponentStyle;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.UIController;
import vue.exam.driver.ui.generation.templating.model.PlaybackCountdown;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.VideoResponseInput;

/**
 * This component displays a video and records the user's mouse responses to it. The start and end frames are
 * determined by the component definition.
 */
public final class VideoResponseComponent extends BaseInputComponent
{
    /**
     * Property key and default read in onConfigure; the parsed value is passed to player creation.
     */
    private static final String propertyKey;
    private static final String propertyDefault;

    /**
     * Holds one token, the current language ID, that resolveUri substitutes into the video URI.
     */
    private final Map<String, String> tokens = new HashMap<>(1);

    /**
     * In the shown code this is only ever cleared, by markNotReady.
     */
    boolean mediaReady;

    final PlaybackCountdown countdownHandler;

    private final JComponent videoHolder;

    /**
     * Holds the ErrorReporter argument; the UIController passed to the constructor is only
     * null-checked and not kept.
     */
    final ErrorReporter driverContext;

    /**
     * Countdown length from the node; null means no countdown is started after layout.
     */
    private Integer countdown;

    private boolean propertyFlag;

    /**
     * Gates mouse recording; applyState updates it, and presses made while it is false are
     * ignored.
     */
    boolean enabled = true;

    private final LookAndFeelController lookAndFeel;

    private final JComponent contentPanel = new JPanel(new BorderLayout());

    private String supportFile;

    private String videoUri;

    /**
     * Null until onLayoutComplete creates it, so every method that delegates to the player needs
     * layout to have completed.
     */
    IMediaPlayer mediaPlayer;

    private final MediaPlayerInitializer playerInitializer;

    /**
     * Must be set through setPlaybackHandler before onLayoutComplete and onRelease, which both
     * dereference it.
     */
    MediaPlaybackHandler playerFactory;

    private final ResourceContainer resources;

    /**
     * Replaced on reset and, when there is no response panel, on every recorded press.
     */
    VideoResponseInput response = new VideoResponseInput();

    /**
     * Exists only when the node's SHOW_VIDEO_SELECTIONS attribute is true; null switches recording
     * to single-frame mode.
     */
    ResponseView responsePanel;

    private final TokenResolver tokenResolver;

    private final MouseHandler mouseHandler;

    private final VideoPositionListener positionListener;

    private final FileLocator mediaFileLocator;

    /**
     * Sixteen strings, decoded once in the static initializer, used as validation messages and
     * layout constraints.
     */
    private static final String[] messages;

    /**
     * Creates a new instance of <code>VideoResponseComponent</code>.
     *
     * @param resources         Resource manager for resource access.
     * @param lookAndFeel       The look and feel currently used by the application.
     * @param playerInitializer Service for initializing the media player
     */
    public VideoResponseComponent(final UIController driverContext, final LookAndFeelController lookAndFeel,
            final ResourceContainer resources, final ComponentStyle componentStyle, final ErrorReporter errorReporter,
            final MediaPlayerInitializer playerInitializer, final LanguageCodeFactory languageCodeFactory,
            final PlaybackCountdown countdownHandler, final TokenResolver tokenResolver, final FileLocator fileLocator)
    {
        super(false);

        Validator.notNull(messages[14], driverContext);
        Validator.notNull(messages[10], lookAndFeel);
        Validator.notNull(messages[5], resources);
        Validator.notNull(messages[11], componentStyle);
        Validator.notNull(messages[6], errorReporter);
        Validator.notNull(messages[13], playerInitializer);
        Validator.notNull(messages[8], languageCodeFactory);
        Validator.notNull(messages[7], countdownHandler);
        Validator.notNull(messages[15], tokenResolver);
        Validator.notNull(messages[12], fileLocator);

        this.playerInitializer = playerInitializer;
        this.lookAndFeel = lookAndFeel;
        this.resources = resources;

        // Only the ErrorReporter is stored in driverContext; the controller argument goes no
        // further than the check above.
        this.driverContext = errorReporter;
        this.countdownHandler = countdownHandler;

        this.tokenResolver = tokenResolver;

        this.mediaFileLocator = fileLocator;

        LanguageCode languageCode = languageCodeFactory.getValue();

        // The language is fixed at construction, so later language changes do not affect URI
        // resolution.
        tokens.put(messages[9], languageCode.getID());

        mouseHandler = new MouseHandler();
        positionListener = new VideoPositionListener(this, null);

        videoHolder = new JPanel();

        videoHolder.setOpaque(true);
        videoHolder.setBackground(Color.BLACK);
        // The player component is later added under this same constraint, so the layout places it
        // where the placeholder was.
        contentPanel.add(videoHolder, messages[3]);
    }

    /**
     * Allows other components to listen to ticks from the underlying player.
     */
    public void addPositionListener(final MediaPositionListener listener)
    {
        mediaPlayer.addMediaPositionListener(listener);
    }

    public void resetResponse()
    {
        // Firing an event with a fresh, empty response tells listeners the earlier selections are
        // discarded.
        response = new VideoResponseInput();

        fireInputEvent(new InputEvent(this, response));

        if (responsePanel != null)
        {
            responsePanel.showResponses(response);
        }
    }

    public void markNotReady()
    {
        mediaReady = false;
    }

    public double getFrameRate()
    {
        return mediaPlayer.getPlaybackFrameRate();
    }

    public int getFrameJitter()
    {
        return mediaPlayer.getFrameJitter();
    }

    @Override
    public boolean isFixedHeight()
    {
        return false;
    }

    @Override
    public boolean isFixedWidth()
    {
        return false;
    }

    @Override
    public Class getInputClass()
    {
        return VideoResponseInput.class;
    }

    /**
     * Substitutes the language token into the raw URI before file lookup and player creation use
     * it.
     */
    private String resolveUri(final String value)
    {
        return tokenResolver.resolve(value, tokens);
    }

    @Override
    protected void onColorScheme(final ColorSchemeOption colorScheme)
    {
    }

    @Override
    protected void onFont(final FontSpec fontSpec)
    {
        mediaPlayer.getComponent().setFont(fontSpec.getFont());
    }

    @Override
    protected void onHighlight(final HighlightDecoration highlightDecoration)
    {
    }

    @Override
    protected void onMedia(final MediaSetting mediaSetting)
    {
    }

    @Override
    protected void onBoolean(final BooleanOption booleanOption)
    {
    }

    @Override
    protected void onZoom(final ZoomFactorHolder zoomFactor)
    {
    }

    @Override
    protected void onConfigure(final ContentNode node)
    {
        Validator.notNull(messages[1], node);
        Validator.isEqual(messages[2], NodeType.VIDEO_RESPONSE_COMPONENT, node.getType());
        Boolean showFlagPanel = (Boolean) node.getAttribute(AttributeKey.SHOW_VIDEO_SELECTIONS);
        Integer startFrame = (Integer) node.getAttribute(AttributeKey.START_FRAME);
        Integer endFrame = (Integer) node.getAttribute(AttributeKey.END_FRAME);
        countdown = (Integer) node.getAttribute(AttributeKey.PLAYBACK_COUNTDOWN);
        // Boolean.valueOf yields true only for the text "true" in any case; any other value,
        // including null, gives false.
        propertyFlag = Boolean.valueOf(resources.getPropertyResource(propertyDefault, propertyKey));
        if (showFlagPanel)
        {
            responsePanel = new FlaggedVideoResponsePanel(lookAndFeel, resources);
            contentPanel.add(responsePanel.getComponent(), messages[0]);
        }

        supportFile = ((String) node.getAttribute(AttributeKey.SUPPORT_FILE_REFERENCE));
        videoUri = resolveUri((String) node.getAttribute(AttributeKey.URI));

        // A frame is only set when the node defines it; otherwise the initializer keeps whatever
        // it already holds.
        if (endFrame != null)
        {
            playerInitializer.setEndFrame(endFrame);
        }

        if (startFrame != null)
        {
            playerInitializer.setStartFrame(startFrame);
        }

        // Registered on the default toolkit, this listener sees mouse events from every window of
        // the application, not only this component, until onRelease removes it.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseHandler, AWTEvent.MOUSE_EVENT_MASK);

        contentPanel.revalidate();
    }

    @Override
    protected JComponent createComponent()
    {
        return contentPanel;
    }

    @Override
    protected InputDescriptor createDescriptor()
    {
        return new VideoResponseInput();
    }

    @Override
    protected void onLayoutComplete()
    {
        File mediaFile = null;

        // Lookup order: the support file reference together with the URI first, then the URI
        // alone; if both lookups return null, an exception is thrown.
        if (supportFile != null)
        {
            mediaFile = mediaFileLocator.resolveFile(supportFile, videoUri);
        }

        if (mediaFile == null)
        {
            mediaFile = mediaFileLocator.resolveFile(videoUri, null);
        }

        if (mediaFile == null)
        {
            throw new IllegalArgumentException(videoUri + messages[4]);
        }

        // The player is created from the URI string, while the resolved file is only handed over
        // when the initializer runs below.
        mediaPlayer = playerFactory.createPlayer(resources, propertyFlag, videoUri, playerInitializer);

        mediaPlayer.getComponent().addMouseListener(mouseHandler);

        // Playback options must be set on the initializer before init, which applies them: no
        // autoplay, no looping, controls hidden, video fitted to its area.
        playerInitializer
                .hideControlPanel()
                       .autoPlayOff()
                       .autoLoopOff()
                       .isVideo(true)
                       .hideControlPanel().setVideoSizeMode(VideoSizeMode.FIT);

        playerInitializer.init(mediaFile, videoUri);

        // Copies the placeholder's current size, so the holder must already have been laid out for
        // the video to get a nonzero area.
        mediaPlayer.getComponent().setPreferredSize(videoHolder.getSize());
        mediaPlayer.getComponent().setSize(videoHolder.getSize());

        mediaPlayer.addMediaPositionListener(positionListener);

        contentPanel.add(mediaPlayer.getComponent(), messages[3]);
        contentPanel.revalidate();

        // Frame numbers in the selection panel are shown only when the playback handler reports
        // the session as reviewable.
        if (null != responsePanel)
        {
            ((FlaggedVideoResponsePanel) responsePanel).setShowFrameNumbers(playerFactory.isReviewable());
        }

        if (countdown != null)
        {
            countdownHandler.startCountdown(countdown);
        }

        mediaPlayer.setMouseCursorVisible(false);
    }

    @Override
    protected void onRelease()
    {
        // Playback is stopped before the listeners are detached and the player is released, so no
        // position ticks reach this component after release.
        playerFactory.hide();
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.stopMedia();
        }

        mediaPlayer.getComponent().removeMouseListener(mouseHandler);
        mediaPlayer.removeMediaPositionListener(positionListener);
        mediaPlayer.release();

        // Without this removal the global listener would keep recording presses and keep this
        // component reachable after release.
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseHandler);
    }

    @Override
    protected void applyDescriptor(final InputDescriptor savedState, final boolean autoRestore)
    {
    }

    @Override
    protected void applyState(final boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    protected void applyComponentState(final ComponentState2 componentState)
    {
    }

    @Override
    protected void applyViewMode(final ViewMode viewMode)
    {
    }

    public void setPlaybackHandler(MediaPlaybackHandler mediaPlaybackFactory)
    {
        this.playerFactory = mediaPlaybackFactory;
    }

    /**
     * Serves both as a global AWT listener and as a mouse listener on the player view, and records
     * only through eventDispatched.
     */
    private class MouseHandler extends MouseAdapter implements AWTEventListener
    {
        @Override
        public void eventDispatched(final AWTEvent event)
        {
            // Only left-button presses count, and only while the component is enabled; releases,
            // clicks and other buttons are ignored.
            if (event.getID() == MouseEvent.MOUSE_PRESSED
                    && enabled
                    && SwingUtilities.isLeftMouseButton((MouseEvent) event))
            {
                if (responsePanel == null)
                {
                    // In single-frame mode each press replaces the response, so only the latest
                    // frame is kept.
                    response = new VideoResponseInput(mediaPlayer.getCurrentFrame());
                    fireInputEvent(new InputEvent(VideoResponseComponent.this, response));
                }
                else
                {
                    // When reviewable, presses whose source's grandparent is the response panel
                    // are skipped, so working inside the selection panel does not add frames.
                    if (playerFactory.isReviewable())
                    {
                        Object sourceObject = event.getSource();
                        if (sourceObject instanceof Component
                                && ((Component) sourceObject).getParent() != null
                                && ((Component) sourceObject).getParent().getParent() == responsePanel.getComponent())
                        {
                            return;
                        }
                    }

                    // In panel mode presses accumulate: frames 120 and then 250 leave a response
                    // holding both times, and the panel shows both.
                    response.addTime(mediaPlayer.getCurrentFrame());
                    fireInputEvent(new InputEvent(VideoResponseComponent.this, response));
                    responsePanel.showResponses(response);
                }
            }
        }
    }

    /**
     * Decodes an entry of the string table by XOR with a rotating five-value key.
     */
    private static String decode(final String encoded)
    {
        // Each character is XORed with a key chosen by its index modulo five; index 7 gives 7 % 5
        // = 2, so key 122. Interning returns a shared canonical instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static
    {
        propertyKey = decode("");
        propertyDefault = decode("");

        // Entries are decoded in order, so messages[i] corresponds to encoded[i] for all sixteen
        // indexes.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] temp = new String[16];
        for (int index = 0; index < temp.length; index++)
        {
            temp[index] = decode(encoded[index]);
        }
        messages = temp;
    }
}
