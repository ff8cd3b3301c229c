/*
 * Routes copy, cut and paste for one text component through that component's TransferHandler,
 * using a clipboard chosen once at construction. createClipboard asks the installed
 * SecurityManager, if there is one, for the accessClipboard permission. When the permission is
 * granted, or no manager is present, the system clipboard is used. Otherwise the handler uses a
 * private Clipboard named by a random UUID, so copy and paste still work between calls on this
 * handler. Cut and paste act only while the component is editable and enabled; copy checks
 * neither.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.UUID;

import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

public final class ClipboardHandler
{
    private final JTextComponent component;
    private final Clipboard clipboard;

    private ClipboardHandler(JTextComponent comp)
    {
        this.component=comp;
        // The clipboard is fixed for the handler's lifetime, so a permission change after
        // construction has no effect here.
        this.clipboard=createClipboard();
    }

    public void copy()
    {
        TransferHandler th=this.component.getTransferHandler();

        if(th!=null)
        {
            th.exportToClipboard(this.component,this.clipboard,TransferHandler.COPY);
        }
    }

    public void cut()
    {
        if(this.component.isEditable() && this.component.isEnabled())
        {
            TransferHandler th=this.component.getTransferHandler();

            if(th!=null)
            {
                // MOVE, unlike COPY in copy(), lets the TransferHandler remove the exported text
                // from the component once the export is done.
                th.exportToClipboard(this.component,this.clipboard,TransferHandler.MOVE);
            }
        }
    }

    private static Clipboard createClipboard()
    {
        boolean flag=true;

        try
        {
            SecurityManager sm=System.getSecurityManager();

            if(sm!=null)
            {
                sm.checkPermission(new java.awt.AWTPermission("accessClipboard"));
            }
        }
        catch(SecurityException e)
        {
            flag=false;
        }

        return flag ? Toolkit.getDefaultToolkit().getSystemClipboard() : new Clipboard(String.valueOf(UUID.randomUUID()));
    }

    public static ClipboardHandler create(JTextComponent component)
    {
        return new ClipboardHandler(component);
    }

    public void paste()
    {
        if(this.component.isEditable() && this.component.isEnabled())
        {
            TransferHandler th=this.component.getTransferHandler();
            // A new private Clipboard starts with null contents, so pasting before anything was
            // copied does nothing.
            Transferable content=this.clipboard.getContents(null);

            if((th!=null) && (content!=null))
            {
                th.importData(new TransferHandler.TransferSupport(this.component,content));
            }
        }
    }
}
