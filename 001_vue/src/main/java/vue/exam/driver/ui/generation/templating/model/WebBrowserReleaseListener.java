/*
 * Action listener that calls release on one WebBrowser each time an action event arrives; the
 * event itself is not inspected.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.webbrowser.WebBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener to release web browser resources.
 */
final class WebBrowserReleaseListener implements ActionListener
{
    private final WebBrowser browser;

    private WebBrowserReleaseListener(final WebBrowser browser)
    {
        super();

        this.browser = browser;
    }

    /** {@inheritDoc} */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        browser.release();
    }

    /**
     * The marker is never read; it only selects this package-visible constructor.
     */
    WebBrowserReleaseListener(final WebBrowser browser, final AccessMarkerA marker)
    {
        this(browser);
    }
}
