package com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash.impl;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.JDispEventHandler;
import com.obtenex.comjni.Variant;
import com.dorlera.exam.module.binding.as3.flashplayer.jacozoom.shockwaveFlash._IShockwaveFlashEvents;

/**
 * Sink of the Flash control's events: takes each event's arguments from the native argument block
 * and calls the listener.
 */
public class _IShockwaveFlashEventsHandlerImpl extends JDispEventHandler {

  /** HRESULT returned for an argument of the wrong type. */
  private static final int DISP_E_TYPEMISMATCH = -2147352571;
  /** HRESULT returned when the listener fails. */
  private static final int E_FAIL = -2147467259;
  /** HRESULT returned for an unknown event. */
  private static final int DISP_E_MEMBERNOTFOUND = -2147352573;

  private final _IShockwaveFlashEvents listener;

  public _IShockwaveFlashEventsHandlerImpl(_IShockwaveFlashEvents listener) {
    this.listener = listener;
  }

  public _IShockwaveFlashEvents getListener() {
    return listener;
  }

  /**
   * Dispatches by DISPID: -609 onReadyStateChange, 1958 onProgress, 150 FSCommand, 197 FlashCall.
   * Arguments arrive in reverse order, the first at index argCount - 1.
   */
  @Override
  public int invoke(int methId, int lcid, int pParams, int argCount, int[] nameList, int flags, int[] returnValue) {
    try {
      switch (methId) {
        case -609:
          listener.onReadyStateChange(Variant.jniGetInt(argument(pParams, argCount, 0)));
          return 0;
        case 1958:
          listener.onProgress(Variant.jniGetInt(argument(pParams, argCount, 0)));
          return 0;
        case 150:
          listener.fSCommand(Variant.jniGetBSTR(argument(pParams, argCount, 0)),
              Variant.jniGetBSTR(argument(pParams, argCount, 1)));
          return 0;
        case 197:
          listener.flashCall(Variant.jniGetBSTR(argument(pParams, argCount, 0)));
          return 0;
        default:
          return DISP_E_MEMBERNOTFOUND;
      }
    } catch (ComJniException e) {
      return DISP_E_TYPEMISMATCH;
    } catch (RuntimeException e) {
      return E_FAIL;
    }
  }

  private static int argument(int pParams, int argCount, int index) {
    return pParams + (argCount - 1 - index) * Variant.sizeof();
  }
}
