package com.dorlera.exam.module.core.ui.components.common;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;

/**
 * Read-only pane showing a component's styled text, a fragment of simple HTML markup such as
 * {@code Plain <b>bold</b> text}, in the item text font and colour of the runtime configuration.
 */
public class StyledTextPane extends JTextPane
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * @param runtimeConfiguration supplies the font, colour and text direction
     */
    public StyledTextPane( final RuntimeConfiguration runtimeConfiguration )
    {
        this.setContentType( "text/html" );
        this.putClientProperty( JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE );
        this.setEditable( false );
        this.setOpaque( false );
        final java.awt.Font font = runtimeConfiguration.getFont( RuntimeConfiguration.FontCategory.ITEM_TEXT );
        if ( font != null )
        {
            this.setFont( font );
        }
        final java.awt.Color color = runtimeConfiguration.getColor( RuntimeConfiguration.ColorCategory.CONTENT_FOREGROUND );
        if ( color != null )
        {
            this.setForeground( color );
        }
    }

    /**
     * Shows styled text.
     * @param content the markup fragment
     */
    public void setContent( final String content )
    {
        this.setText( "<html><body>" + content + "</body></html>" );
    }
}
