package vue.exam.driver.ui.generation.swix;

import java.awt.Container;
import java.io.Reader;

/**
 * Renders a SwiXml document into Swing components.
 */
public interface SwixFactory {

    /**
     * Renders a document and puts its named components into the fields of the
     * same name of a target object.
     * @param reader the SwiXml document
     * @param controller the object whose fields receive the named components
     * @return the container the document describes
     * @throws Exception if the document cannot be rendered
     */
    Container renderAndMap(Reader reader, Object controller) throws Exception;
}
