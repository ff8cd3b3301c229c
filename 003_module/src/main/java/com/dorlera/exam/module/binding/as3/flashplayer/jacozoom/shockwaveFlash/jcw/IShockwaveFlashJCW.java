package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash.jcw;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;
import com.obtenex.comjni.jcw.IUnknownJCW;
import com.obtenex.util.Guid;
import com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash.IShockwaveFlash;

/** Java COM Wrapper class implementing IShockwaveFlash COM interface in the Shockwave Flash API. */
public class IShockwaveFlashJCW extends IDispatchJCW implements IShockwaveFlash {
	/**
	 * Shared by every no-argument call. A zero-length array has no elements, so the release loops
	 * over it run zero times and sharing it carries no state between calls.
	 */
	private static final Variant[] EMPTY_VARIANT_ARRAY= {};

	/**
	 * Constructs an IShockwaveFlash interface wrapper from a COM pointer.
	 * @param comPtr pointer to the COM object
	 * @throws ComJniException when the object is not an IShockwaveFlash compatible
	 */
	protected IShockwaveFlashJCW(int comPtr) throws ComJniException {
		super(comPtr, IShockwaveFlash.IID);
	}

	/**
	 * Constructs an IShockwaveFlash interface wrapper from an IUnknown interface wrapper.
	 * @param unk interface wrapper of the COM object
	 * @throws ComJniException when the object is not an IShockwaveFlash compatible
	 */
	protected IShockwaveFlashJCW(IUnknown unk) throws ComJniException {
		super(unk, IShockwaveFlash.IID);
	}

	/**
	 * Constructs an IShockwaveFlash interface wrapper from a COM pointer and specifies whether to AddRef() (increment the reference counter) on the object.
	 * @param comPtr pointer to the COM object
	 * @param bAddRef whether to increment the reference counter
	 */
	protected IShockwaveFlashJCW(int comPtr, boolean bAddRef) {
		// No IID is passed and nothing is thrown, so no interface check happens here. The caller
		// must already hold an IShockwaveFlash pointer, because every method below calls by offset
		// against that interface.
		super(comPtr, bAddRef);
	}

	/**
	 * Constructs an IShockwaveFlash interface wrapper from a COM pointer and specifies which interface to cast to.
	 * @param comPtr pointer to the base COM object
	 * @param iid interface ID of the specific interface to use
	 * @throws ComJniException when the object does not support the specified interface
	 */
	protected IShockwaveFlashJCW(int comPtr, Guid iid) throws ComJniException {
		// Every method below still passes IShockwaveFlash.IID to vtblCall, whatever iid was given
		// here.
		super(comPtr, iid);
	}

	/**
	 * Constructs an IShockwaveFlash interface wrapper from an IUnknown interface wrapper and specifies which interface to cast to.
	 * @param unk interface wrapper of the base COM object
	 * @param iid interface ID of the specific interface to use
	 * @throws ComJniException when the object does not support the specified interface
	 */
	protected IShockwaveFlashJCW(IUnknown unk, Guid iid) throws ComJniException {
		super(unk, iid);
	}

