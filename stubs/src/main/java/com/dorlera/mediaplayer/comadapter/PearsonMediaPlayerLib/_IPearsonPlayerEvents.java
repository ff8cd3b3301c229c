/* Stand-in for the media player ActiveX control (a host program this machine lacks) as its type library's Java wrapper shows it: the control's event interface. */
package com.dorlera.mediaplayer.comadapter.PearsonMediaPlayerLib;

public interface _IPearsonPlayerEvents {

    /** Playback has reached the end of the media. */
    void playbackAtEnd();

    /** A mouse button went down over the video: the button mask (1 left, 2 right, 4 middle) and the position in the control. */
    void mouseDown(int button, int x, int y);
}
