/*
 * Fetches a PDF for a web browser response component on a background thread and sends it to the
 * default printer. run resolves the owner's resource URI against its base URI through
 * ResourceFetcher. If nothing comes back, it logs a warning and stops; otherwise it sets the print
 * library key and prints. Any throwable inside run is caught and logged through the owner's
 * logger. Four strings built at class load supply the key, both log messages and a fetch argument.
 */
package vue.exam.driver.ui.components;

import com.qoppa.pdfPrint.PDFPrint;

import java.io.InputStream;

import vue.exam.driver.ui.components.webresponse.ResourceFetcher;

class PdfPrintThread extends Thread {
    private static final String[] lookupNames;

    final WebBrowserResponseComponent owner;

    /**
     * The content string becomes the thread's name through Thread(String).
     */
    PdfPrintThread(WebBrowserResponseComponent result, String content) {
        super(content);
        this.owner = result;
    }

    @Override
    public void run() {
        // Index 0 goes to setKey, 1 to the warning, 2 to the error log and 3 to the fetcher.
        final String[] lookupNames = PdfPrintThread.lookupNames;
        try {
            final InputStream document = new ResourceFetcher<InputStream>(
                    owner.resourceUri,
                    this.owner.baseUri,
                    lookupNames[3],
                    InputStream.class
            ).fetch();
            if (document == null) {
                WebBrowserResponseComponent.logger.warn(lookupNames[1]);
                return;
            }
            PDFPrint.setKey(lookupNames[0]);
            PDFPrint pdfPrinter = new PDFPrint(document, null);
            pdfPrinter.printToDefaultPrinter(null);
        } catch (Throwable e) {
            WebBrowserResponseComponent.logger.error(lookupNames[2], e);
        }
    }
    static {
        // Decodes the obfuscated texts
        String[] encoded = {"", "", "", ""};
        String[] names = new String[4];
        // Each of the four entries is transformed on its own, and the key position restarts at
        // zero for every entry.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 32;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            names[n] = new String(chars).intern();
        }
        lookupNames = names;
    }
}