	/**
	 * Constructs an IShockwaveFlash interface wrapper from a COM pointer for the IShockwaveFlash interface.
	 * @param comPtr pointer to the COM object
	 * @param useQI not used
	 * @param releaseComPtr whether or not the comPtr should be released through COM on object.<code>finalize()</code>
	 * @throws ComJniException when the object is not an IShockwaveFlash compatible
	 */
	protected IShockwaveFlashJCW(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException {
		// useQI never reaches the base class: the IID is always IShockwaveFlash.IID, and only
		// releaseComPtr varies between calls.
		super(comPtr, IShockwaveFlash.IID, releaseComPtr);
	}

	/**
	 * Constructs an IShockwaveFlash interface wrapper from a COM pointer and specifies which interface to cast to.
	 * @param comPtr pointer to the base COM object
	 * @param iid interface ID of the specific interface to use
	 * @param releaseComPtr whether or not the comPtr should be released through COM on object.<code>finalize()</code>
	 * @throws ComJniException when the object does not support the specified interface
	 */
	protected IShockwaveFlashJCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException {
		super(comPtr, iid, releaseComPtr);
	}

	/**
	 * The Back() method causes a Flash movie to play the preceding frame when the current frame is not frame 1. If the current frame is frame 1, Back has no effect.
	 * @throws ComJniException
	 */
	public void back() throws ComJniException {
		// Every method follows the same order: build params, call, copy out any result, then
		// release every Variant. Here params is empty, so nothing is released.
		Variant[] params= EMPTY_VARIANT_ARRAY;
		// The offsets in this class are distinct multiples of 4 from 28 to 396. For each get/set
		// property pair the setter sits 4 above the getter (getAlignMode 60, setAlignMode 64).
		// Only the offset picks the member, so methods with identical params but different offsets
		// call different things.
		vtblCall(120, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * The CallFunction method directs a Flash movie to execute a Flash function.
	 * @param request the ActionScript function to be executed, along with any parameters it may require
	 * @return the XML stream containing status and return values, if any.
	 * @throws ComJniException
	 */
	public String callFunction(String request) throws ComJniException {
		String result=null;
		// Array order is argument order. The input request comes first and the slot flagged true,
		// which the call fills, comes last; that is why the result is read from index 1.
		Variant[] params={
				new Variant(request, (short) 8, false),
				new Variant(result, (short) 8, true)
		};
		vtblCall(372, params, IShockwaveFlash.IID);
		// Copy the string out before the loop releases params[1]; after release the Variant should
		// not be read.
		String ret=params[1].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Creates an IShockwaveFlash interface wrapper from a COM pointer and specifies whether the pointer is released on finalization.
	 * @param comPtr pointer to the COM object
	 * @param releaseComPtr whether or not the comPtr should be released through COM on object.<code>finalize()</code>
	 * @return the wrapper that wraps the COM object or null if comPtr==0
	 */
	public static IShockwaveFlash convertComPtrToIShockwaveFlash(int comPtr, boolean releaseComPtr) throws ComJniException {
		// A comPtr of 0 yields null instead of a wrapper. The true passed as useQI is ignored by
		// that constructor.
		return (comPtr==0 ? null : new IShockwaveFlashJCW(comPtr, true, releaseComPtr));
	}

	/**
	 * The CurrentFrame() method returns the frame number of the current frame of the Flash movie. This frame number is zero-based; that is, the first frame in the Flash Player is frame number 0.
	 * @return
	 * @throws ComJniException
	 */
	public int currentFrame() throws ComJniException {
		int result=0;
		// The single element flagged true is an out slot, so the frame number is read from index 0
		// after the call. Its 0 is only the starting value.
		Variant[] params={
				new Variant(0, (short) 3, true)
		};
		// Offset 140 is a different member from getFrameNum at 92; the two reads are not
		// interchangeable at the call level.
		vtblCall(140, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * This is the C++ Signature:
	 * <code>void DisableLocalSecurity()</code>
	 * <p>By default, Flash files running on the local file system can only communicate with other Flash
	 * files running from files on the local file system.  This is to reduce the chances of exposing the
	 * user's machine to security exploits.  However, if you wish to disable local security, use this method
	 * to allow the Flash file to access both local and network resources.
	 * </p>
	 */
	public void disableLocalSecurity() throws ComJniException {
		Variant[] params= EMPTY_VARIANT_ARRAY;
		// Counterpart of enforceLocalSecurity at 344. The two are separate members, not a get/set
		// pair 4 apart.
		vtblCall(380, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * This is the C++ Signature:
	 * <code>void EnforceLocalSecurity()</code>
	 * <p>By default, Flash files running on the local file system can only communicate with other Flash
	 * files running from files on the local file system.  This is to reduce the chances of exposing the
	 * user's machine to security exploits.  However, if you've previously called <code>DisableLocalSecurity()</code>
	 * and wish to turn it back on, use this method to restore local security.
	 * </p>
	 */
	public void enforceLocalSecurity() throws ComJniException {
		Variant[] params= EMPTY_VARIANT_ARRAY;
		vtblCall(344, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * The FlashVersion() method returns the version of the Flash Player installed.
	 * @return int
	 * @throws ComJniException
	 */
	public int flashVersion() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 3, true)
		};
		vtblCall(156, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The Forward() method advances a Flash movie by one frame, provided the current frame is not the final frame.
	 * @throws ComJniException
	 */
	public void forward() throws ComJniException {
		Variant[] params= EMPTY_VARIANT_ARRAY;
		vtblCall(124, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * The FrameLoaded() method returns a Boolean value indicating whether a given frame in a Flash movie has been fully loaded.
	 * @param FrameNum int
	 * @return boolean
	 * @throws ComJniException
	 */
	public boolean frameLoaded(int FrameNum) throws ComJniException {
		boolean result=false;
		// FrameNum goes in with type code 3 at index 0, and the boolean out slot at index 1 is
		// read after the call. The frame number is passed through unchecked, including negative
		// values.
		Variant[] params={
				new Variant(FrameNum, (short) 3, false),
				new Variant(false, true)
		};
		vtblCall(152, params, IShockwaveFlash.IID);
		boolean ret=params[1].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns the integer representing a flash AlignMode enum. The value specifies how the Flash Player window is aligned within the area defined for Flash content in the browser window.
	 * @return int
	 * @throws ComJniException
	 */
	public int getAlignMode() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 22, true)
		};
		// Type code 22 is read back with getInt. setAlignMode at 64 sends the same code, so keep
		// the two in step.
		vtblCall(60, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Indicates whether to allow full-screen mode for the movie.
	 * @return String 
	 * @throws ComJniException
	 */
	public String getAllowFullScreen() throws ComJniException {
		String result=null;
		// The null is only the starting content of the out slot, and the returned string comes
		// from the call. String getters all use code 8 with the flag true.
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(392, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Indicates which networking APIs the Flash movie can access.
	 * @return String
	 * @throws ComJniException
	 */
	public String getAllowNetworking() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(384, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Controls whether the flash movie is allowed to call Javascript.
	 * @return String Expected values are from formats:
	 * 	never	The flash movie will never be allowed to call JavaScript.
	 *  sameDomain	The flash movie can only call JavaScript if the HTML page is of the same domain.
	 *  always	The flash movie can always call JavaScript.
	 * @throws ComJniException
	 */
	public String getAllowScriptAccess() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(312, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns a string representing the background color of a Flash movie, either as a color specification (for example, "#FFFFFF") or a color name (for example, "BLACK").
	 * @return String compatible with the SGML color specification
	 * @throws ComJniException
	 */
	public String getBGColor() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(216, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The BackgroundColor property indicates the R, G, B values for the movie's background. For example, 0x0000FF is blue.
	 * @return int value specifying the R, G, B values
	 * @throws ComJniException
	 */
	public int getBackgroundColor() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 3, true)
		};
		// Integer form of the colour at offset 68, read with code 3 as setBackgroundColor at 72
		// writes it. getBGColor at 216 is the separate string form.
		vtblCall(68, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The Base property of the Flash Player activeX object specifies the base URL used by the Flash Player to resolve relative URLs in the movie.
	 * @return String
	 * @throws ComJniException
	 */
	public String getBase() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(184, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The DeviceFont property is set to true if the display will use device fonts rather than font outlines to display text.
	 * @return boolean
	 * @throws ComJniException
	 */
	public boolean getDeviceFont() throws ComJniException {
		boolean result=false;
		Variant[] params={
				new Variant(false, true)
		};
		vtblCall(200, params, IShockwaveFlash.IID);
		boolean ret=params[0].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns the EmbedMovie property.
	 * @return boolean
	 * @throws ComJniException
	 */
	public boolean getEmbedMovie() throws ComJniException {
		boolean result=false;
		Variant[] params={
				new Variant(false, true)
		};
		vtblCall(208, params, IShockwaveFlash.IID);
		boolean ret=params[0].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The FlashVars property holds the variables passed into the movie, as a list of &amp; separated <code>variableName=variableValue</code> pairs.
	 * Note that each <code>variableName</code> and <code>variableValue</code> is a string, which may be in URL-encoded form.
	 * @return String
	 * @throws ComJniException
	 */
	public String getFlashVars() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(304, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The FrameNum property sets or returns the frame number in a Flash movie at which the movie is currently playing.
	 * @return int
	 * @throws ComJniException
	 */
	public int getFrameNum() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 3, true)
		};
		vtblCall(92, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Creates an IShockwaveFlash interface wrapper from a COM pointer.
	 * @param comPtr pointer to the COM object
	 * @return the wrapper that wraps the COM object or null if comPtr==0
	 * @throws ComJniException
	 */
	public static IShockwaveFlash getIShockwaveFlashFromComPtr(int comPtr) throws ComJniException {
		// A comPtr of 0 gives null. The one-argument constructor checks the interface and may
		// throw ComJniException, unlike the two-argument overload below.
		return (comPtr==0 ? null : new IShockwaveFlashJCW(comPtr));
	}

	/**
	 * Creates an IShockwaveFlash interface wrapper from a COM pointer and specifies whether to AddRef() (increment the reference counter) on the object.
	 * @param comPtr pointer to the COM object
	 * @param bAddRef whether to increment the reference counter
	 * @return the wrapper that wraps the COM object or null if comPtr==0
	 */
	public static IShockwaveFlash getIShockwaveFlashFromComPtr(int comPtr, boolean bAddRef) {
		// This overload does not declare ComJniException because the bAddRef constructor makes no
		// interface check. With bAddRef false the reference count is not incremented, so the
		// wrapper takes over the caller's reference.
		return (comPtr==0 ? null : new IShockwaveFlashJCW(comPtr, bAddRef));
	}

	/**
	 * Casts an IUnknown interface wrapper into an IShockwaveFlash interface wrapper.
	 * @param unk interface wrapper to cast
	 * @return an Interface wrapper for the casted pointer, or null if the argument is null
	 * @throws ComJniException
	 */
	public static IShockwaveFlash getIShockwaveFlashFromUnknown(IUnknown unk) throws ComJniException {
		// A null unk gives null. A non-null unk whose object lacks the interface makes the
		// constructor throw instead.
		return (unk==null ? null : new IShockwaveFlashJCW(unk));
	}

	/**
	 * Returns the InlineData property as an IUnknown wrapper. The pointer is detached from the
	 * result variant before the variants are released.
	 */
	public IUnknown getInlineData() throws ComJniException {
		IUnknown result=null;
		// The IUnknown out slot starts from the null in result; the call supplies the actual
		// pointer.
		Variant[] params={
				new Variant(result, true)
		};
		vtblCall(328, params, IShockwaveFlash.IID);
		// The pointer is detached before the release loop below; otherwise releasing params[0]
		// would also release the interface that ret now wraps.
		IUnknown ret=IUnknownJCW.getIUnknownFromComPtr(params[0].detachUnknownPtr(), false);
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Gets the Loop property value, which indicates whether a movie repeats continuously,
	 * or stops after playing once.
	 * @return
	 * @throws ComJniException
	 */
	public boolean getLoop() throws ComJniException {
		boolean result=false;
		Variant[] params={
				new Variant(false, true)
		};
		vtblCall(76, params, IShockwaveFlash.IID);
		boolean ret=params[0].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The Menu property, when set to true, provides access to the complete set of shortcut menu commands.
	 * @return boolean
	 * @throws ComJniException
	 */
	public boolean getMenu() throws ComJniException {
		boolean result=false;
		Variant[] params={
				new Variant(false, true)
		};
		vtblCall(176, params, IShockwaveFlash.IID);
		boolean ret=params[0].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The Movie property sets or specifies the movie that the Flash Player activeX object displays.
	 * @return String
	 * @throws ComJniException
	 */
	public String getMovie() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(84, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns the MovieData property.
	 * @return String
	 * @throws ComJniException
	 */
	public String getMovieData() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(320, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The Playing property checks whether a Flash Player movie is currently playing. Returns true if the movie is currently playing.
	 * @return
	 * @throws ComJniException
	 */
	public boolean getPlaying() throws ComJniException {
		boolean result=false;
		Variant[] params={
				new Variant(false, true)
		};
		// Offset 36 belongs to the Playing property, paired with setPlaying at 40. isPlaying uses
		// 144, a different member with the same shape.
		vtblCall(36, params, IShockwaveFlash.IID);
		boolean ret=params[0].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The Profile property enables profile mode in the Flash Player OCX.
	 * @return
	 * @throws ComJniException
	 */
	public boolean getProfile() throws ComJniException {
		boolean result=false;
		Variant[] params={
				new Variant(false, true)
		};
		vtblCall(348, params, IShockwaveFlash.IID);
		boolean ret=params[0].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The ProfileAddress property specifies the network address used for profiling.
	 * @return
	 * @throws ComJniException
	 */
	public String getProfileAddress() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(356, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The ProfilePort property specifies the port used for profiling.
	 * @return
	 * @throws ComJniException
	 */
	public int getProfilePort() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 3, true)
		};
		vtblCall(364, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The Quality property sets or returns the rendering quality used for a movie, as an integer from of the enum QualityMode values. The rendering quality can affect the smoothness of the movie during playback. 
	 * @return
	 * @throws ComJniException
	 */
	public int getQuality() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 22, true)
		};
		// Integer form, sent and read with code 22 as setQuality at 48 sends it. getQuality2 at
		// 224 returns the string form.
		vtblCall(44, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns a string representing one of the current <pre>QualityMode</pre> item values:
	 * {"low", "medium", "high", "best", "autolow", "autohigh"}.
	 * @return currently set Quality formatted as a 'compatible' String
	 * @throws ComJniException
	 */
	public String getQuality2() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(224, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The ReadyState property specifies the current state of the Flash control.
	 * @return int which maps to one of these values:
	 * <samp>
	 *	<const>0</const> Loading
	 *	<const>1</const> Uninitialized
	 *	<const>2</const> Loaded
	 *	<const>3</const> Interactive
	 *	<const>4</const> Complete
	 * </samp>
	 * @throws ComJniException
	 */
	public int getReadyState() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 3, true)
		};
		vtblCall(28, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The SAlign property allows you to set the alignment of the Flash Player OCX.
	 * If you set the value to "L", the movie is aligned along the left edge of the browser. If you set the value to "R", the movie is aligned along the right edge. If you set the value to "T", the movie is aligned to the top of the browser. If you set the value to "B", the movie is aligned to the bottom of the browser.
	 * @return String see formats
	 * @throws ComJniException
	 */
	public String getSAlign() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(168, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns the SWRemote property.
	 * @return String
	 * @throws ComJniException
	 */
	public String getSWRemote() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(296, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns the current scale of the Flash movie.
	 * Default: "showall"
	 * @return Maps the ShockwaveFlash enum ScaleMode values.
	 *	<samp>
	 *	Scale		ShockwaveFlash enum ScaleMode	Notes
	 * 	"showall"	showAll							(default value) Makes the entire movie visible in the specified area without distortion; borders may appear on two sides of the movie.
	 *	"exactfit"	exactFit						The entire movie is visible in the specified area, but may be distorted.
	 *	"noborder"	noBorder						Makes the movie fill the specified area without distortion, but possibly with some edge cropped.
	 *	"noscale"	noScale							Prevents scaling of the movie, causing it to display at its initial size in pixels, regardless of the size of the Flash Player window.
	 *	</samp>
	 * @throws ComJniException
	 */
	public String getScale() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(192, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Result in {@link #setScaleMode(int)} and {@link #getScaleMode()} is mapped in ShockwaveFlash as an enum ScaleMode with 
	 * these values: 
	 * <ul>
	 * <li><code>
	 * 0 = showall (default value) makes the entire movie visible in the specified area without distortion; borders may appear on two sides of the movie.</code></li>
	 * <li><code> 1 = noborder makes the movie fill the specified area without distortion, but possibly with some edges cropped.</code></li>
	 * <li><code> 2 = exactfit makes the entire movie visible in the specified area, but may be distorted.</code></li>
	 * </ul>
	 * @return int value corresponding to ShockwaveFlash enum ScaleMode.
	 * @throws ComJniException
	 */
	public int getScaleMode() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 22, true)
		};
		// Integer form with code 22, paired with setScaleMode at 56. getScale at 192 is the string
		// form.
		vtblCall(52, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * SeamlessTabbing allows use of the TAB key to enter or leave a Flash OCX.
	 * @return
	 * @throws ComJniException
	 */
	public boolean getSeamlessTabbing() throws ComJniException {
		boolean result=false;
		Variant[] params={
				new Variant(false, true)
		};
		vtblCall(336, params, IShockwaveFlash.IID);
		boolean ret=params[0].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The TotalFrames() method returns the total number of frames in a Flash movie.
	 * @return
	 * @throws ComJniException
	 */
	public int getTotalFrames() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 3, true)
		};
		vtblCall(32, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The GetVariable method returns the value of the specified variable.
	 * @param name The name of the variable.
	 * @return
	 * @throws ComJniException
	 */
	public String getVariable(String name) throws ComJniException {
		String result=null;
		// The name goes in at index 0 and the value comes out at index 1. setVariable at 260 sits
		// 4 below this getter at 264, the reverse of the property pairs.
		Variant[] params={
				new Variant(name, (short) 8, false),
				new Variant(result, (short) 8, true)
		};
		vtblCall(264, params, IShockwaveFlash.IID);
		String ret=params[1].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The WMode property enables transparent/alpha/windowless mode in the Flash Player OCX.
	 * Values are expected to be one of: "window", "opaque" or "transparent".
	 * @return
	 * @throws ComJniException
	 */
	public String getWMode() throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(result, (short) 8, true)
		};
		vtblCall(160, params, IShockwaveFlash.IID);
		String ret=params[0].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * The frame number goes in with type code 3, as in setFrameNum and tGotoFrame; tCallFrame
	 * sends its frame number with code 22 instead.
	 */
	public void gotoFrame(int FrameNum) throws ComJniException {
		Variant[] params={
				new Variant(FrameNum, (short) 3, false),
		};
		vtblCall(136, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Offset 144 is separate from getPlaying at 36; both fill a boolean out slot at index 0.
	 */
	public boolean isPlaying() throws ComJniException {
		boolean result=false;
		Variant[] params={
				new Variant(false, true)
		};
		vtblCall(144, params, IShockwaveFlash.IID);
		boolean ret=params[0].getBoolean();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Argument order is layer, then url, with layer sent as code 22 and url as code 8. Swapping
	 * the entries would deliver them to the wrong parameters.
	 */
	public void loadMovie(int layer, String url) throws ComJniException {
		Variant[] params={
				new Variant(layer, (short) 22, false),
				new Variant(url, (short) 8, false),
		};
		vtblCall(232, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * x and y go as code 3 and mode as code 22, in that order.
	 */
	public void pan(int x, int y, int mode) throws ComJniException {
		Variant[] params={
				new Variant(x, (short) 3, false),
				new Variant(y, (short) 3, false),
				new Variant(mode, (short) 22, false),
		};
		vtblCall(108, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Returns whatever integer the call leaves in the out slot; no range check is made here.
	 */
	public int percentLoaded() throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(0, (short) 3, true)
		};
		vtblCall(148, params, IShockwaveFlash.IID);
		int ret=params[0].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Offset 112. stop (116) and stopPlay (132) are different members.
	 */
	public void play() throws ComJniException {
		Variant[] params= EMPTY_VARIANT_ARRAY;
		vtblCall(112, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void rewind() throws ComJniException {
		Variant[] params= EMPTY_VARIANT_ARRAY;
		vtblCall(128, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Must use the same code 22 as getAlignMode at 60, or the value the getter reads back will not
	 * match what was written.
	 */
	public void setAlignMode(int pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 22, false),
		};
		vtblCall(64, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setAllowFullScreen(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false),
		};
		vtblCall(396, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setAllowNetworking(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false),
		};
		vtblCall(388, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setAllowScriptAccess(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false),
		};
		vtblCall(316, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * String form of the colour. The int form goes through setBackgroundColor at 72 instead.
	 */
	public void setBGColor(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false),
		};
		vtblCall(220, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setBackgroundColor(int pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 3, false),
		};
		vtblCall(72, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setBase(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false),
		};
		vtblCall(188, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setDeviceFont(boolean pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, false),
		};
		vtblCall(204, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setEmbedMovie(boolean pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, false),
		};
		vtblCall(212, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * The string is passed as given; no URL encoding or splitting on & is done here.
	 */
	public void setFlashVars(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false),
		};
		vtblCall(308, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Pairs with getFrameNum at 92, both using code 3.
	 */
	public void setFrameNum(int pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 3, false),
		};
		vtblCall(96, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * ppIUnknown goes in a Variant flagged false, so it is input only. Like every other parameter
	 * it is released after the call, and null is passed through without a check.
	 */
	public void setInlineData(IUnknown ppIUnknown) throws ComJniException {
		Variant[] params={
				new Variant(ppIUnknown, false),
		};
		vtblCall(332, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setLoop(boolean pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, false),
		};
		vtblCall(80, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setMenu(boolean pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, false),
		};
		vtblCall(180, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * The value is passed as given, with no validation here; getMovie at 84 reads it back.
	 */
	public void setMovie(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false)
		};
		vtblCall(88, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setMovieData(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false)
		};
		vtblCall(324, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Pairs with getPlaying at 36, not with isPlaying at 144.
	 */
	public void setPlaying(boolean pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, false)
		};
		vtblCall(40, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setProfile(boolean pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, false)
		};
		vtblCall(352, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setProfileAddress(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false)
		};
		vtblCall(360, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setProfilePort(int pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 3, false)
		};
		vtblCall(368, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Code 22 pairs this setter with getQuality at 44. The string form goes through setQuality2 at
	 * 228.
	 */
	public void setQuality(int pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 22, false)
		};
		vtblCall(48, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * @param pVal one of the values listed in {@link #getQuality2()}
	 * @throws ComJniException
	 */
	public void setQuality2(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false)
		};
		vtblCall(228, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Sets the value returned to the Flash movie for a call it made to the container.
	 * @param returnValue
	 * @throws ComJniException
	 */
	public void setReturnValue(String returnValue) throws ComJniException {
		// Offset 376 takes a single string input and returns nothing.
		Variant[] params={
				new Variant(returnValue, (short) 8, false)
		};
		vtblCall(376, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setSAlign(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false)
		};
		vtblCall(172, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setSWRemote(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false)
		};
		vtblCall(300, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setScale(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false)
		};
		vtblCall(196, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Code 22 must match getScaleMode at 52. The string form goes through setScale at 196.
	 */
	public void setScaleMode(int pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 22, false)
		};
		vtblCall(56, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setSeamlessTabbing(boolean pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, false)
		};
		vtblCall(340, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * @param name the name of the variable
	 * @param value the value
	 * @throws ComJniException
	 */
	public void setVariable(String name, String value) throws ComJniException {
		// The name comes first and the value second; both are inputs and both Variants are
		// released after the call.
		Variant[] params={
				new Variant(name, (short) 8, false),
				new Variant(value, (short) 8, false)
		};
		vtblCall(260, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void setWMode(String pVal) throws ComJniException {
		Variant[] params={
				new Variant(pVal, (short) 8, false)
		};
		vtblCall(164, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * The order is left, top, right, bottom, all code 3; the array order is the order the callee
	 * receives them.
	 */
	public void setZoomRect(int left, int top, int right, int bottom) throws ComJniException {
		Variant[] params={
				new Variant(left, (short) 3, false),
				new Variant(top, (short) 3, false),
				new Variant(right, (short) 3, false),
				new Variant(bottom, (short) 3, false),
		};
		vtblCall(100, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * Offset 116 is distinct from stopPlay at 132 and from tStopPlay at 256.
	 */
	public void stop() throws ComJniException {
		Variant[] params= EMPTY_VARIANT_ARRAY;
		vtblCall(116, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void stopPlay() throws ComJniException {
		Variant[] params= EMPTY_VARIANT_ARRAY;
		vtblCall(132, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * The frame number goes here with code 22, while tGotoFrame sends it with code 3.
	 */
	public void tCallFrame(String target, int FrameNum) throws ComJniException {
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(FrameNum, (short) 22, false)
		};
		vtblCall(276, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void tCallLabel(String target, String label) throws ComJniException {
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(label, (short) 8, false)
		};
		vtblCall(280, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * target goes in at index 0 and the int comes out at index 1.
	 */
	public int tCurrentFrame(String target) throws ComJniException {
		int result=0;
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(0, (short) 3, true)
		};
		vtblCall(244, params, IShockwaveFlash.IID);
		int ret=params[1].getInt();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	public String tCurrentLabel(String target) throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(result, (short) 8, true)
		};
		vtblCall(248, params, IShockwaveFlash.IID);
		String ret=params[1].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * <p>The TGetProperty() method returns the value of the specified property from the movie clip specified.</p>
	 * @param target
	 * @param property
	 * @return the property value
	 * @throws ComJniException
	 */
	public String tGetProperty(String target, int property) throws ComJniException {
		String result=null;
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(property, (short) 22, false),
				new Variant(result, (short) 8, true)
		};
		// The property index goes with code 22. The string result is at index 2, after the two
		// inputs.
		vtblCall(272, params, IShockwaveFlash.IID);
		String ret=params[2].getString();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns the value of the specified property from the movie clip specified, as a number.
	 * @param target
	 * @param property
	 * @return the property value
	 * @throws ComJniException
	 */
	public double tGetPropertyAsNumber(String target, int property) throws ComJniException {
		double result=0;
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(property, (short) 22, false),
				new Variant(0.0, (short) 5, true)
		};
		// Same params as tGetPropertyNum but offset 292 rather than 288. The double comes back in
		// the code-5 out slot at index 2.
		vtblCall(292, params, IShockwaveFlash.IID);
		double ret=params[2].getDouble();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	/**
	 * Returns the value of the specified property from the movie clip specified, as a number.
	 * @param target
	 * @param property
	 * @return the property value
	 * @throws ComJniException
	 */
	public double tGetPropertyNum(String target, int property) throws ComJniException {
		double result=0;
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(property, (short) 22, false),
				new Variant(0.0, (short) 5, true)
		};
		// Paired with tSetPropertyNum at 284; here the setter sits 4 below the getter, unlike the
		// property pairs.
		vtblCall(288, params, IShockwaveFlash.IID);
		double ret=params[2].getDouble();
		for (Variant param : params) {
			param.release();
		}
		return ret;
	}

	public void tGotoFrame(String target, int FrameNum) throws ComJniException {
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(FrameNum, (short) 3, false)
		};
		vtblCall(236, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void tGotoLabel(String target, String label) throws ComJniException {
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(label, (short) 8, false)
		};
		vtblCall(240, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void tPlay(String target) throws ComJniException {
		Variant[] params={
				new Variant(target, (short) 8, false)
		};
		vtblCall(252, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void tSetProperty(String target, int property, String value) throws ComJniException {
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(property, (short) 22, false),
				new Variant(value, (short) 8, false)
		};
		vtblCall(268, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * The value is sent as a double with code 5, matching the out slot type read by
	 * tGetPropertyNum.
	 */
	public void tSetPropertyNum(String target, int property, double value) throws ComJniException {
		Variant[] params={
				new Variant(target, (short) 8, false),
				new Variant(property, (short) 22, false),
				new Variant(value, (short) 5, false)
		};
		vtblCall(284, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	public void tStopPlay(String target) throws ComJniException {
		Variant[] params={
				new Variant(target, (short) 8, false)
		};
		vtblCall(256, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}

	/**
	 * factor is sent with code 22 and passed through unchecked.
	 */
	public void zoom(int factor) throws ComJniException {
		Variant[] params={
				new Variant(factor, (short) 22, false),
		};
		vtblCall(104, params, IShockwaveFlash.IID);
		for (Variant param : params) {
			param.release();
		}
	}
}
