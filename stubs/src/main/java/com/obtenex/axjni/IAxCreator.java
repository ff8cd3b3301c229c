/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: the native creator of ActiveX controls, which several controls may share. */
package com.obtenex.axjni;

public interface IAxCreator {
}
