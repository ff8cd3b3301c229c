/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: a native window message handed to an ActiveX host. */
package com.obtenex.axjni.impl;

public interface IWinMSG {
}
