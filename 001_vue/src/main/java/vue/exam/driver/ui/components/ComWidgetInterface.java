package vue.exam.driver.ui.components;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;
import com.obtenex.util.Guid;

/**
 * Dispatch interface of an ActiveX input widget: its value, name, title, hints and state.
 */
interface ComWidgetInterface extends IDispatch {

    /** Identifier of the interface; its value is not in the tree, so it is left blank. */
    Guid interfaceId = new Guid(0, (short) 0, (short) 0, new char[] {});

    void setValue(String value) throws ComJniException;

    String getValue() throws ComJniException;

    void setValuePair(String caption, String value) throws ComJniException;

    void setVisible(boolean visible) throws ComJniException;

    void setEnabled(boolean enabled) throws ComJniException;

    String getName() throws ComJniException;

    void setName(String name) throws ComJniException;

    String getTitle() throws ComJniException;

    void setTitle(String title) throws ComJniException;

    void setTooltip(String tooltip) throws ComJniException;

    void setRange(String low, String high) throws ComJniException;

    void setHint(String hint) throws ComJniException;

    void reset() throws ComJniException;
}
