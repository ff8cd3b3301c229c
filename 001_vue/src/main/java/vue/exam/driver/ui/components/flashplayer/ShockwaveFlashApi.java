/*
 * Declares the COM dispatch calls made on the Shockwave Flash control: property reads and writes,
 * playback and frame moves, movie variables and function calls. Every method declares the checked
 * ComJniException, so each caller must catch or rethrow it; SetVariableAction, for instance,
 * rethrows it wrapped in a RuntimeException. As an interface extending IDispatch, it keeps no
 * state beyond its IID constant.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;

/**
 * Dispatch interface of the Shockwave Flash ActiveX control, as {@link ShockwaveFlash} calls it.
 */
public interface ShockwaveFlashApi extends IDispatch {

    /** Identifier of the interface; its value is not in the tree, so it is left blank. */
    Guid IID = new Guid(0, (short) 0, (short) 0, new char[] {});

    /**
     * Has no setter, so callers can only read it.
     */
    int getReadyState() throws ComJniException;

    /**
     * Also has no setter.
     */
    int getTotalFrames() throws ComJniException;

    boolean isPlaying() throws ComJniException;

    /**
     * Boolean properties are read through an is-method and written through a set-method, as with
     * isPlaying and setPlaying here.
     */
    void setPlaying(boolean value) throws ComJniException;

    int getQuality() throws ComJniException;

    /**
     * Quality, scale mode and align mode are all set as ints.
     */
    void setQuality(int value) throws ComJniException;

    int getScaleMode() throws ComJniException;

    void setScaleMode(int value) throws ComJniException;

    int getAlignMode() throws ComJniException;

    void setAlignMode(int value) throws ComJniException;

    int getBackgroundColor() throws ComJniException;

    void setBackgroundColor(int value) throws ComJniException;

    boolean isLooping() throws ComJniException;

    void setLooping(boolean value) throws ComJniException;

    /**
     * The movie is named by a String, both when read and when written.
     */
    String getMovie() throws ComJniException;

    void setMovie(String value) throws ComJniException;

    int getFrameNum() throws ComJniException;

    void setFrameNum(int value) throws ComJniException;

    /**
     * Takes the four edges as separate ints, in the order left, top, right, bottom.
     */
    void setZoomRect(int left, int top, int right, int bottom) throws ComJniException;

    void zoom(int factor) throws ComJniException;

    /**
     * Takes x and y as ints, then a mode int.
     */
    void pan(int x, int y, int mode) throws ComJniException;

    void play() throws ComJniException;

    void stop() throws ComJniException;

    void back() throws ComJniException;

    void forward() throws ComJniException;

    void rewind() throws ComJniException;

    void stopPlay() throws ComJniException;

    /**
     * Takes a frame number as an int, as setFrameNum and isFrameLoaded do.
     */
    void gotoFrame(int frameNum) throws ComJniException;

    int getCurrentFrame() throws ComJniException;

    boolean isAtEnd() throws ComJniException;

    /**
     * Gives an int, matching the int percentDone that FlashPlayerEventListener.onProgress
     * receives.
     */
    int getPercentLoaded() throws ComJniException;

    boolean isFrameLoaded(int frameNum) throws ComJniException;

    int getFlashVersion() throws ComJniException;

    String getVariable() throws ComJniException;

    void setVariable(String name) throws ComJniException;

    String getProperty() throws ComJniException;

    void setProperty(String name) throws ComJniException;

    boolean isMenuEnabled() throws ComJniException;

    void setMenuEnabled(boolean value) throws ComJniException;

    String getBase() throws ComJniException;

    void setBase(String value) throws ComJniException;

    String getScale() throws ComJniException;

    void setScale(String value) throws ComJniException;

    boolean isWindowless() throws ComJniException;

    void setWindowless(boolean value) throws ComJniException;

    boolean isTransparent() throws ComJniException;

    void setTransparent(boolean value) throws ComJniException;

    String getSalign() throws ComJniException;

    void setSalign(String value) throws ComJniException;

    String getDeviceFont() throws ComJniException;

    void setDeviceFont(String value) throws ComJniException;

    void setVariableAt(int index, String name) throws ComJniException;

    /**
     * The value goes in as an int here and as a String in setVariableString below.
     */
    void setVariableNumber(String name, int number) throws ComJniException;

    /**
     * Takes the name first and the string value second; SetVariableAction makes a call of this
     * shape on the player's control, passing the path and value it holds.
     */
    void setVariableString(String name, String string) throws ComJniException;

    int getVariableNumber(String name) throws ComJniException;

    String getVariableString(String name) throws ComJniException;

    void gotoLabel(String label) throws ComJniException;

    void playLabel(String label) throws ComJniException;

    /**
     * callFunction returns nothing, while callFunctionResult below returns a String for its
     * request.
     */
    void callFunction(String request, String response) throws ComJniException;

    String callFunctionResult(String request) throws ComJniException;

    void setVariableIndexed(String name, int index, String value) throws ComJniException;

    String callFunctionIndexed(String request, int index) throws ComJniException;

    void invokeWithArg(String arg1, int arg2) throws ComJniException;

    void invokeWithStringArg(String arg1, String arg2) throws ComJniException;

    /**
     * Numeric values in this group are doubles, unlike the int of setVariableNumber.
     */
    void setNumericArg(String name, int index, double value) throws ComJniException;

    double getNumericResult(String arg1, int arg2) throws ComJniException;

    double getNumericValue(String arg1, int arg2) throws ComJniException;

    String getSource() throws ComJniException;

    void setSource(String value) throws ComJniException;

    String getBaseUrl() throws ComJniException;

    void setBaseUrl(String value) throws ComJniException;

    String getLocation() throws ComJniException;

    void setLocation(String location) throws ComJniException;

    String getTitle() throws ComJniException;

    void setTitle(String value) throws ComJniException;

    /**
     * The owner is passed as a bare IUnknown COM pointer, not as a typed interface.
     */
    IUnknown getOwnerUnknown() throws ComJniException;

    void setOwnerUnknown(IUnknown value) throws ComJniException;

    boolean isEmbedded() throws ComJniException;

    void setEmbedded(boolean value) throws ComJniException;

    /**
     * Takes and returns nothing, so any failure can only show as a ComJniException.
     */
    void reset() throws ComJniException;

    boolean isSelectable() throws ComJniException;

    void setSelectable(boolean value) throws ComJniException;

    String getTarget() throws ComJniException;

    void setTarget(String value) throws ComJniException;

    int getSwfVersion() throws ComJniException;

    void setSwfVersion(int version) throws ComJniException;

    /**
     * Looks up by variable name and returns a String.
     */
    String getCookie(String variable) throws ComJniException;

    void setCookie(String name) throws ComJniException;

    void clear() throws ComJniException;
}
