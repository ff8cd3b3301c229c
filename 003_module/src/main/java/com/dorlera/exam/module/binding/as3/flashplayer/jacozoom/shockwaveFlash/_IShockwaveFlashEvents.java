/*
 * Declares the four callbacks raised from the player;
 * ShockwaveFlash.add_IShockwaveFlashEventsListener advises each listener under DIID, and
 * EventForwarder implements them.
 */
package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash;

import com.obtenex.util.Guid;

public interface _IShockwaveFlashEvents {

  public static final Guid DIID = new Guid(-763569299, (short) -20883, (short) 4559, (new char[] { }));

  public void onReadyStateChange(int newState);

  public void onProgress(int percentDone);

  public void fSCommand(String command, String args);

  public void flashCall(String request);

}
