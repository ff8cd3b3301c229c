/*
 * Declares the Java interface to the Flash player's COM dispatch object through the comjni
 * library: property getters and setters, playback and frame control, calls aimed at a named
 * target, and a string request call. ShockwaveFlash passes IID, together with its own class id, to
 * ComLib.coCreateInstance, so IID decides which COM interface the new object is asked for. Every
 * method declares the checked ComJniException, so each call can fail at the COM bridge and every
 * caller has to handle it. Calls from the player back into Java do not use this interface; they
 * arrive through _IShockwaveFlashEvents.
 */
package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;

public interface IShockwaveFlash extends IDispatch {

  /**
   * Must stay distinct from ShockwaveFlash.ClassID and _IShockwaveFlashEvents.DIID: ClassID names
   * the class to create, this id names the interface requested from it, and DIID names the event
   * interface advised for callbacks.
   */
  public static final Guid IID = new Guid(-763569300, (short) -20883, (short) 4559, (new char[] { }));

  /**
   * The events interface pushes int ready-state changes through onReadyStateChange, which
   * EventForwarder only logs; this getter reads the value on demand.
   */
  public int getReadyState() throws com.obtenex.comjni.ComJniException;

  public int getTotalFrames() throws com.obtenex.comjni.ComJniException;

  /**
   * getPlaying and isPlaying both take no arguments and return boolean, but only this one has a
   * matching setter.
   */
  public boolean getPlaying() throws com.obtenex.comjni.ComJniException;

  public void setPlaying(boolean vtFlag) throws com.obtenex.comjni.ComJniException;

  /**
   * getQuality and getQuality2 each have their own setter, and they differ in type: this pair uses
   * int, the other pair String.
   */
  public int getQuality() throws com.obtenex.comjni.ComJniException;

  public void setQuality(int vtQuality) throws com.obtenex.comjni.ComJniException;

  /**
   * The int scale mode has a String counterpart in getScale and setScale, each with its own
   * setter.
   */
  public int getScaleMode() throws com.obtenex.comjni.ComJniException;

  public void setScaleMode(int vtScale) throws com.obtenex.comjni.ComJniException;

  /**
   * The int align mode has a String counterpart in getSAlign and setSAlign.
   */
  public int getAlignMode() throws com.obtenex.comjni.ComJniException;

  public void setAlignMode(int vtAlign) throws com.obtenex.comjni.ComJniException;

  /**
   * The int background colour has a String counterpart in getBGColor and setBGColor.
   */
  public int getBackgroundColor() throws com.obtenex.comjni.ComJniException;

  public void setBackgroundColor(int vtColor) throws com.obtenex.comjni.ComJniException;

  public boolean getLoop() throws com.obtenex.comjni.ComJniException;

  public void setLoop(boolean vtFlag) throws com.obtenex.comjni.ComJniException;

  public String getMovie() throws com.obtenex.comjni.ComJniException;

  /**
   * Takes the movie as a String parameter named URL; loadMovie also takes an int layer along with
   * the url.
   */
  public void setMovie(String URL) throws com.obtenex.comjni.ComJniException;

  public int getFrameNum() throws com.obtenex.comjni.ComJniException;

  public void setFrameNum(int vtFrame) throws com.obtenex.comjni.ComJniException;

  public String getWMode() throws com.obtenex.comjni.ComJniException;

  public void setWMode(String mode) throws com.obtenex.comjni.ComJniException;

  public String getSAlign() throws com.obtenex.comjni.ComJniException;

  public void setSAlign(String mode) throws com.obtenex.comjni.ComJniException;

  public boolean getMenu() throws com.obtenex.comjni.ComJniException;

  public void setMenu(boolean vtEnable) throws com.obtenex.comjni.ComJniException;

  public String getBase() throws com.obtenex.comjni.ComJniException;

  public void setBase(String base) throws com.obtenex.comjni.ComJniException;

  public String getScale() throws com.obtenex.comjni.ComJniException;

  public void setScale(String mode) throws com.obtenex.comjni.ComJniException;

  public boolean getDeviceFont() throws com.obtenex.comjni.ComJniException;

  public void setDeviceFont(boolean vtBool) throws com.obtenex.comjni.ComJniException;

  public boolean getEmbedMovie() throws com.obtenex.comjni.ComJniException;

  public void setEmbedMovie(boolean vtBool) throws com.obtenex.comjni.ComJniException;

  public String getBGColor() throws com.obtenex.comjni.ComJniException;

  public void setBGColor(String vtColor) throws com.obtenex.comjni.ComJniException;

  public String getQuality2() throws com.obtenex.comjni.ComJniException;

  public void setQuality2(String qual) throws com.obtenex.comjni.ComJniException;

  public boolean getProfile() throws com.obtenex.comjni.ComJniException;

  public void setProfile(boolean vtProfile) throws com.obtenex.comjni.ComJniException;

  public String getProfileAddress() throws com.obtenex.comjni.ComJniException;

  public void setProfileAddress(String vtAddress) throws com.obtenex.comjni.ComJniException;

  public int getProfilePort() throws com.obtenex.comjni.ComJniException;

  /**
   * The int parameter is named vtAddress even though the getter above returns a port number as
   * int.
   */
  public void setProfilePort(int vtAddress) throws com.obtenex.comjni.ComJniException;

  public String getAllowScriptAccess() throws com.obtenex.comjni.ComJniException;

