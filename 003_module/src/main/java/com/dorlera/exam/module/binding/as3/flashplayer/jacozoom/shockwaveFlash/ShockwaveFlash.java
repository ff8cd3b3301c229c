package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash;

import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;
import com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash.impl._IShockwaveFlashEventsHandlerImpl;
import com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash.jcw.IShockwaveFlashJCW;

import java.util.Vector;

public class ShockwaveFlash extends IShockwaveFlashJCW {

  private static final Guid ClassID = new Guid(-763569298, (short) -20883, (short) 4559, (new char[] { }));
  private final Vector<_IShockwaveFlashEventsHandlerImpl> eventHandlers = new Vector<_IShockwaveFlashEventsHandlerImpl>();

  private ShockwaveFlash(int comPtr)
    throws com.obtenex.comjni.ComJniException {
    super(comPtr);
  }

  private ShockwaveFlash(IUnknown unk)
    throws com.obtenex.comjni.ComJniException {
    super(unk);
  }

  private ShockwaveFlash(int comPtr, boolean bAddRef)
    throws com.obtenex.comjni.ComJniException {
    super(comPtr, bAddRef);
  }

  private ShockwaveFlash(int comPtr, boolean useQI, boolean releaseComPtr)
    throws com.obtenex.comjni.ComJniException {
    super(comPtr, useQI, releaseComPtr);
  }

  public ShockwaveFlash()
    throws com.obtenex.comjni.ComJniException {
    super(com.obtenex.comjni.ComLib.coCreateInstance(ClassID, IShockwaveFlash.IID), false);
  }

  public ShockwaveFlash(short Context)
    throws com.obtenex.comjni.ComJniException {
    super(com.obtenex.comjni.ComLib.coCreateInstance(ClassID, IShockwaveFlash.IID, Context), false);
  }

  public void add_IShockwaveFlashEventsListener(_IShockwaveFlashEvents _IShockwaveFlashEventsListener)
    throws com.obtenex.comjni.ComJniException {
    _IShockwaveFlashEventsHandlerImpl eHandler = new _IShockwaveFlashEventsHandlerImpl(_IShockwaveFlashEventsListener);
    eHandler.advise(this, _IShockwaveFlashEvents.DIID);
    eventHandlers.addElement(eHandler);
  }

  /**
   * This method creates a <code>ShockwaveFlash</code> object from the specified COM interface.
   *
   * @param comPtr <code>int</code>, which must be an OLE interface pointer.
   * @param releaseComPtr <code>boolean</code>, which indicates whether the input pointer should be released by the wrapper.
   * @return A pointer to the <code>ShockwaveFlash</code> class.
   * @exception com.obtenex.comjni.ComJniException if the input pointer does not support <code>ShockwaveFlash</code>.
   * @see #getShockwaveFlashFromComPtr(int)
   */
  public static ShockwaveFlash convertComPtrToShockwaveFlash(int comPtr, boolean releaseComPtr)
    throws com.obtenex.comjni.ComJniException {
    if (comPtr == 0) return null;
    return new ShockwaveFlash(comPtr, true, releaseComPtr);
  }

  /**
   * This method creates a <code>ShockwaveFlash</code> object from the specified COM interface.
   *
   * @param comPtr <code>int</code>, which must be an OLE interface pointer.
   * @return A pointer to the <code>ShockwaveFlash</code> object.
   * @exception com.obtenex.comjni.ComJniException if the input pointer does not support the <code>ShockwaveFlash</code> interface.
   * @see #convertComPtrToShockwaveFlash(int, boolean)
   */
  public static ShockwaveFlash getShockwaveFlashFromComPtr(int comPtr)
    throws com.obtenex.comjni.ComJniException {
    if (comPtr == 0) return null;

    return new ShockwaveFlash(comPtr);
  }

  /**
   * This method creates a <code>ShockwaveFlash</code> object from the specified COM interface.
   *
   * @param comPtr <code>int</code>, which must be an OLE interface pointer.
   * @param bAddRef boolean, indicate if we should addRef this pointer
   * @return A pointer to the <code>ShockwaveFlash</code> object.
   * @exception com.obtenex.comjni.ComJniException if the input pointer does not support the <code>ShockwaveFlash</code> interface.
   * @see #getShockwaveFlashFromComPtr(int)
   */
  public static ShockwaveFlash getShockwaveFlashFromComPtr(int comPtr, boolean bAddRef)
    throws com.obtenex.comjni.ComJniException {
    if (comPtr == 0) return null;

    return new ShockwaveFlash(comPtr, bAddRef);
  }

  /**
   * This method creates a <code>ShockwaveFlash</code> object from the specified COM interface.
   *
   * @param unk <code>IUnknown</code> object.
   * @return A pointer to the <code>ShockwaveFlash</code> object.
   * @exception com.obtenex.comjni.ComJniException If the input pointer does not support the <code>ShockwaveFlash</code> interface.
   */
  public static ShockwaveFlash getShockwaveFlashFromUnknown(IUnknown unk)
    throws com.obtenex.comjni.ComJniException {
    if (unk == null) return null;

    return new ShockwaveFlash(unk);
  }

  public void remove_IShockwaveFlashEventsListener(_IShockwaveFlashEvents _IShockwaveFlashEventsListener)
    throws com.obtenex.comjni.ComJniException {
    for (int i = 0; i < eventHandlers.size(); i++) {
      if (eventHandlers.elementAt(i).getListener().equals(_IShockwaveFlashEventsListener)) {
        eventHandlers.elementAt(i).unAdvise(this);
        eventHandlers.removeElementAt(i);
        return;
      }
    }
    throw new IllegalArgumentException();
  }

}
