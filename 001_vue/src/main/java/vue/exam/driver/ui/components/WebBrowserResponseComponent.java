package vue.exam.driver.ui.components;

import org.apache.log4j.Logger;

/**
 * Web response page component: a page shown by the embedded web browser, whose resources (such as the PDF printed by
 * {@link PdfPrintThread}) are given relative to the page's base URI.
 */
public class WebBrowserResponseComponent {

    static final Logger logger = Logger.getLogger(WebBrowserResponseComponent.class);

    /** The resource of the page, relative to the base URI. */
    String resourceUri;

    /** The base URI of the page. */
    String baseUri;
}
