/*
 * Embeds a native media-player ActiveX control in a Swing panel, with a control panel below it,
 * and drives playback, seeking, volume and progress through COM calls. Loading a file runs in
 * stages: setMediaFile probes a separate information-only player for media type and size,
 * openMediaFile places the control in the layout, the control's init event obtains the player
 * object, and configurePlayer loads the file and applies stored settings. Settings such as start
 * and end frame, auto loop, cursor and size mode can be given before the player exists; they are
 * kept in fields until configuration. After configuration, calls into the player go through
 * execute, which serializes them across all instances on one static lock and runs them on the
 * control's COM thread. Player events come back as end-of-media handling, listener notifications
 * and Swing mouse events dispatched on the event thread.
 */
package com.dorlera.mediaplayer;

import com.obtenex.axjni.IAxCreator;
import com.obtenex.axjni.JActiveX;
import com.obtenex.axjni.event.AxEvent;
import com.obtenex.axjni.event.AxEventListener;
import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.jcw.IUnknownJCW;
import com.dorlera.mediaplayer.comadapter.PearsonMediaPlayerLib.PearsonPlayer;
import com.dorlera.mediaplayer.comadapter.PearsonMediaPlayerLib._IPearsonPlayerEvents;
import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Acts as its own ActiveX event listener (init and done) and as the player's event sink
 * (playbackAtEnd and mouseDown), so control and player callbacks land directly on this instance.
 */
