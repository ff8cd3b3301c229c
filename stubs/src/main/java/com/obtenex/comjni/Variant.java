/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: a COM VARIANT, holding its value and type in Java and converting between them. */
package com.obtenex.comjni;

import com.obtenex.comjni.jcw.IUnknownJCW;

public class Variant {

    private static final short VT_EMPTY = 0;
    private static final short VT_R8 = 5;
    private static final short VT_BOOL = 11;
    private static final short VT_UNKNOWN = 13;

    /** Size in bytes of a native VARIANT. */
    private static final int SIZEOF = 16;

    private short type;
    private Object value;

    public Variant(final int value, final short type, final boolean byRef) {
        this.type = type;
        this.value = Integer.valueOf(value);
    }

    public Variant(final double value, final short type, final boolean byRef) {
        this.type = type;
        this.value = Double.valueOf(value);
    }

    public Variant(final String value, final short type, final boolean byRef) {
        this.type = type;
        this.value = value;
    }

    public Variant(final boolean value, final boolean byRef) {
        this.type = VT_BOOL;
        this.value = Boolean.valueOf(value);
    }

    public Variant(final IUnknown value, final boolean byRef) {
        this.type = VT_UNKNOWN;
        this.value = value;
    }

    public int getInt() {
        if (this.value instanceof Number) {
            return ((Number) this.value).intValue();
        }
        if (this.value instanceof Boolean) {
            return ((Boolean) this.value).booleanValue() ? -1 : 0;
        }
        if (this.value instanceof String) {
            return Integer.parseInt(((String) this.value).trim());
        }
        return 0;
    }

    public double getDouble() {
        if (this.value instanceof Number) {
            return ((Number) this.value).doubleValue();
        }
        if (this.value instanceof Boolean) {
            return ((Boolean) this.value).booleanValue() ? -1 : 0;
        }
        if (this.value instanceof String) {
            return Double.parseDouble(((String) this.value).trim());
        }
        return 0;
    }

    public boolean getBoolean() {
        if (this.value instanceof Boolean) {
            return ((Boolean) this.value).booleanValue();
        }
        if (this.value instanceof Number) {
            return ((Number) this.value).doubleValue() != 0;
        }
        if (this.value instanceof String) {
            return Boolean.parseBoolean(((String) this.value).trim());
        }
        return false;
    }

    public String getString() {
        if (this.value == null || this.value instanceof IUnknown) {
            return null;
        }
        if (this.value instanceof Double && this.type != VT_R8) {
            return String.valueOf(((Double) this.value).intValue());
        }
        return String.valueOf(this.value);
    }

    /** Hands the held interface pointer to the caller, leaving the variant empty; 0 if it holds none. */
    public int detachUnknownPtr() {
        final int ptr = this.value instanceof IUnknownJCW ? ((IUnknownJCW) this.value).getComPtr() : 0;
        this.type = VT_EMPTY;
        this.value = null;
        return ptr;
    }

    /** Clears the variant. */
    public void release() {
        this.type = VT_EMPTY;
        this.value = null;
    }

    public static int sizeof() {
        return SIZEOF;
    }

    /** Reads a VT_I4 from a native VARIANT; there is no native memory here. */
    public static int jniGetInt(final int address) throws ComJniException {
        throw new ComJniException("No native memory: cannot read a VARIANT at " + address, ComJniException.E_POINTER);
    }

    /** Reads a VT_BSTR from a native VARIANT; there is no native memory here. */
    public static String jniGetBSTR(final int address) throws ComJniException {
        throw new ComJniException("No native memory: cannot read a VARIANT at " + address, ComJniException.E_POINTER);
    }

    @Override
    public String toString() {
        return "Variant[" + this.type + ": " + this.value + "]";
    }
}
