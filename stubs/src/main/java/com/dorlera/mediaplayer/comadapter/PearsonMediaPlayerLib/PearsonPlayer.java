/* Stand-in for the media player ActiveX control (a host program this machine lacks) as its type library's Java wrapper shows it. It decodes and renders nothing: it accepts a media file that exists, keeps the player's state (playing, paused, stopped, looping, volume, size mode) and reports no video stream, no frames and no progress, as nothing is played. Events are never fired, as playback never reaches an end. */
package com.dorlera.mediaplayer.comadapter.PearsonMediaPlayerLib;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PearsonPlayer implements IDispatch {

    /** HRESULT of a member the media does not support. */
    private static final int E_NOTIMPL = 0x80004001;
    /** HRESULT of a file that is not there. */
    private static final int E_FILE_NOT_FOUND = 0x80070002;

    private final List<_IPearsonPlayerEvents> listeners = new CopyOnWriteArrayList<_IPearsonPlayerEvents>();
    private String mediaFile;
    private boolean playing;
    private boolean paused;
    private boolean autoLoop;
    private boolean mouseCursorVisible = true;
    private boolean muted;
    private int volume;
    private int videoSizeMode;

    /** Creates a player that is not hosted in a window (for reading media information). */
    public PearsonPlayer() throws ComJniException {
    }

    /** The player of a hosted control, reached through the control's interface pointer. */
    public static PearsonPlayer getPearsonPlayerFromUnknown(final IUnknown unknown) throws ComJniException {
        if (unknown == null) {
            return null;
        }
        return new PearsonPlayer();
    }

    public void add_IPearsonPlayerEventsListener(final _IPearsonPlayerEvents listener) throws ComJniException {
        this.listeners.add(listener);
    }

    public void remove_IPearsonPlayerEventsListener(final _IPearsonPlayerEvents listener) throws ComJniException {
        if (!this.listeners.remove(listener)) {
            throw new IllegalArgumentException();
        }
    }

    public void setMediaFile(final String path) throws ComJniException {
        if (!new File(path).isFile()) {
            throw new ComJniException("Media file not found: " + path, E_FILE_NOT_FOUND);
        }
        this.mediaFile = path;
        this.playing = false;
        this.paused = false;
    }

    public void play() throws ComJniException {
        checkMedia();
        this.playing = true;
        this.paused = false;
    }

    public void pause() throws ComJniException {
        checkMedia();
        this.playing = false;
        this.paused = true;
    }

    public void stop() throws ComJniException {
        checkMedia();
        this.playing = false;
        this.paused = false;
    }

    public void setAutoLoopEnabled(final boolean autoLoop) throws ComJniException {
        this.autoLoop = autoLoop;
    }

    /** Nothing is decoded, so no video stream is found. */
    public boolean getIsVideo() throws ComJniException {
        checkMedia();
        return false;
    }

    public int getVideoWidth() throws ComJniException {
        checkMedia();
        return 0;
    }

    public int getVideoHeight() throws ComJniException {
        checkMedia();
        return 0;
    }

    /** Nothing is played, so the position never moves from the start. */
    public double getProgress() throws ComJniException {
        checkMedia();
        return 0.0;
    }

    public void setVideoSizeMode(final int mode) throws ComJniException {
        this.videoSizeMode = mode;
    }

    public void setVolume(final int volume) throws ComJniException {
        this.volume = volume;
    }

    public void setVolumeMuted(final boolean muted) throws ComJniException {
        this.muted = muted;
    }

    public void setMouseCursorVisible(final boolean visible) throws ComJniException {
        this.mouseCursorVisible = visible;
    }

    public int getStartFrame() throws ComJniException {
        throw noFrames();
    }

    public void setStartFrame(final int frame) throws ComJniException {
        throw noFrames();
    }

    public int getEndFrame() throws ComJniException {
        throw noFrames();
    }

    public void setEndFrame(final int frame) throws ComJniException {
        throw noFrames();
    }

    public int getCurrentFrame() throws ComJniException {
        throw noFrames();
    }

    public void setCurrentFrame(final int frame) throws ComJniException {
        throw noFrames();
    }

    public int getFrameJitter() throws ComJniException {
        throw noFrames();
    }

    public double getPlaybackFrameRate() throws ComJniException {
        throw noFrames();
    }

    public double getVideoFrameRate() throws ComJniException {
        throw noFrames();
    }

    @Override
    public void release() {
        this.listeners.clear();
        this.mediaFile = null;
        this.playing = false;
        this.paused = false;
    }

    private void checkMedia() throws ComJniException {
        if (this.mediaFile == null) {
            throw new ComJniException("No media file is set", ComJniException.E_FAIL);
        }
    }

    private static ComJniException noFrames() {
        return new ComJniException("No video stream: the media has no frames", E_NOTIMPL);
    }

    @Override
    public String toString() {
        return "PearsonPlayer[" + this.mediaFile + (this.playing ? ", playing" : this.paused ? ", paused" : ", stopped")
                + (this.autoLoop ? ", looping" : "") + ", volume " + this.volume + (this.muted ? " muted" : "")
                + ", size mode " + this.videoSizeMode + (this.mouseCursorVisible ? "" : ", cursor hidden") + ']';
    }
}
