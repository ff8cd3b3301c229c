package com.dorlera.webbrowser;

import com.obtenex.axjni.JActiveX;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The embedded web browser: the browser ActiveX control hosted through the COM bridge.
 */
public class WebBrowser extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JActiveX control;

    /**
     * @param progId the program id of the browser control.
     */
    public WebBrowser(final String progId) {
        super(new BorderLayout());
        control = new JActiveX(progId);
        add(control, BorderLayout.CENTER);
    }

    /**
     * Releases the browser control.
     */
    public void release() {
        remove(control);
        control.release();
    }
}