public final class MediaPlayer extends JPanel implements IMediaPlayer, AxEventListener, _IPearsonPlayerEvents
{
    private static final Category LOG = Logger.getLogger(MediaPlayer.class);
    /**
     * When calling setEndFrame this value can be used to indicate playback to EOF.
     */
    public static final int UNSUPPORTED_END_FRAME = -1;
    /**
     * The volume for the player that makes it inaudible.
     */
    private static final int SILENCE_COM_VOLUME = -10000;
    /**
     * Read once when the class loads and shared by every instance; it names the control each
     * constructor creates and appears in the creation and size error messages.
     */
    private static final String PROG_ID = MediaPlayerProgIDProvider.getValue("ProgID");
    /**
     * Static, so an execute call from any media player instance waits for one running in any other
     * instance; player calls from all players run one at a time.
     */
    private static final Object STA_LOCK = new Object();
    /**
     * Static creator shared between controls: the first control to receive addNotify stores its
     * own, later ones are given it, and release sets it back to null so the next control provides
     * a new one.
     */
    private static IAxCreator axCreator;
    /**
     * Held around the release check and the COM call in each public player operation and in the
     * progress timer tick, so those operations on this instance do not overlap one another.
     */
    private final Lock actionLock = new ReentrantLock();
    private JActiveX activeXControl;
    private boolean autoLoop;
    private boolean autoPlay;
    /**
     * The pointer to the COM object used by JCW to instantiate the PearsonPlayer COM object.
     */
    private int comPtr;
    /**
     * Controls for the media player.
     */
    private final MediaPlayerControlPanel controlPanel;
    /**
     * Explicitly requested end frame.  The PearsonPlayer cannot be initialized until the media file is set.
     * These variables save the parameter values until the media file is set and then using the appropriate
     * media type, the values are set appropriately.
     */
    private Integer endFrame;
    /**
     * Set true at the first end-of-media event and never set back to false in this class;
     * hasPlayed reports it, and release combines it with hasStarted to log whether content was
     * fully, partially or not viewed.
     */
    private boolean hasCompletelyPlayed;
    /**
     * Reset to false each time onInit obtains a player and set true once play is issued, either by
     * auto play or by playMedia.
     */
    private boolean hasStarted;
    private boolean hideMouse;
    /**
     * True from construction until configurePlayer has applied all settings; while true, play,
     * pause, stop and the auto-loop call return without effect and release is deferred through
     * releaseAfterInit.
     */
    private final AtomicBoolean isInitializing = new AtomicBoolean(true);
    private boolean isPlaying;
    /**
     * Set once by release and never cleared; getters then return 0 and setters skip their COM
     * calls.
     */
    private final AtomicBoolean isReleaseCalled = new AtomicBoolean(false);
    /**
     * First set from the information-only player in setMediaSize, then set again from the hosted
     * player in configurePlayer.
     */
    private boolean isVideo;
    /**
     * Written only by setMediaFile after the file is checked to exist; a null value means no media
     * has been given yet.
     */
    private File mediaFile;
    private String mediaURI;
    /**
     * The panel used to contain the ActiveX control in this JPanel.  This panel will handle the audio/video
     * display based on the {@code videoSizeMode}, appropriate {@code backPanel} and the given {@code audioPanel}.
     */
    private final JComponent mediaPanel;
    /**
     * Collection of listeners for media position changes.
     */
    private final Collection<MediaPositionListener> mediaPositionListeners = new ArrayList<MediaPositionListener>();
    /**
     * The media size for sizing the player in video mode.
     */
    private Dimension mediaSize;
    /**
     * Runs on the COM thread through execute, called from init. It turns the stored comPtr into
     * the player object, releasing any previous player first, registers this instance for player
     * events, applies the stored auto-loop flag, then hands configuration and optional auto play
     * to the Swing event thread.
     */
    private final Runnable onInit = new Runnable()
    {
        @Override
        public void run()
        {
            // Get the ActiveX (PearsonPlayer) control object from the unmarshalled pointer.  Note: this will release
            // the COM object unmarshaller interface that was created in the initialization call. 
            try
            {
                IUnknown iunknown = IUnknownJCW.getIUnknownFromComPtr(comPtr, false);
                // The player of the control released by setMediaSize for a new media file.
                if (playerCOMObject != null)
                {
                    playerCOMObject.release();
                }
                // The IUnknown is released once the player wrapper has been obtained from it.
                playerCOMObject = PearsonPlayer.getPearsonPlayerFromUnknown(iunknown);
                iunknown.release();
                LOG.debug("Got media player from unknown.");
                // Add this instance as a listener to the PearsonPlayer events.
                playerCOMObject.add_IPearsonPlayerEventsListener(MediaPlayer.this);
                // Applies the auto-loop value stored by setAutoLoop, since that method skips the
                // COM call while initialization is still in progress.
                playerCOMObject.setAutoLoopEnabled(autoLoop);
            }
            catch (ComJniException e)
            {
                throw new RuntimeException("Error initializing media player ActiveX control.", e);
            }

            // Cleared for each new player so that release logs this file as not viewed until
            // playback actually starts.
            hasStarted = false;
            // Configuration is deferred to the event thread; configurePlayer calls the player
            // directly rather than through execute.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    configurePlayer();

                    // Start playback right away if auto play was requested.
                    if (autoPlay)
                    {
                        LOG.info("Multi-media (" + mediaFile.getPath() + ") auto playback started.");
                        LOG.info("Multi-media (" + mediaFile + ") auto loop is "
                                + (autoLoop ? "enabled" : "disabled") + '.');
                        // The timer is started before play so progress polling begins together
                        // with playback.
                        startProgressTimer();
                        try
                        {
                            if (controlPanel != null)
                            {
                                controlPanel.captureProgress();
                            }
                            playerCOMObject.play();
                        }
                        catch (ComJniException e)
                        {
                            throw new RuntimeException(
                                    "Multi-media (" + mediaFile + ") auto playback failed.", e);
                        }
                        // These flags are set only after play returned without an exception; a
                        // failure above aborts the task before they change.
                        isPlaying = true;
                        hasStarted = true;
                    }
                }
            });
        }
    };
    private PearsonPlayer playerCOMObject;
    /**
     * The player used to retrieve information to set the playback size of media prior to playback initialization.
     */
    private PearsonPlayer playerInfoCOMObject;
    /**
     * Swing timer ticking every 100 ms on the event thread; started and stopped with playback, and
     * stopped and set to null by release.
     */
    private Timer progressTimer;
    /**
     * This value can be set prior to full initialization of the media player.  It indicates whether or not to attempt
     * a release as soon as initialization is complete.  The main use case for this boolean to to enable the release
     * method to be called prior to initialization.
     */
    private boolean releaseAfterInit;
    /**
     * Should the first frame be shown at the end?
     */
    private boolean showStartFrameAtEnd;
    /**
     * Explicitly requested start frame.
     */
    private Integer startFrame;
    /**
     * The panel so set the aspect ratio for the playback window. This is only used for video media.
     * If no video is displayed, then this panel is the visible component.
     */
    private Component backPanel = new JPanel();
    /**
     * The panel to use to display the audio instead of the default PearsonMediaPlayerLib ActiveX supplied.
     */
    private Component audioPanel;
    /**
     * Frame count read in configurePlayer: 0 before any configuration, -1 when the codec cannot
     * report an end frame.
     */
    private int totalFrames;
    /**
     * This runnable updates the percent done for the media atomically.  This should only be
     * run on the COM thread running the STA method call {@link #execute}.
     */
    private final Runnable updateProgress = new Runnable()
    {
        @Override
        public void run()
        {
            // Progress is polled only while the control panel is visible, a player exists and
            // playback is running; a paused or stopped player leaves the bar where it was.
            if (controlPanel.isVisible() && playerCOMObject != null && isPlaying)
            {
                int percentDone = 0;
                try
                {
                    if (!isReleaseCalled.get())
                    {
                        // The player reports progress as a fraction and the bar uses a 0 to 1000
                        // scale, so 0.25 becomes 250 and 1.0 becomes 1000; the cast truncates, so
                        // 0.2506 also gives 250.
                        percentDone = (int)(1000.0 * playerCOMObject.getProgress());
                    }
                }
                catch (ComJniException e)
                {
                    LOG.error("Could not update progress timer for media " + mediaFile, e);
                }
                // When release has begun or the COM call failed, percentDone stays 0 and the bar
                // is moved back to the start.
                controlPanel.setProgress(percentDone);
            }
        }
    };
    /**
     * Null means configurePlayer leaves the player's video size mode as it is.
     */
    private VideoSizeMode videoSizeMode;

    /**
     * 
     * @param errorHandler The handler to use when failing to initialize the player.
     */
    MediaPlayer(MediaPlayerControlPanel controlPanel, MediaPlayerErrorHandler errorHandler)
    {
        // Both arguments are checked before any control is created. The constructor links the
        // control panel back to this player, creates the ActiveX control from the ProgID,
        // registers this instance for its events, and builds the layout with backPanel as a
        // placeholder. The progress timer is created but not started.
        Validator.notNull("errorHandler", errorHandler);
        Validator.notNull("controlPanel", controlPanel);
        this.controlPanel = controlPanel;
        this.controlPanel.setMediaPlayer(this);

        try
        {
            // Any failure creating the control is rethrown as a RuntimeException naming the
            // ProgID.
            this.activeXControl = new MediaJActiveX(PROG_ID, errorHandler);
        }
        catch (Exception e)
        {
            throw new RuntimeException("MediaPlayer DLL with progID=" + PROG_ID + " not found.", e);
        }
        this.activeXControl.addAxEventListener(this);
        this.activeXControl.setReparenting(true);
        // The media panel first holds only backPanel; openMediaFile later replaces it with the
        // control and, for audio, the audio panel.
        mediaPanel = new JPanel(new BorderLayout());
        mediaPanel.add(backPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(mediaPanel, BorderLayout.CENTER);
        add(controlPanel, BorderLayout.SOUTH);
        // Each tick takes actionLock and runs updateProgress on the COM thread, unless release has
        // begun.
        progressTimer = new Timer(100, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    actionLock.lock();
                    if (!isReleaseCalled.get())
                    {
                        execute(updateProgress);
                    }
                }
                finally
                {
                    actionLock.unlock();
                }
            }
        });
    }

    @Override
    public void addMediaPositionListener(MediaPositionListener listener)
    {
        // A listener that is already registered is rejected with IllegalArgumentException. The
        // list is locked here and in every notification loop, so adding never interleaves with
        // iteration.
        Validator.notNull("listener", listener);
        synchronized (mediaPositionListeners)
        {
            if (listener == null)
            {
                throw new IllegalArgumentException("Null: listener");
            }
            else if (mediaPositionListeners.contains(listener))
            {
                throw new IllegalArgumentException("Adding pre-existing listener");
            }
            mediaPositionListeners.add(listener);
        }
    }

    /**
     * This clears the shared ActiveX creator.
     */
    private static synchronized void clearSharedAxCreator(JActiveX activeXControl) throws ComJniException
    {
        // Only the static field is reset; the next control's addNotify then stores its own creator
        // as the shared one.
        axCreator = null;
    }

    /**
     *  Method to configure the newly created PearsonPlayer control.
     */
    private void configurePlayer()
    {
        // Requires playerCOMObject from onInit and mediaFile and mediaSize from setMediaFile. It
        // applies the size mode, loads the file, reads the media type and frame count, sets a
        // default volume, cursor and frames, then notifies listeners and ends initialization. Any
        // exception along the way becomes the IllegalArgumentException at the end.
        try
        {
            if (videoSizeMode != null)
            {
                LOG.info("Multi-media (" + mediaFile + ") set video mode to " + videoSizeMode.getDescription() + '.');
                playerCOMObject.setVideoSizeMode(videoSizeMode.getMode());
            }
            LOG.debug("Setting media file for playback: " + mediaFile);
            playerCOMObject.setMediaFile(mediaFile.getAbsolutePath());

            isVideo = playerCOMObject.getIsVideo();

            LOG.debug("Is video = " + isVideo);

            // -1 stays as the marker for an unknown frame count when the codec cannot report an
            // end frame.
            totalFrames = -1;
            try
            {
                totalFrames = playerCOMObject.getEndFrame();
            }
            catch (ComJniException ignore)
            {
                LOG.debug("Codec does not support GetEndFrame for this video.");
            }

            // A video that the information player reported as 0 by 0 is rejected, which turns into
            // the open-failure message below.
            if (isVideo && mediaSize.getHeight() == 0 && mediaSize.getWidth() == 0)
            {
                throw new IllegalStateException("A video file cannot have a height and width of 0.");
            }
            // Starts at 50 percent, which getCOMVolume turns into -693; direct true runs the call
            // on this thread instead of through execute.
            setVolumeDirect(50, true);

            if (hideMouse)
            {
                playerCOMObject.setMouseCursorVisible(false);
            }
            // Start and end frames are applied only to video; audio ignores stored frame values.
            if (isVideo)
            {
                // With no explicit start frame the player starts at frame 0; when the codec
                // refuses that, the player is paused instead and loading continues.
                if (startFrame == null)
                {
                    try
                    {
                        LOG.info("Multi-media (" + mediaFile + ") start frame set to beginning of file.");
                        playerCOMObject.setStartFrame(0);
                    }
                    catch (ComJniException ignore)
                    {
                        LOG.debug("Codec does not support setting start frame");
                        playerCOMObject.pause();
                    }
                }
                else
                {
                    try
                    {
                        LOG.info("Multi-media (" + mediaFile + ") start frame set to " + startFrame + '.');
                        playerCOMObject.setStartFrame(startFrame);
                    }
                    catch (ComJniException ignore)
                    {
                        // Unlike the default start frame, a start frame the caller asked for that
                        // the codec refuses is fatal and ends up in the open-failure exception
                        // below.
                        throw new RuntimeException(
                                "Failed to set the start frame = " + startFrame + ". Not supported by codec.");
                    }
                }
                if (endFrame != null)
                {
                    try
                    {
                        LOG.info("Multi-media (" + mediaFile + ") end frame set to " + endFrame + '.');
                        playerCOMObject.setEndFrame(endFrame);
                    }
                    catch (ComJniException ignore)
                    {
                        throw new RuntimeException(
                                "Failed to set the end frame = " + endFrame + ". Not supported by codec.");
                    }
                }
            }
            // Start-of-media listeners are notified in a later event-thread task, after
            // configuration has finished.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (mediaPositionListeners)
                    {
                        for (MediaPositionListener listener : mediaPositionListeners)
                        {
                            listener.mediaAtStart();
                        }
                    }
                }
            });
            // The player must be ready for release or configuration to be performed now.
            isInitializing.set(false);
            // release returned early while initializing and only set this flag; the real release
            // is queued after configuration so it sees a fully built player.
            if (releaseAfterInit)
            {
                // The release method should not be called until all the configuration as been performed.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        release();
                    }
                });
            }
        }
        catch (Exception e)
        {
            // Wraps every failure, including the frame and size checks above, in a message that
            // lists possible causes and appends the original message.
            throw new IllegalArgumentException("Could open the multi-media file '" + mediaFile.getName() + "'.  "
                    + "Please verify that:\n" + "   The media file exists.\n" + "   The media file is not corrupt.\n"
                    + "   The audio and video codecs are supported.\n"
                    + "   The correct encryption key has been specified if this file is encrypted.\n\n"
                    + e.getMessage(), e);
        }
    }

    /**
     * The control's done event needs no handling here.
     */
    public void done(AxEvent evt)
    {
        // Do nothing
    }

    /**
     * This method is used to execute the runnable on the COM thread and blocks until finished.
     */
    private void execute(Runnable runnable)
    {
        // The lock is static, so a call from one player waits for any other player's call. Calls
        // from threads other than the event thread are allowed and only logged at debug level.
        synchronized (STA_LOCK)
        {
            if (!SwingUtilities.isEventDispatchThread())
            {
                LOG.debug("Media player runnable is not on the EDT.");
            }
            activeXControl.staCall(runnable);
        }
    }

    private void fireMouseEvent(final int eventType, final int vbButton, final int vbX, final int vbY)
    {
        // Listeners are collected on the calling thread; with none registered no event-thread task
        // is queued at all.
        MouseListener[] mouseListeners = getListeners(MouseListener.class);
        if (mouseListeners.length == 0)
        {
            return;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // The control may have been released between the player event and this task
                // running, in which case the event is dropped.
                if (activeXControl == null)
                {
                    return;
                }
                int button;
                // The first matching bit wins: bit 1 gives BUTTON1, bit 2 gives BUTTON3, bit 4
                // gives BUTTON2. For example, a value of 3 has bits 1 and 2 set and maps to
                // BUTTON1, and 0 maps to NOBUTTON.
                if ((vbButton & 1) > 0)
                {
                    button = MouseEvent.BUTTON1;
                }
                else if ((vbButton & 2) > 0)
                {
                    button = MouseEvent.BUTTON3;
                }
                else if ((vbButton & 4) > 0)
                {
                    button = MouseEvent.BUTTON2;
                }
                else
                {
                    button = MouseEvent.NOBUTTON;
                }
                // No modifier keys are reported, and each event carries a click count of 1 with
                // the control as its source.
                int modifiers = 0;
                MouseEvent e = new MouseEvent(
                        activeXControl, // source
                        eventType, // id
                        System.currentTimeMillis(), // when (long)
                        modifiers, // modifiers
                        vbX, vbY, // x & y
                        1, // clickCount
                        false, // popuptrigger
                        button // Mouse Forward/Mouse Back/other buttons.
                );
                synchronized (mouseListeners)
                {
                    for (MouseListener listener : mouseListeners)
                    {
                        // Only clicked, pressed and released events are dispatched; any other id
                        // is logged and skipped for each listener.
                        switch (eventType)
                        {
                            case MouseEvent.MOUSE_CLICKED:
                                listener.mouseClicked(e);
                                break;
                            case MouseEvent.MOUSE_PRESSED:
                                listener.mousePressed(e);
                                break;
                            case MouseEvent.MOUSE_RELEASED:
                                listener.mouseReleased(e);
                                break;
                            default:
                                LOG.debug("Unknown mouse event type");
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public JComponent getComponent()
    {
        return this;
    }

    /**
     * This converts the specified volume percentage held in sliderPostion to a COM API volume from -10,000 to 0.
     * The method ranges from -10000 to 0, with 0 being the max volume.  -10000 is inaudible. Since voltage
     * is logarithmic, each 1000 units sounds roughly 1/2 as loud as the previous 1000 units.
     * <br>The calculation used is:
     * <br>Volume in dB = 1000 * log(v1/v0)
     * <br>where v0 is the maximum output voltage.<br>
     * @param sliderPosition The position of the control panel's JSlider.
     */
    public int getCOMVolume(int sliderPosition)
    {
        // Maps a 0 to 100 slider value to the player's range with a natural logarithm: 100 gives
        // 0, 50 gives -693, 10 gives -2302 and 1 gives -4605. The cast truncates toward zero.
        if (sliderPosition >= 0 && sliderPosition <= 100)
        {
            if (sliderPosition == 0)
            {
                // log(0) is negative infinity, so 0 is mapped straight to the silence value
                // instead.
                return SILENCE_COM_VOLUME;
            }
            return (int)(1000.0 * Math.log(sliderPosition / 100.0));
        }
        // Values below 0 or above 100 are rejected rather than clamped.
        throw new IllegalArgumentException("Media player volume of " + sliderPosition + " is invalid.");
    }

    @Override
    public MediaPlayerControlPanel getControlPanel()
    {
        return controlPanel;
    }

    @Override
    public int getCurrentFrame()
    {
        try
        {
            // The lock is taken before the release check so that this read and the COM call run as
            // one step with respect to the other locked operations.
            actionLock.lock();
            if (isReleaseCalled.get())
            {
                return 0;
            }
            // A one-element list carries the result out of the anonymous runnable, which cannot
            // assign a local variable; execute blocks until the runnable finishes, so get(0) finds
            // the value.
            final List<Integer> valueHolder = new ArrayList<Integer>(1);
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        valueHolder.add(playerCOMObject.getCurrentFrame());
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not get the current frame for media " + mediaURI, e);
                        // On a COM error the holder still receives 0, so the get below always
                        // finds an element.
                        valueHolder.add(0);
                    }
                }
            });
            return valueHolder.get(0);
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public int getEndFrame()
    {
        try
        {
            // Reads the live end frame from the player, unlike getTotalFrames, which returns the
            // value cached during configuration.
            actionLock.lock();
            if (isReleaseCalled.get())
            {
                return 0;
            }
            final List<Integer> valueHolder = new ArrayList<Integer>(1);
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        valueHolder.add(playerCOMObject.getEndFrame());
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not get the end frame for media " + mediaURI, e);
                        valueHolder.add(0);
                    }
                }
            });
            return valueHolder.get(0);
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public int getFrameJitter()
    {
        try
        {
            // Same pattern as getCurrentFrame: 0 after release or on a COM error.
            actionLock.lock();
            if (isReleaseCalled.get())
            {
                return 0;
            }
            final List<Integer> valueHolder = new ArrayList<Integer>(1);
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        valueHolder.add(playerCOMObject.getFrameJitter());
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not get the frame jitter for media " + mediaURI, e);
                        valueHolder.add(0);
                    }
                }
            });
            return valueHolder.get(0);
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public String getMediaFilePath()
    {
        // Returns only the file's name without directories, or an empty string before any media
        // file is set.
        return (mediaFile == null) ? "" : mediaFile.getName();
    }

    @Override
    public double getPercentDone()
    {
        try
        {
            // Returns the player's raw progress fraction, not the 0 to 1000 value that
            // updateProgress shows on the bar.
            actionLock.lock();
            if (isReleaseCalled.get())
            {
                return 0;
            }
            final List<Double> valueHolder = new ArrayList<Double>(1);
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        valueHolder.add(playerCOMObject.getProgress());
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not get the progress for media " + mediaURI, e);
                        valueHolder.add(0.0);
                    }
                }
            });
            return valueHolder.get(0);
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public double getPlaybackFrameRate()
    {
        try
        {
            // Same pattern as the other getters; 0.0 after release or on a COM error.
            actionLock.lock();
            if (isReleaseCalled.get())
            {
                return 0;
            }
            final List<Double> valueHolder = new ArrayList<Double>(1);
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        valueHolder.add(playerCOMObject.getPlaybackFrameRate());
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not get the video playback frame rate for media " + mediaURI, e);
                        valueHolder.add(0.0);
                    }
                }
            });
            return valueHolder.get(0);
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public int getStartFrame()
    {
        try
        {
            // Reads the start frame the player currently uses, which may differ from the stored
            // startFrame field if the codec refused it.
            actionLock.lock();
            if (isReleaseCalled.get())
            {
                return 0;
            }
            final List<Integer> valueHolder = new ArrayList<Integer>(1);
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        valueHolder.add(playerCOMObject.getStartFrame());
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not get the start frame for media " + mediaURI, e);
                        valueHolder.add(0);
                    }
                }
            });
            return valueHolder.get(0);
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public int getTotalFrames()
    {
        // No COM call is made; see the field for the meaning of 0 and -1.
        return totalFrames;
    }

    @Override
    public double getVideoFrameRate()
    {
        try
        {
            // Same pattern as getPlaybackFrameRate; 0.0 after release or on a COM error.
            actionLock.lock();
            if (isReleaseCalled.get())
            {
                return 0;
            }
            final List<Double> valueHolder = new ArrayList<Double>(1);
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        valueHolder.add(playerCOMObject.getVideoFrameRate());
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not get the video frame rate for media " + mediaURI, e);
                        valueHolder.add(0.0);
                    }
                }
            });
            return valueHolder.get(0);
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public boolean hasPlayed()
    {
        // Stays true after the first complete play-through, even when the media is stopped or
        // replayed.
        return hasCompletelyPlayed;
    }

    /**
     * The control's init event. The pointer is stored in a field because onInit reads it, and
     * execute runs onInit on the COM thread and waits for it to finish.
     */
    public void init(AxEvent evt)
    {
        comPtr = activeXControl.getUnmarshalledControlPtr();
        execute(onInit);
    }

    @Override
    public boolean isAutoLoop()
    {
        return autoLoop;
    }

    @Override
    public boolean isPlaying()
    {
        return isPlaying;
    }

    @Override
    public boolean isVideoPlayer()
    {
        return isVideo;
    }

    @Override
    public void mouseDown(int button, int x, int y)
    {
        // The player reports presses through this callback; they are forwarded as MOUSE_PRESSED
        // events.
        fireMouseEvent(MouseEvent.MOUSE_PRESSED, button, x, y);
    }

    /**
     * Sets the ActiveX player to the same size as the mediaSize and places it in the media panel.
     */
    @Override
    public void openMediaFile()
    {
        // Uses the mediaSize set by setMediaFile, so it must follow that call; for audio the
        // control is sized to 0 by 0.
        activeXControl.setPreferredSize(mediaSize);
        activeXControl.setMinimumSize(mediaSize);
        mediaPanel.remove(backPanel);
        if (audioPanel != null)
        {
            mediaPanel.remove(audioPanel);
        }
        // Audio with a custom audio panel puts the control at the top and the audio panel in the
        // centre; video, or audio without a panel, lets the control fill the centre.
        if (!isVideo && audioPanel != null)
        {
            mediaPanel.add(activeXControl, BorderLayout.NORTH);
            mediaPanel.add(audioPanel, BorderLayout.CENTER);
        }
        else
        {
            mediaPanel.add(activeXControl, BorderLayout.CENTER);
        }
        // Revalidation makes the layout pick up the swapped components and the new preferred size.
        mediaPanel.invalidate();
        mediaPanel.revalidate();
    }

    @Override
    public void pauseMedia()
    {
        try
        {
            // Skipped entirely after release or before configuration completes. Otherwise the
            // playing flag and the timer are cleared before the COM pause, so a failing pause is
            // only logged while this object already counts as paused.
            actionLock.lock();
            if (isReleaseCalled.get() || isInitializing.get())
            {
                return;
            }
            if (!isReleaseCalled.get())
            {
                LOG.info("Multi-media (" + mediaFile + ") playback paused.");
                isPlaying = false;
                stopProgressTimer();
                execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            playerCOMObject.pause();
                        }
                        catch (ComJniException e)
                        {
                            LOG.error("Could not pause media " + mediaURI, e);
                        }
                    }
                });
            }
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public void playMedia()
    {
        try
        {
            // Skipped after release or before configuration completes. The timer starts before
            // play, and isPlaying and hasStarted are set after execute returns; a failing play
            // call is only logged.
            actionLock.lock();
            if (isReleaseCalled.get() || isInitializing.get())
            {
                return;
            }
            if (!isReleaseCalled.get())
            {
                LOG.info("Multi-media (" + mediaFile + ") playback started.");
                startProgressTimer();
                execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            playerCOMObject.play();
                        }
                        catch (ComJniException e)
                        {
                            LOG.error("Could not play media " + mediaURI, e);
                        }
                    }
                });
                isPlaying = true;
                hasStarted = true;
            }
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public void playbackAtEnd()
    {
        // Player callback for end of media. It is ignored once release has begun, and otherwise
        // updates viewing state, the bar and listeners.
        if (!isReleaseCalled.get())
        {
            LOG.info("Multi-media (" + mediaFile + ") playback at end of media.");
            if (!hasCompletelyPlayed)
            {
                LOG.info("Multi-media (" + mediaFile + ") content has now been completely viewed.");
                hasCompletelyPlayed = true;
            }
            // 1000 is the full bar on the scale used by updateProgress.
            controlPanel.setProgress(1000);
            // When looping, playback continues, so isPlaying and the bar position after the loop
            // restart are left to the progress timer.
            if (!autoLoop)
            {
                isPlaying = false;
                if (showStartFrameAtEnd)
                {
                    // Queued on the event thread so pauseMedia takes actionLock there; the bar
                    // then returns to 0.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Set the progress back to the start.
                            pauseMedia();
                            controlPanel.setProgress(0);
                        }
                    });
                }
            }
            // End-of-media listeners are notified on the event thread for every end event,
            // including each loop.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (mediaPositionListeners)
                    {
                        for (MediaPositionListener listener : mediaPositionListeners)
                        {
                            listener.mediaAtEnd();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void release()
    {
        // While initializing, the call only sets the flag; configurePlayer queues the actual
        // release once configuration is done.
        if (isInitializing.get())
        {
            // The media cannot be released until it is no longer initializing. 
            // After initialization has completed, if this value is true, then the media will be released.
            releaseAfterInit = true;
            return;
        }
        // getAndSet makes every call after the first return immediately, so release runs at most
        // once.
        if (isReleaseCalled.getAndSet(true))
        {
            return;
        }
        // Stop the progress timer before the player is released.
        if (progressTimer != null)
        {
            progressTimer.stop();
            progressTimer = null;
        }

        // Viewing state is logged once here: not viewed if playback never started, otherwise fully
        // or partially viewed.
        if (hasStarted)
        {
            if (hasCompletelyPlayed)
            {
                LOG.info("Multi-media (" + mediaFile + ") Content was fully viewed.");
            }
            else
            {
                LOG.info("Multi-media (" + mediaFile + ") Content was partially viewed.");
            }
        }
        else
        {
            LOG.info("Multi-media (" + mediaFile + ") Content was not viewed.");
        }
        // Runs on the COM thread: it stops event delivery to this instance before stopping and
        // releasing the player, and clears the reference even when a COM call fails.
        final Runnable cleanup = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    playerCOMObject.remove_IPearsonPlayerEventsListener(MediaPlayer.this);
                    playerCOMObject.stop();
                    playerCOMObject.release();
                }
                catch (ComJniException e)
                {
                    LOG.error("Multi-media (" + mediaFile + ") Failed to stop and release the media player.", e);
                }
                playerCOMObject = null;
            }
        };

        // The information-only player is released on the calling thread, not through execute.
        if (playerInfoCOMObject != null)
        {
            playerInfoCOMObject.release();
            playerInfoCOMObject = null;
        }

        if (activeXControl != null)
        {
            // Cleanup is needed only when onInit produced a player; a release before any init
            // event skips it.
            if (playerCOMObject != null)
            {
                execute(cleanup);
            }
            // This is called to prevent the com wrapper from referencing invalid, released ActiveX components.
            try
            {
                clearSharedAxCreator(activeXControl);
            }
            catch (ComJniException e)
            {
                LOG.error("Could not release shared axCreator", e);
            }
            // Prevents any further events from reaching this player.
            activeXControl.removeAxEventListener(this);
            activeXControl.release();
            activeXControl = null;
        }
    }

    @Override
    public void removeMediaPositionListener(MediaPositionListener listener)
    {
        // Both a null listener and one that is not registered are rejected with
        // IllegalArgumentException.
        synchronized (mediaPositionListeners)
        {
            if (listener == null)
            {
                throw new IllegalArgumentException("Null: listener");
            }
            else if (!mediaPositionListeners.contains(listener))
            {
                throw new IllegalArgumentException("Removing non-existent listener");
            }
            mediaPositionListeners.remove(listener);
        }
    }

    @Override
    public void setAutoLoop(final boolean autoLoop)
    {
        try
        {
            // Stored before the lock and checks, so a value given before initialization still
            // reaches the player through onInit.
            this.autoLoop = autoLoop;
            actionLock.lock();
            if (isReleaseCalled.get() || isInitializing.get())
            {
                return;
            }
            LOG.info("Multi-media (" + mediaFile + ") auto loop is " + (autoLoop ? "enabled" : "disabled") + '.');
            execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        playerCOMObject.setAutoLoopEnabled(autoLoop);
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not set auto loop on media " + mediaURI, e);
                    }
                }
            });
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public void setAudioPanel(Component panel)
    {
        // Only used when openMediaFile lays out audio media; setting it afterwards changes nothing
        // on screen until the next openMediaFile.
        this.audioPanel = panel;
    }

    @Override
    public void setAutoPlay(boolean autoPlay)
    {
        // Read in onInit's event-thread task; it must be set before the control's init event to
        // take effect.
        this.autoPlay = autoPlay;
    }

    @Override
    public void setBackPanel(Component panel)
    {
        Component oldBackPanel = backPanel;
        this.backPanel = panel;
        // With no media file the placeholder is swapped at once; otherwise the new panel is only
        // stored.
        if (mediaFile == null)
        {
            // No media present, just replace background panel
            mediaPanel.remove(oldBackPanel);
            mediaPanel.add(backPanel, BorderLayout.CENTER);
        }
    }

    @Override
    public void setBorder(Border border)
    {
        // Do nothing.
    }

    @Override
    public void setControlPanelAvailable(boolean visible)
    {
        controlPanel.setVisible(visible);
    }

    @Override
    public void setCurrentFrame(final int frame)
    {
        // The frame is not stored, so a call before the player exists has no effect; only start
        // and end frames are kept for configuration.
        if (playerCOMObject != null)
        {
            try
            {
                actionLock.lock();
                if (!isReleaseCalled.get())
                {
                    LOG.info("Multi-media (" + mediaFile + ") current frame set to " + frame + '.');
                    execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                playerCOMObject.setCurrentFrame(frame);
                            }
                            catch (ComJniException e)
                            {
                                LOG.error("Could not set the current frame for media " + mediaURI, e);
                            }
                        }
                    });
                }
            }
            finally
            {
                actionLock.unlock();
            }
        }
    }

    // IMediaPlayer implementation.
    @Override
    public void setEndFrame(final int frame)
    {
        // Stored even without a player so configurePlayer can apply it to video.
        // UNSUPPORTED_END_FRAME, -1, is passed to the player like any other frame.
        this.endFrame = frame;
        if (playerCOMObject != null)
        {
            try
            {
                actionLock.lock();
                if (!isReleaseCalled.get())
                {
                    LOG.info("Multi-media (" + mediaFile + ") end frame set to " + frame + '.');
                    execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                playerCOMObject.setEndFrame(frame);
                            }
                            catch (ComJniException e)
                            {
                                LOG.error("Could not set the end frame on media " + mediaURI, e);
                            }
                        }
                    });
                }
            }
            finally
            {
                actionLock.unlock();
            }
        }
    }

    // Override this method to update the control panel's progress bar font.
    @Override
    public void setFont(Font font)
    {
        // The control panel is null while the JPanel constructor runs, hence the check.
        super.setFont(font);
        if (controlPanel != null)
        {
            controlPanel.setFont(font);
        }
    }

    // Override this method to update the control panel's progress bar color.
    @Override
    public void setForeground(Color fg)
    {
        super.setForeground(fg);
        if (controlPanel != null)
        {
            controlPanel.setForeground(fg);
        }
    }

    // IMediaPlayer implementation.
    @Override
    public void setMediaFile(File file, String uri)
    {
        // If in the midst of playback, stop it.
        if (isPlaying())
        {
            // Stops playback of the previous file first, then resets the bar even when the new
            // file turns out to be invalid.
            stopMedia();
        }
        controlPanel.setProgress(0);
        // A null or missing file throws, with the uri rather than the file path in the message.
        if (file == null || file.exists() == false)
        {
            throw new IllegalArgumentException("The multi-media file '" + uri + "' does not exist.");
        }
        else
        {
            mediaFile = file;
            mediaURI = uri;
            setMediaSize();
            // For video, the placeholder takes the media size so the layout reserves that space
            // until openMediaFile swaps in the control.
            if (isVideo)
            {
                backPanel.setPreferredSize(mediaSize);
                backPanel.setMinimumSize(mediaSize);
            }
        }
    }

    /**
     *  Uses an information-only player to determine whether the media is video and, if so, its size.
     */
    private void setMediaSize()
    {
        // Depends on mediaFile set by setMediaFile, which calls this method right after storing
        // it.
        if (mediaFile == null)
        {
            throw new IllegalStateException("openMediaFile() cannot be called before setMediaFile()");
        }
        // Set the media file and get the size information for proper setup.
        try
        {
            // A second player, separate from the hosted control, reads type and size before the
            // control is initialised. It is kept until the next media file or release.
            if (playerInfoCOMObject != null)
            {
                playerInfoCOMObject.release();
                playerInfoCOMObject = null;
            }
            // The information player is kept until the next media file or release, where it is
            // released.
            playerInfoCOMObject = new PearsonPlayer();
        }
        catch (ComJniException ex)
        {
            throw new RuntimeException(ex);
        }
        try
        {
            LOG.debug("Setting media file for information only: " + mediaFile);
            // Any failure loading the file into the information player is rethrown with the
            // absolute path and the cause's text.
            playerInfoCOMObject.setMediaFile(mediaFile.getAbsolutePath());
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to set media file: " + mediaFile.getAbsolutePath() + '\n'
                    + e.toString());
        }

        try
        {
            // For audio the size is 0 by 0, which openMediaFile then gives to the control.
            isVideo = playerInfoCOMObject.getIsVideo();
            if (isVideo)
            {
                mediaSize = new Dimension(playerInfoCOMObject.getVideoWidth(), playerInfoCOMObject.getVideoHeight());
                LOG.debug("Determined media size: " + mediaSize.width + ',' + mediaSize.height);
            }
            else
            {
                mediaSize = new Dimension(0, 0);
            }
            // The hosted control is released so that openMediaFile makes a new one, whose init
            // loads this file.
            activeXControl.release();
        }
        catch (ComJniException e)
        {
            // This one COM error code gets an incompatible-API message; every other COM error is
            // reported as unexpected.
            if ((e.ErrorCode) == 0x80004001)
            {
                throw new RuntimeException("Incompatible API with " + PROG_ID + " setting media file and size", e);
            }
            throw new RuntimeException("Unexpected error " + PROG_ID + " setting media file and size", e);
        }
        catch (Throwable t)
        {
            // Any non-COM failure while reading the type and size is wrapped as well.
            throw new RuntimeException("Could not set media player size.", t);
        }
    }

    // IMediaPlayer implementation.
    @Override
    public void setMouseCursorVisible(final boolean visible)
    {
        // Stored first so configurePlayer can hide the cursor for a player created later.
        hideMouse = !visible;
        if (playerCOMObject != null)
        {
            try
            {
                actionLock.lock();
                if (!isReleaseCalled.get())
                {
                    LOG.info("Multi-media (" + mediaFile + ") mouse cursor is " + (visible ? "visible" : "hidden")
                            + '.');
                    execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                playerCOMObject.setMouseCursorVisible(visible);
                            }
                            catch (ComJniException e)
                            {
                                LOG.error("Could not set the mouse cursor visibility for media " + mediaURI, e);
                            }
                        }
                    });
                }
            }
            finally
            {
                actionLock.unlock();
            }
        }
    }

    /**
     * This shares one ActiveX creator between all media player controls: the first control provides it,
     * later controls are given it.
     */
    private static synchronized void setSharedAxCreator(JActiveX activeXControl) throws ComJniException
    {
        // Synchronized on the class, like clearSharedAxCreator, so two controls added at once
        // cannot both become the provider.
        if (axCreator == null)
        {
            axCreator = activeXControl.getAxCreator();
        }
        else
        {
            activeXControl.setAxCreator(axCreator);
        }
    }

    @Override
    public void setShowStartFrameAtEnd(boolean showStartFrameAtEnd)
    {
        // Read at end of media, where it pauses and resets the bar, and in stopMedia, where video
        // is paused after stopping.
        this.showStartFrameAtEnd = showStartFrameAtEnd;
    }

    // IMediaPlayer implementation.
    @Override
    public void setStartFrame(final int frame)
    {
        // Stored even without a player; configurePlayer applies it to video and treats a refusal
        // by the codec as fatal.
        this.startFrame = frame;
        if (playerCOMObject != null)
        {
            try
            {
                actionLock.lock();
                if (!isReleaseCalled.get())
                {
                    LOG.info("Multi-media (" + mediaFile + ") start frame set to " + frame + '.');
                    execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                playerCOMObject.setStartFrame(frame);
                            }
                            catch (ComJniException e)
                            {
                                LOG.error("Could not set the start frame for media " + mediaURI, e);
                            }
                        }
                    });
                }
            }
            finally
            {
                actionLock.unlock();
            }
        }
    }

    @Override
    public void setVideoSizeMode(VideoSizeMode videoSizeMode)
    {
        // Read only in configurePlayer, so it must be set before the player is configured.
        this.videoSizeMode = videoSizeMode;
    }

    @Override
    public void setVolume(int volume)
    {
        // Routes the volume through execute; values outside 0 to 100 fail inside getCOMVolume.
        setVolumeDirect(volume, false);
    }

    private void setVolumeDirect(final int volume, boolean direct)
    {
        try
        {
            // The lock is held for both paths. An out-of-range volume raises
            // IllegalArgumentException from getCOMVolume, which the ComJniException handler does
            // not catch.
            actionLock.lock();
            Runnable volumeRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        final int comVolume = getCOMVolume(volume);
                        LOG.info("Multi-media (" + mediaFile + ") volume adjusted to: " + comVolume + " (" + volume
                                + "%)");
                        playerCOMObject.setVolume(comVolume);
                    }
                    catch (ComJniException e)
                    {
                        LOG.error("Could not set the volume on media " + mediaURI, e);
                    }
                }
            };
            if (!isReleaseCalled.get())
            {
                if (direct)
                {
                    volumeRunnable.run();
                }
                else
                {
                    execute(volumeRunnable);
                }
            }
        }
        finally
        {
            actionLock.unlock();
        }
    }

    @Override
    public void setVolumeMuted(final boolean mute)
    {
        try
        {
            // Mute is passed straight to the player and is not stored, so a call after release or
            // before a player exists has no effect.
            actionLock.lock();
            if (!isReleaseCalled.get())
            {
                LOG.info("Multi-media (" + mediaFile + ") mute volume is " + (mute ? "on" : "off") + '.');
                execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            playerCOMObject.setVolumeMuted(mute);
                        }
                        catch (ComJniException e)
                        {
                            LOG.error("Failure setting the volume muted = " + mute + " for media " + mediaURI, e);
                        }
                    }
                });
            }
        }
        finally
        {
            actionLock.unlock();
        }
    }

    /**
     * This will start the periodic timer that controls the {@link #updateProgress} runnable's invocations.
     */
    private void startProgressTimer()
    {
        // The timer starts only when the control panel offers a progress control, so no polling
        // happens without one.
        if (controlPanel != null && controlPanel.isProgressControlAvailable())
        {
            progressTimer.start();
        }
    }

    @Override
    public void stopMedia()
    {
        try
        {
            // Skipped after release or before configuration completes. The timer stops and the bar
            // resets before the COM stop.
            actionLock.lock();
            if (isReleaseCalled.get() || isInitializing.get())
            {
                return;
            }
            if (!isReleaseCalled.get())
            {
                LOG.info("Multi-media (" + mediaFile + ") playback stopped.");
                // Stop the progress timer.
                stopProgressTimer();
                // Set the progress back to the start.
                controlPanel.setProgress(0);
                isPlaying = false;
                execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            playerCOMObject.stop();
                            // For video with showStartFrameAtEnd, a pause follows the stop.
                            if (isVideo && showStartFrameAtEnd)
                            {
                                playerCOMObject.pause();
                            }
                        }
                        catch (ComJniException ignore)
                        {
                            LOG.error("Could not stop playback of media " + mediaURI, ignore);
                        }
                    }
                });
            }
        }
        finally
        {
            actionLock.unlock();
        }
    }

    /**
     * This stops the periodic timer that controls the {@link #updateProgress} runnable's invocations
     */
    private void stopProgressTimer()
    {
        // Checked first because pause and stop can both call this when the timer is already
        // stopped.
        if (progressTimer.isRunning())
        {
            progressTimer.stop();
        }
    }

    @Override
    public void updateProgressBarColor()
    {
        // Delegates straight to the control panel, which owns the progress bar.
        controlPanel.updateProgressBarColor();
    }

    /**
     * The hosted control. It joins the shared creator once it is added to a container and never
     * takes keyboard focus.
     */
    private static final class MediaJActiveX extends JActiveX
    {
        private final MediaPlayerErrorHandler errorHandler;

        private MediaJActiveX(String progId, MediaPlayerErrorHandler errorHandler)
        {
            super(progId);
            this.errorHandler = errorHandler;
        }

        @Override
        public void addNotify()
        {
            // The superclass addNotify runs first; a failure to share the creator goes to the
            // error handler instead of propagating.
            super.addNotify();
            try
            {
                setSharedAxCreator(this);
            }
            catch (ComJniException e)
            {
                errorHandler.escalateCriticalFailure(e);
            }
        }

        @Override
        @Deprecated
        public boolean isFocusTraversable()
        {
            // Matches isFocusable below for callers that still use the deprecated query.
            return false;
        }

        @Override
        public boolean isFocusable()
        {
            return false; // false: let Java handle focus traversal.
        }
    }
}
