package vue.exam.driver.ui.components;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;
import com.obtenex.util.Guid;

/**
 * Dispatch interface of the 2D zoomorphix ActiveX control: the file and model it shows and the function it runs on them.
 */
interface ZoomorphixControl extends IDispatch {

    /** Identifier of the interface; its value is not in the tree, so it is left blank. */
    Guid interfaceId = new Guid(0, (short) 0, (short) 0, new char[] {});

    /** The interface the proxy wraps. */
    Guid IID = interfaceId;

    void setFileName(String fileName) throws ComJniException;

    String getFileName() throws ComJniException;

    void setModel(String model) throws ComJniException;

    void setFunction(String function) throws ComJniException;

    String getFunction() throws ComJniException;

    void setParameters(String parameters) throws ComJniException;

    String getParameters() throws ComJniException;

    void setFunctionWithParameters(String function, String parameters) throws ComJniException;

    void refresh() throws ComJniException;
}
