/*
 * Wraps a native COM object behind the ShockwaveFlashApi interface, so Java callers can drive it
 * with plain method calls that go through IDispatchJCW. Static factories turn a pointer, handle or
 * IUnknown into an instance, or return null when given 0 or null. Each wrapper packs its arguments
 * into a Variant array, with a true flag on the slot that receives a result, and calls vtblCall
 * with a fixed offset and the interface IID. It then reads the result from that slot and releases
 * the Variants. How many Variants are released depends on the static callDepth, which
 * callFunctionIndexed and getNumericValue tie to Event.counter, so those two calls change release
 * behaviour for later calls on every instance.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;
import com.obtenex.comjni.jcw.IUnknownJCW;
import com.obtenex.util.Guid;

import vue.exam.core.state.Event;

/**
 * The class is both a ShockwaveFlashApi and an IDispatch, so one object can be handed to code that
 * expects either. All native work is inherited from IDispatchJCW, and the methods below differ
 * only in their arguments, their offset and how they read the result.
 */
public class ShockwaveFlash extends IDispatchJCW implements ShockwaveFlashApi, IDispatch
{
	/**
	 * Zero is treated as no object and yields null instead of a wrapper. Any other handle goes to
	 * the two-argument constructor, which passes bAddRef to the superclass without naming
	 * ShockwaveFlashApi.IID.
	 */
	public static ShockwaveFlashApi fromHandle (int handle, boolean bAddRef) throws ComJniException
	 {
        if (handle == 0) return null;
        return new ShockwaveFlash (handle, bAddRef);
    }
    
    /**
     * Returns null for a zero pointer. Otherwise it wraps the pointer through the constructor that
     * supplies ShockwaveFlashApi.IID, so the superclass receives the interface id along with the
     * pointer.
     */
    public static ShockwaveFlashApi fromPointer (int ptr) throws ComJniException {
        if (ptr == 0) return null;
        return new ShockwaveFlash (ptr);
    }

    /**
     * A null IUnknown gives null rather than an exception. A non-null one is wrapped with
     * ShockwaveFlashApi.IID by the IUnknown constructor.
     */
    public static ShockwaveFlashApi fromUnknown (IUnknown iun) throws ComJniException {
        return (iun == null) ? null : new ShockwaveFlash (iun);
    }

    /**
     * Zero gives null. Otherwise the three-argument constructor is used with trusted set to true;
     * it forwards only the pointer, ShockwaveFlashApi.IID and addRef, so unlike fromHandle the
     * result carries the IID.
     */
    public static ShockwaveFlashApi fromPointerTrusted (int ptr, boolean addRef) throws ComJniException {
        return (ptr == 0) ? null : new ShockwaveFlash (ptr, true, addRef);
    }

    /**
     * Used by fromHandle. Unlike the other pointer constructors it passes no Guid, leaving the
     * superclass with only the pointer and bAddRef.
     */
    protected ShockwaveFlash(int ptr, boolean bAddRef) throws ComJniException {
        super(ptr, bAddRef);
    }

    /**
     * Used by fromPointer, and fixes the interface id to ShockwaveFlashApi.IID so callers cannot
     * choose another.
     */
    protected ShockwaveFlash(int ptr) throws ComJniException {
        super(ptr, ShockwaveFlashApi.IID);
    }

    /**
     * Same as the single-pointer form, but forwards the caller's guid in place of
     * ShockwaveFlashApi.IID.
     */
    protected ShockwaveFlash(int ptr, Guid guid) throws ComJniException {
        super(ptr, guid);
    }

    /**
     * Used by fromUnknown. The IUnknown is handed on together with ShockwaveFlashApi.IID.
     */
    protected ShockwaveFlash(IUnknown iun) throws ComJniException {
        super(iun, ShockwaveFlashApi.IID);
    }

    /**
     * IUnknown form that forwards the caller's guid instead of the fixed IID.
     */
    protected ShockwaveFlash(IUnknown iun, Guid guid) throws ComJniException {
        super(iun, guid);
    }

    /**
     * The trusted argument is not read here. Only ptr, the fixed IID and addRef reach the
     * superclass, so passing true or false gives the same object.
     */
    protected ShockwaveFlash(int ptr, boolean trusted, boolean addRef) throws ComJniException {
        super(ptr, ShockwaveFlashApi.IID, addRef);
    }

