/*
 * Wraps a native COM interface pointer as a ZoomorphixControl and turns each interface method into
 * a vtblCall against IID at a fixed vtable offset. Setters pack their string arguments into
 * Variants. Getters pass one Variant built with a null value and a true flag, then read its string
 * after the call. Each method then releases its Variants, but stops after the first one when
 * BaseInputComponent.fastPath is set. The static from* factories return null for a zero pointer or
 * a null IUnknown instead of building a proxy.
 */
package vue.exam.driver.ui.components;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;
import com.obtenex.util.Guid;

class  DispatchProxy extends IDispatchJCW implements ZoomorphixControl  {
  /**
   * Binds the raw pointer to this class's IID; the Guid overloads let a caller bind another
   * interface instead.
   */
  protected DispatchProxy(int pIUnk) throws ComJniException {
    super(pIUnk, IID);
  }

  protected DispatchProxy(IUnknown unk) throws ComJniException {
    super(unk, IID);
  }

  /**
   * Passes the flag straight to the base class without any IID; fromHandleOwned uses this form for
   * its auto-release flag.
   */
  protected DispatchProxy(int pIUnk, boolean b) {
    super(pIUnk, b);
  }

  protected DispatchProxy(int pIUnk, Guid iid) throws ComJniException {
    super(pIUnk, iid);
  }

  protected DispatchProxy(IUnknown unk, Guid iid) throws ComJniException {
    super(unk, iid);
  }

  /**
   * Only bIsIntf reaches the base class, together with IID; the first flag just selects this
   * overload over the two-argument one.
   */
  protected DispatchProxy(int pIUnk, boolean b, boolean bIsIntf) throws ComJniException {
    super(pIUnk, IID, bIsIntf);
  }

  protected DispatchProxy(int pIUnk, Guid iid, boolean bIsIntf) throws ComJniException {
    super(pIUnk, iid, bIsIntf);
  }

  @Override
  public void setFileName( String pv) throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    Variant[] params = new Variant[] {
      new Variant(pv, (short) 8, false)
    };

    // The setters differ only in vtable offset and Variant count; each offset must match the slot
    // order of the native interface.
    vtblCall( 52, params, IID );

    // With fastPath off every Variant is released; with it on only params[0] is, so
    // setFunctionWithParameters then releases one of its two.
    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();
      if(fastPath) break;
    }
  }

  @Override
  public void setParameters( String pv) throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    Variant[] params = new Variant[] {
      new Variant(pv, (short) 8, false)
    };

    vtblCall( 44, params, IID );

    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();

      if(fastPath) break;
    }
  }

  @Override
  public void setFunctionWithParameters( String pFn,  String pParm) throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    Variant[] params = new Variant[] {
      new Variant(pFn, (short) 8, false),
      new Variant(pParm, (short) 8, false)
    };

    vtblCall( 32, params, IID );

    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();

      if(fastPath) break;
    }
  }

  @Override
  public void setFunction( String pv) throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    Variant[] params = new Variant[] {
      new Variant(pv, (short) 8, false)
    };

    vtblCall( 36, params, IID );

    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();

      if(fastPath) break;
    }
  }

  @Override
  public void refresh() throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    // With no arguments the release loop never runs, whatever fastPath holds.
    Variant[] params = new Variant[] {};

    vtblCall( 28, params, IID );

    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();

      if(fastPath) break;
    }
  }


  /**
   * A zero pointer gives null; otherwise b becomes bIsIntf and this class's IID is used.
   */
  public static ZoomorphixControl fromHandleFlag(int pIUnk, boolean b) throws ComJniException {
    return pIUnk == 0 ? null : new DispatchProxy(pIUnk, true, b);
  }

  @Override
  public void setModel( String pv) throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    Variant[] params = new Variant[] {
      new Variant(pv, (short) 8, false)
    };

    vtblCall( 60, params, IID );

    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();

      if(fastPath) break;
    }
  }

  @Override
  public String getParameters()  throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    // Unlike the setters, the Variant is built with a null value and a true flag, and its string
    // is read back after the call.
    Variant[] params = new Variant[] {
      new Variant(null, (short) 8, true)
    };

    vtblCall( 48, params, IID );

    // The string is copied out before the release loop runs over the same Variant.
    String hRetVal = params[0].getString();

    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();

      if(fastPath) break;
    }

    return hRetVal;
  }

  public static ZoomorphixControl fromHandle(int pIUnk) throws ComJniException {
    return pIUnk == 0 ? null : new DispatchProxy(pIUnk);
  }

  @Override
  public String getFunction()  throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    Variant[] params = new Variant[] {
      new Variant(null, (short) 8, true)
    };

    vtblCall( 40, params, IID );

    String hRetVal = params[0].getString();

    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();

      if(fastPath) break;
    }

    return hRetVal;
  }

  @Override
  public String getFileName()  throws ComJniException {
    boolean fastPath= BaseInputComponent.fastPath;
    Variant[] params = new Variant[] {
      new Variant(null, (short) 8, true)
    };

    vtblCall( 56, params, IID );

    String hRetVal = params[0].getString();

    for(int ii=0; ii<params.length; ii++) {
      params[ii].release();

      if(fastPath) break;
    }

    return hRetVal;
  }

  /**
   * Unlike fromHandle, this form declares no ComJniException and binds no IID.
   */
  public static ZoomorphixControl fromHandleOwned(int pIUnk, boolean bAutoRelease) {
    return pIUnk == 0 ? null : new DispatchProxy(pIUnk, bAutoRelease);
  }

  /**
   * A null IUnknown gives null rather than a proxy.
   */
  public static ZoomorphixControl fromUnknown(IUnknown unk) throws ComJniException {
    return unk == null ? null : new DispatchProxy(unk);
  }

}