  public void setAllowScriptAccess(String vtAllowAccess) throws com.obtenex.comjni.ComJniException;

  /**
   * Returns an untyped IUnknown rather than a typed wrapper, so callers must query or wrap it
   * themselves.
   */
  public IUnknown getInlineData() throws com.obtenex.comjni.ComJniException;

  public void setInlineData(IUnknown vtIData) throws com.obtenex.comjni.ComJniException;

  public String getSWRemote() throws com.obtenex.comjni.ComJniException;

  public void setSWRemote(String swremote) throws com.obtenex.comjni.ComJniException;

  public String getFlashVars() throws com.obtenex.comjni.ComJniException;

  public void setFlashVars(String vtFlashVars) throws com.obtenex.comjni.ComJniException;

  public String getAllowFullScreen() throws com.obtenex.comjni.ComJniException;

  public void setAllowFullScreen(String vtFullScreen) throws com.obtenex.comjni.ComJniException;

  public String getAllowNetworking() throws com.obtenex.comjni.ComJniException;

  public void setAllowNetworking(String vtAllowNetworking) throws com.obtenex.comjni.ComJniException;

  public boolean getSeamlessTabbing() throws com.obtenex.comjni.ComJniException;

  public void setSeamlessTabbing(boolean vtSeamless) throws com.obtenex.comjni.ComJniException;

  /**
   * Plain call, not a property accessor: there is no setter paired with it.
   */
  public boolean isPlaying() throws com.obtenex.comjni.ComJniException;

  public void play() throws com.obtenex.comjni.ComJniException;

  public void stop() throws com.obtenex.comjni.ComJniException;

  public void back() throws com.obtenex.comjni.ComJniException;

  public void forward() throws com.obtenex.comjni.ComJniException;

  public void rewind() throws com.obtenex.comjni.ComJniException;

  public void stopPlay() throws com.obtenex.comjni.ComJniException;

  public void gotoFrame(int FrameNum) throws com.obtenex.comjni.ComJniException;

  public int currentFrame() throws com.obtenex.comjni.ComJniException;

  public void enforceLocalSecurity() throws com.obtenex.comjni.ComJniException;

  public int flashVersion() throws com.obtenex.comjni.ComJniException;

  /**
   * The methods from here down whose names begin with t take a target String as their first
   * parameter, so each acts on the target it is given rather than on the whole movie.
   */
  public void loadMovie(int layer, String url)
    throws com.obtenex.comjni.ComJniException;

  public void tGotoFrame(String target, int FrameNumber)
    throws com.obtenex.comjni.ComJniException;

  public int tCurrentFrame(String target)
    throws com.obtenex.comjni.ComJniException;

  public String tCurrentLabel(String target)
    throws com.obtenex.comjni.ComJniException;

  public void tPlay(String target) throws com.obtenex.comjni.ComJniException;

  public void tStopPlay(String target) throws com.obtenex.comjni.ComJniException;

  public void setZoomRect(int left, int top, int right, int bottom)
    throws com.obtenex.comjni.ComJniException;

  public void zoom(int factor) throws com.obtenex.comjni.ComJniException;

  public void pan(int x, int y, int mode)
    throws com.obtenex.comjni.ComJniException;

  public void tGotoLabel(String target, String label)
    throws com.obtenex.comjni.ComJniException;

  public int percentLoaded() throws com.obtenex.comjni.ComJniException;

  public boolean frameLoaded(int FrameNumber)
    throws com.obtenex.comjni.ComJniException;

  public String getVariable(String name)
    throws com.obtenex.comjni.ComJniException;

  public void setVariable(String name, String value)
    throws com.obtenex.comjni.ComJniException;

  /**
   * tGetProperty returns the value as a String. tGetPropertyAsNumber and tGetPropertyNum take the
   * same target and int property but return double.
   */
  public String tGetProperty(String target, int property)
    throws com.obtenex.comjni.ComJniException;

  public double tGetPropertyAsNumber(String target, int property)
    throws com.obtenex.comjni.ComJniException;

  /**
   * Setter pair for the getters above: this one takes the value as a String, tSetPropertyNum takes
   * a double.
   */
  public void tSetProperty(String target, int property, String value)
    throws com.obtenex.comjni.ComJniException;

  public double tGetPropertyNum(String target, int property)
    throws com.obtenex.comjni.ComJniException;

  public void tSetPropertyNum(String target, int property, double value)
    throws com.obtenex.comjni.ComJniException;

  public void setReturnValue(String returnValue)
    throws com.obtenex.comjni.ComJniException;

  public void disableLocalSecurity()
    throws com.obtenex.comjni.ComJniException;

  public void tCallFrame(String target, int frameNumber)
    throws com.obtenex.comjni.ComJniException;

  public void tCallLabel(String target, String label)
    throws com.obtenex.comjni.ComJniException;

  /**
   * Sends a request String and blocks for a String result. Traffic from the player instead arrives
   * through _IShockwaveFlashEvents.flashCall, where EventForwarder parses it as XML with
   * EventFactory.
   */
  public String callFunction(String request)
    throws com.obtenex.comjni.ComJniException;

  /**
   * Pairs with getMovieData below; both carry the movie data as a String.
   */
  public void setMovieData(String data)
    throws com.obtenex.comjni.ComJniException;

  public String getMovieData()
    throws com.obtenex.comjni.ComJniException;

}
