package vue.exam.driver.ui.generation.swix;

import java.io.Reader;

/**
 * The content of a dialog rendered straight from a SwiXml document, without a
 * FreeMarker template.
 */
public interface SwixModel {

    /**
     * @return the dialog's title, also the name of its window resource
     */
    String getTitle();

    /**
     * @return the resource group of the dialog's window resource
     */
    String getResourceGroup();

    /**
     * @return the SwiXml document of the dialog's content, opened anew on each call
     */
    Reader openDocument();
}
