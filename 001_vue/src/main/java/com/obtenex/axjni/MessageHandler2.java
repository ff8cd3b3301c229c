/*
 * Handler that answers every window message by writing 0 to the first out slot and returning 0.
 */
package com.obtenex.axjni;

import com.obtenex.axjni.impl.IWinMSG;

import java.awt.Component;

public class MessageHandler2 extends JAxWrap {

    MessageHandler2(final Component c) {
        super(c);
    }

    /**
     * The array must have at least one element.
     */
    public int event(final IWinMSG winMSG, final int[] array) {
        array[0] = 0;
        return 0;
    }
}
