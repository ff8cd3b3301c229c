/* Stand-in for the media player ActiveX control (a host program this machine lacks): its registration with the COM/ActiveX bridge's stand-in, which then hosts a control for the player's ProgID. The control renders nothing; its player is a PearsonPlayer. */
package com.dorlera.mediaplayer.comadapter.PearsonMediaPlayerLib;

import com.obtenex.axjni.JActiveX;

public class PearsonPlayerHost implements JActiveX.Host {

    @Override
    public boolean hosts(final String progId) {
        return progId.startsWith("PearsonMediaPlayer.PearsonPlayer");
    }
}
