/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: a COM GUID, printed as {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}. */
package com.obtenex.util;

import java.util.Arrays;

public final class Guid {

    private final int data1;
    private final short data2;
    private final short data3;
    /** The last eight bytes; entries the caller leaves out are zero. */
    private final char[] data4 = new char[8];

    public Guid(final int data1, final short data2, final short data3, final char[] data4) {
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        for (int i = 0; i < data4.length && i < 8; i++) {
            this.data4[i] = (char) (data4[i] & 0xFF);
        }
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder(38);
        text.append('{').append(String.format("%08X-%04X-%04X-", this.data1, this.data2 & 0xFFFF, this.data3 & 0xFFFF));
        for (int i = 0; i < 8; i++) {
            if (i == 2) {
                text.append('-');
            }
            text.append(String.format("%02X", (int) this.data4[i]));
        }
        return text.append('}').toString();
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Guid)) {
            return false;
        }
        final Guid guid = (Guid) other;
        return this.data1 == guid.data1 && this.data2 == guid.data2 && this.data3 == guid.data3
                && Arrays.equals(this.data4, guid.data4);
    }

    @Override
    public int hashCode() {
        return this.data1 ^ (this.data2 << 16) ^ this.data3 ^ Arrays.hashCode(this.data4);
    }
}
