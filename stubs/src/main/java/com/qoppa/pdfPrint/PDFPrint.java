/* Stand-in for the third-party PDF printing library (com.qoppa.pdfPrint), outside code that no registry serves. The library is not here: printing fails with a PrinterException. */
package com.qoppa.pdfPrint;

import java.awt.print.PrinterException;
import java.io.InputStream;

public class PDFPrint {

    private final InputStream document;

    public PDFPrint(final InputStream document, final Object passwordHandler) {
        this.document = document;
    }

    /** Would unlock the library with a licence key; there is no library to unlock. */
    public static void setKey(final String key) {
    }

    public void printToDefaultPrinter(final Object printSettings) throws PrinterException {
        throw new PrinterException("The PDF print library is not available; " + this.document + " was not printed");
    }
}