    /**
     * Pointer form that takes both a caller-chosen guid and an explicit addRef flag, and passes
     * all three on unchanged.
     */
    protected ShockwaveFlash(int ptr, Guid guid, boolean addRef) throws ComJniException {
        super(ptr, guid, addRef);
    }


    /**
     * Every wrapper from here on follows one pattern: snapshot callDepth, build the Variants, call
     * vtblCall with the method's own offset, copy the result out, then release. The offsets are
     * written in place rather than computed, and they rise by 4 in declaration order, from 28 here
     * to 380 in clear(). A new or moved method must therefore keep its own number and never reuse
     * another's.
     */
    @Override
    public int getReadyState() throws ComJniException {
        // callDepth is static and shared with other calls, so it is copied before the call, and
        // the release loop tests this copy rather than the live field.
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)3, true) // {,,retval}argsingle
        };
        // The single slot is built with the true flag and the short 3, so vtblCall fills it as the
        // output.
        super.vtblCall (28, __params, ShockwaveFlashApi.IID);
        // The value is copied into a Java int before the loop releases the Variant that holds it.
        // Reading it after the release would mean reading a released Variant.
        int __result = __params[0].getInt();
        // With depth 0 every Variant is released; with any non-zero depth the loop stops after the
        // first one. Because this array has one slot, that slot is released in both cases.
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Same pattern at offset 32. The int comes from slot 0, and because the array has one element
     * the depth check cannot skip any release.
     */
    @Override
    public int getTotalFrames() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)3, true) // {,,retval}argsingle
        };
        super.vtblCall (32, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Boolean getter: the output slot starts as false with the true flag, and getBoolean reads it
     * after the call at offset 36.
     */
    @Override
    public boolean isPlaying() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(false, true) // {,,retval}argsingle
        };
        super.vtblCall (36, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[0].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Setter counterpart of isPlaying, one offset higher at 40. The value goes in a slot with the
     * false flag, so nothing is read back and the method ends once that one Variant is released.
     */
    @Override
    public void setPlaying(boolean value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, false) // {,,in}argsingle
        };
        super.vtblCall (40, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Reads with short 22 rather than the 3 used by getReadyState, yet the Java side still uses
     * getInt. setQuality at 48 sends the same short 22, so the two stay in step.
     */
    @Override
    public int getQuality() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)22, true) // {,,retval}argsingle
        };
        super.vtblCall (44, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Writes the quality with short 22, the same code getQuality reads back with, so a round trip
     * goes through one Variant form.
     */
    @Override
    public void setQuality(int value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)22, false) // {,,in}argsingle
        };
        super.vtblCall (48, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The output slot holds 0 until vtblCall at 52 fills it. Like getQuality, it uses short 22 and
     * is read with getInt.
     */
    @Override
    public int getScaleMode() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)22, true) // {,,retval}argsingle
        };
        super.vtblCall (52, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Sends the mode with short 22 at 56. The matching getter sits one slot earlier, at 52.
     */
    @Override
    public void setScaleMode(int value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)22, false) // {,,in}argsingle
        };
        super.vtblCall (56, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Output slot with short 22 at 60, read back as an int from index 0 before release.
     */
    @Override
    public int getAlignMode() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)22, true) // {,,retval}argsingle
        };
        super.vtblCall (60, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Input with short 22 at 64, paired with getAlignMode at 60. No value is returned.
     */
    @Override
    public void setAlignMode(int value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)22, false) // {,,in}argsingle
        };
        super.vtblCall (64, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The colour travels as a plain int with short 3, not 22, so this getter and
     * setBackgroundColor at 72 must agree on that code.
     */
    @Override
    public int getBackgroundColor() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)3, true) // {,,retval}argsingle
        };
        super.vtblCall (68, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Sends the colour with short 3, matching getBackgroundColor, and reads nothing back.
     */
    @Override
    public void setBackgroundColor(int value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)3, false) // {,,in}argsingle
        };
        super.vtblCall (72, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Boolean output at 76, read with getBoolean before the single Variant is released.
     */
    @Override
    public boolean isLooping() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(false, true) // {,,retval}argsingle
        };
        super.vtblCall (76, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[0].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Boolean input at 80, the setter one slot after isLooping.
     */
    @Override
    public void setLooping(boolean value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, false) // {,,in}argsingle
        };
        super.vtblCall (80, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String getter: the output slot starts as a null String with short 8 and the true flag.
     * getString copies the text into a Java String before the release loop runs.
     */
    @Override
    public String getMovie() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (84, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Sends the text in an input slot with short 8 at 88. Nothing here checks value for null, so a
     * null reaches the Variant constructor as it is.
     */
    @Override
    public void setMovie(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (88, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Reads the int with short 3 from slot 0 at 92.
     */
    @Override
    public int getFrameNum() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)3, true) // {,,retval}argsingle
        };
        super.vtblCall (92, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Sends the frame number with short 3 at 96. gotoFrame at 136 also takes a frame number with
     * the same short.
     */
    @Override
    public void setFrameNum(int value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)3, false) // {,,in}argsingle
        };
        super.vtblCall (96, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The four inputs keep the fixed order left, top, right, bottom in slots 0 to 3, so reordering
     * the Variant lines changes which value lands in which position. With a non-zero depth only
     * the left Variant is released.
     */
    @Override
    public void setZoomRect(int left, int top, int right, int bottom) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(left, (short)3, false), // {,,in}pparams[0]
            new Variant(top, (short)3, false), // {,,in}pparams[1]
            new Variant(right, (short)3, false), // {,,in}pparams[2]
            new Variant(bottom, (short)3, false) // {,,in}pparams[3]
        };
        super.vtblCall (100, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Sends factor with short 22 at 104, the same code used for quality and for the mode argument
     * of pan.
     */
    @Override
    public void zoom(int factor) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(factor, (short)22, false) // {,,in}argsingle
        };
        super.vtblCall (104, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * x and y use short 3, while mode uses 22. With callDepth 0 all three are released; with
     * callDepth 2 only the x Variant is.
     */
    @Override
    public void pan(int x, int y, int mode) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(x, (short)3, false), // {,,in}pparams[0]
            new Variant(y, (short)3, false), // {,,in}pparams[1]
            new Variant(mode, (short)22, false) // {,,in}pparams[2]
        };
        super.vtblCall (108, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * No arguments, so the array is empty, the loop body never runs and callDepth has no effect.
     * Only the call at offset 112 remains.
     */
    @Override
    public void play() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
        };
        super.vtblCall (112, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Empty array at 116: depth is read but cannot change anything.
     */
    @Override
    public void stop() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
        };
        super.vtblCall (116, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Argument-free call at 120; the release loop has nothing to do.
     */
    @Override
    public void back() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
        };
        super.vtblCall (120, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Argument-free call at 124, with the same empty release loop.
     */
    @Override
    public void forward() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
        };
        super.vtblCall (124, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Argument-free call at 128.
     */
    @Override
    public void rewind() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
        };
        super.vtblCall (128, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Argument-free call at 132, a separate offset from stop() at 116.
     */
    @Override
    public void stopPlay() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
        };
        super.vtblCall (132, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The single input frameNum uses short 3, as setFrameNum does. It is released even with a
     * non-zero depth, because it is the first slot.
     */
    @Override
    public void gotoFrame(int frameNum) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(frameNum, (short)3, false) // {,,in}argsingle
        };
        super.vtblCall (136, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Int output at 140, a separate offset from getFrameNum at 92, although both read an int from
     * slot 0.
     */
    @Override
    public int getCurrentFrame() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)3, true) // {,,retval}argsingle
        };
        super.vtblCall (140, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Boolean output at 144, read before release.
     */
    @Override
    public boolean isAtEnd() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(false, true) // {,,retval}argsingle
        };
        super.vtblCall (144, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[0].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Int output at 148, copied with getInt before the Variant is released.
     */
    @Override
    public int getPercentLoaded() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)3, true) // {,,retval}argsingle
        };
        super.vtblCall (148, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Two slots: the frame number in slot 0 and the output in slot 1, so the result is read from
     * index 1, not 0. With callDepth 0 both are released; with callDepth 1 the loop releases slot
     * 0 and breaks, leaving the output slot unreleased.
     */
    @Override
    public boolean isFrameLoaded(int frameNum) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(frameNum, (short)3, false), // {,,in}pparams[0]
            new Variant(false, true) // {,,retval}pparams[1]
        };
        super.vtblCall (152, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[1].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Int output at 156, a separate offset from getSwfVersion at 364.
     */
    @Override
    public int getFlashVersion() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)3, true) // {,,retval}argsingle
        };
        super.vtblCall (156, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Takes no argument. The string comes back from slot 0 at 160.
     */
    @Override
    public String getVariable() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (160, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * One input string at 164, paired with getVariable at 160. Calls that take a name and a value
     * use other offsets from 232 on.
     */
    @Override
    public void setVariable(String name) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (164, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String output at 168, read with getString before release.
     */
    @Override
    public String getProperty() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (168, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * One input string at 172, paired with getProperty at 168.
     */
    @Override
    public void setProperty(String name) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (172, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Boolean output at 176.
     */
    @Override
    public boolean isMenuEnabled() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(false, true) // {,,retval}argsingle
        };
        super.vtblCall (176, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[0].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Boolean input at 180, paired with isMenuEnabled.
     */
    @Override
    public void setMenuEnabled(boolean value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, false) // {,,in}argsingle
        };
        super.vtblCall (180, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String output at 184, copied before the Variant is released.
     */
    @Override
    public String getBase() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (184, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 188, paired with getBase.
     */
    @Override
    public void setBase(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (188, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Returns a String with short 8 at 192, a separate call from getScaleMode, which returns an
     * int at 52.
     */
    @Override
    public String getScale() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (192, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 196, paired with getScale.
     */
    @Override
    public void setScale(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (196, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Boolean output at 200.
     */
    @Override
    public boolean isWindowless() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(false, true) // {,,retval}argsingle
        };
        super.vtblCall (200, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[0].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Boolean input at 204, paired with isWindowless.
     */
    @Override
    public void setWindowless(boolean value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, false) // {,,in}argsingle
        };
        super.vtblCall (204, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Boolean output at 208.
     */
    @Override
    public boolean isTransparent() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(false, true) // {,,retval}argsingle
        };
        super.vtblCall (208, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[0].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Boolean input at 212, paired with isTransparent.
     */
    @Override
    public void setTransparent(boolean value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, false) // {,,in}argsingle
        };
        super.vtblCall (212, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String output at 216.
     */
    @Override
    public String getSalign() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (216, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 220, paired with getSalign.
     */
    @Override
    public void setSalign(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (220, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String output at 224.
     */
    @Override
    public String getDeviceFont() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (224, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 228, paired with getDeviceFont.
     */
    @Override
    public void setDeviceFont(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (228, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The index goes in slot 0 with short 22 and the name in slot 1. With a non-zero depth only
     * the index Variant is released and the name Variant is left.
     */
    @Override
    public void setVariableAt(int index, String name) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(index, (short)22, false), // {,,in}pparams[0]
            new Variant(name, (short)8, false) // {,,in}pparams[1]
        };
        super.vtblCall (232, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Here the order is name then number, the reverse of setVariableAt. The number uses short 3
     * rather than 22.
     */
    @Override
    public void setVariableNumber(String name, int number) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false), // {,,in}pparams[0]
            new Variant(number, (short)3, false) // {,,in}pparams[1]
        };
        super.vtblCall (236, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Two string inputs at 240. With depth 0 both are released; otherwise only the name is.
     */
    @Override
    public void setVariableString(String name, String string) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false), // {,,in}pparams[0]
            new Variant(string, (short)8, false) // {,,in}pparams[1]
        };
        super.vtblCall (240, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The name is input slot 0 and the output is slot 1, so getInt reads index 1. With a non-zero
     * depth the output slot is not released.
     */
    @Override
    public int getVariableNumber(String name) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false), // {,,in}pparams[0]
            new Variant(0, (short)3, true) // {,,retval}pparams[1]
        };
        super.vtblCall (244, __params, ShockwaveFlashApi.IID);
        int __result = __params[1].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Same layout as getVariableNumber, but the output slot is a String with short 8, read from
     * index 1.
     */
    @Override
    public String getVariableString(String name) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false), // {,,in}pparams[0]
            new Variant((String)null, (short)8, true) // {,,retval}pparams[1]
        };
        super.vtblCall (248, __params, ShockwaveFlashApi.IID);
        String __result = __params[1].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * One string input at 252; nothing is read back.
     */
    @Override
    public void gotoLabel(String label) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(label, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (252, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * One string input at 256, a separate offset from gotoLabel at 252.
     */
    @Override
    public void playLabel(String label) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(label, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (256, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Both strings go in as inputs with the false flag, response included, so nothing is read back
     * from this call.
     */
    @Override
    public void callFunction(String request, String response) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(request, (short)8, false), // {,,in}pparams[0]
            new Variant(response, (short)8, false) // {,,in}pparams[1]
        };
        super.vtblCall (260, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The request is slot 0 and the output string is slot 1. Compare callFunction at 260, which
     * takes both as inputs and returns nothing.
     */
    @Override
    public String callFunctionResult(String request) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(request, (short)8, false), // {,,in}pparams[0]
            new Variant((String)null, (short)8, true) // {,,retval}pparams[1]
        };
        super.vtblCall (264, __params, ShockwaveFlashApi.IID);
        String __result = __params[1].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Three inputs in the order name, index with short 22, value. A non-zero depth releases only
     * the name Variant.
     */
    @Override
    public void setVariableIndexed(String name, int index, String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false), // {,,in}pparams[0]
            new Variant(index, (short)22, false), // {,,in}pparams[1]
            new Variant(value, (short)8, false) // {,,in}pparams[2]
        };
        super.vtblCall (268, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * This wrapper also touches Event.counter: when callDepth was non-zero at entry, the counter
     * rises by one after the first release and the loop stops. For example, with callDepth 0 all
     * three Variants are released and the counter is unchanged; with callDepth 1 only the request
     * is released and the counter goes up by one.
     */
    @Override
    public String callFunctionIndexed(String request, int index) throws ComJniException {
    	 int odepth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(request, (short)8, false), // {,,in}pparams[0]
            new Variant(index, (short)22, false), // {,,in}pparams[1]
            new Variant((String)null, (short)8, true) // {,,retval}pparams[2]
        };
        // The output is the third slot, so the result is read from index 2.
        super.vtblCall (272, __params, ShockwaveFlashApi.IID);
        String __result = __params[2].getString();
        for(Variant __param: __params) {
            __param.release();
            if (odepth != 0) {
                // The increment sits inside the loop just before break, so it happens at most once
                // per call, whatever the array length.
                Event.counter++;
                break;
            }
        }
        return __result;
    }

    /**
     * The string is in slot 0 and the int in slot 1 with short 22. No output slot, so nothing is
     * read back.
     */
    @Override
    public void invokeWithArg(String arg1, int arg2) throws ComJniException {
    	 int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(arg1, (short)8, false), // {,,in}pparams[0]
            new Variant(arg2, (short)22, false) // {,,in}pparams[1]
        };
        super.vtblCall (276, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Two string inputs at 280. A non-zero depth releases only arg1.
     */
    @Override
    public void invokeWithStringArg(String arg1, String arg2) throws ComJniException {
    	int depth=callDepth;
        Variant[] __params = new Variant[]{
            new Variant(arg1, (short)8, false), // {,,in}pparams[0]
            new Variant(arg2, (short)8, false) // {,,in}pparams[1]
        };
        super.vtblCall (280, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The index uses short 22 and the double value uses short 5. The name is first, so it is the
     * only Variant released when depth is non-zero.
     */
    @Override
    public void setNumericArg(String name, int index, double value) throws ComJniException {
    	 int depth=callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false), // {,,in}pparams[0]
            new Variant(index, (short)22, false), // {,,in}pparams[1]
            new Variant(value, (short)5, false) // {,,in}pparams[2]
        };
        super.vtblCall (284, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The double output sits at index 2, starts at 0.0 and is read with getDouble before release.
     */
    @Override
    public double getNumericResult(String arg1, int arg2) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(arg1, (short)8, false), // {,,in}pparams[0]
            new Variant(arg2, (short)22, false), // {,,in}pparams[1]
            new Variant(0.0, (short)5, true) // {,,retval}pparams[2]
        };
        super.vtblCall (288, __params, ShockwaveFlashApi.IID);
        double __result = __params[2].getDouble();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }
    
    /**
     * This method breaks the pattern in two ways: callDepth is read after the Variants are built,
     * just before vtblCall, and afterwards the method may raise callDepth itself.
     */
    @Override
    public double getNumericValue(String arg1, int arg2) throws ComJniException {
        Variant[] __params = new Variant[]{
            new Variant(arg1, (short)8, false),
            new Variant(arg2, (short)22, false),
            new Variant(0.0, (short)5, true)
        };
        int odepth=callDepth;
        super.vtblCall (292, __params, ShockwaveFlashApi.IID);
        // The output is read from index 2 with getDouble, like getNumericResult but at offset 292.
        double __result = __params[2].getDouble();
        for(Variant __param: __params) {
            __param.release();
            if (odepth != 0) {
                break;
            }
        }
        // When Event.counter is non-zero, the shared callDepth becomes the entry value plus one.
        // For example, with callDepth 0 and counter 3, all three Variants are released and
        // callDepth becomes 1, and the next such call leaves it at 2. From then on every wrapper,
        // on any instance, releases only its first Variant, and callFunctionIndexed raises the
        // counter on each call.
        if(Event.counter!=0){ 
        	callDepth=odepth+1;
        }
        return __result;
    }

    /**
     * String output at 296, read from slot 0.
     */
    @Override
    public String getSource() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (296, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 300, paired with getSource.
     */
    @Override
    public void setSource(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (300, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String output at 304.
     */
    @Override
    public String getBaseUrl() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (304, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 308, paired with getBaseUrl.
     */
    @Override
    public void setBaseUrl(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (308, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String output at 312.
     */
    @Override
    public String getLocation() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (312, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 316, paired with getLocation.
     */
    @Override
    public void setLocation(String location) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(location, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (316, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String output at 320.
     */
    @Override
    public String getTitle() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (320, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 324, paired with getTitle.
     */
    @Override
    public void setTitle(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (324, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The output slot holds an IUnknown. detachUnknownPtr takes the raw pointer out, and
     * IUnknownJCW.getIUnknownFromComPtr wraps it with false, so the returned object is built
     * before the loop releases the Variant.
     */
    @Override
    public IUnknown getOwnerUnknown() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((IUnknown)null, true) // {,,retval}argsingle
        };
        super.vtblCall (328, __params, ShockwaveFlashApi.IID);
        IUnknown __result = IUnknownJCW.getIUnknownFromComPtr(__params[0].detachUnknownPtr(), false);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * The value is wrapped without a short code, as the boolean Variants are. A null IUnknown
     * reaches the constructor unchecked.
     */
    @Override
    public void setOwnerUnknown(IUnknown value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, false) // {,,in}argsingle
        };
        super.vtblCall (332, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Boolean output at 336.
     */
    @Override
    public boolean isEmbedded() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(false, true) // {,,retval}argsingle
        };
        super.vtblCall (336, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[0].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Boolean input at 340, paired with isEmbedded.
     */
    @Override
    public void setEmbedded(boolean value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, false) // {,,in}argsingle
        };
        super.vtblCall (340, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Empty argument array at 344, so the release loop and callDepth have no effect.
     */
    @Override
    public void reset() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
        };
        super.vtblCall (344, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Boolean output at 348.
     */
    @Override
    public boolean isSelectable() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(false, true) // {,,retval}argsingle
        };
        super.vtblCall (348, __params, ShockwaveFlashApi.IID);
        boolean __result = __params[0].getBoolean();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Boolean input at 352, paired with isSelectable.
     */
    @Override
    public void setSelectable(boolean value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, false) // {,,in}argsingle
        };
        super.vtblCall (352, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * String output at 356.
     */
    @Override
    public String getTarget() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant((String)null, (short)8, true) // {,,retval}argsingle
        };
        super.vtblCall (356, __params, ShockwaveFlashApi.IID);
        String __result = __params[0].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * String input at 360, paired with getTarget.
     */
    @Override
    public void setTarget(String value) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(value, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (360, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Int output with short 3 at 364, separate from getFlashVersion at 156.
     */
    @Override
    public int getSwfVersion() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(0, (short)3, true) // {,,retval}argsingle
        };
        super.vtblCall (364, __params, ShockwaveFlashApi.IID);
        int __result = __params[0].getInt();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * Int input at 368, paired with getSwfVersion.
     */
    @Override
    public void setSwfVersion(int version) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(version, (short)3, false) // {,,in}argsingle
        };
        super.vtblCall (368, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * The variable name is input slot 0 and the output string is slot 1, so the result comes from
     * index 1.
     */
    @Override
    public String getCookie(String variable) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(variable, (short)8, false), // {,,in}pparams[0]
            new Variant((String)null, (short)8, true) // {,,retval}pparams[1]
        };
        super.vtblCall (372, __params, ShockwaveFlashApi.IID);
        String __result = __params[1].getString();
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
        return __result;
    }

    /**
     * One string input at 376. Unlike getCookie, there is no output slot.
     */
    @Override
    public void setCookie(String name) throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
            new Variant(name, (short)8, false) // {,,in}argsingle
        };
        super.vtblCall (376, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

    /**
     * Last wrapper, at offset 380. Its array is empty, so callDepth cannot affect it.
     */
    @Override
    public void clear() throws ComJniException {
        int depth = callDepth;
        Variant[] __params = new Variant[]{
        };
        super.vtblCall (380, __params, ShockwaveFlashApi.IID);
        for(Variant __param: __params) {
            __param.release();
            if (depth != 0) {
                break;
            }
        }
    }

	// when non-zero, the release loops stop after the first parameter
	public static int callDepth=0;


}
