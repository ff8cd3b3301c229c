/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: the IDispatch interface wrapper. */
package com.obtenex.comjni;

public interface IDispatch extends IUnknown {
}
