package vue.exam.driver.ui.components;

import com.obtenex.util.Guid;

/**
 * Receives the events of a zoomorphix control through a connection point.
 */
interface EventSink {

    /** Identifier of the event interface; its value is not in the tree, so it is left blank. */
    Guid interfaceId = new Guid(0, (short) 0, (short) 0, new char[] {});
}
