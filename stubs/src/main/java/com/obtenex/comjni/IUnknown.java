/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: the IUnknown interface wrapper. */
package com.obtenex.comjni;

public interface IUnknown {

    void release();
}
