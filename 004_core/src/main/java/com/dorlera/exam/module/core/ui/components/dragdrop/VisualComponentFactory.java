/*
 * Turns a canvas content node into a DragDropCanvas. Each child node becomes a block, in the order
 * given: a token source holding its own tokens, a lone token wrapped in a source of its own, a
 * target with its restrictions and text, or else a plain block with text. Every block then gets
 * its colour, image and border and is added to the canvas at its z-order. The runtime
 * configuration is handed to the canvas only after all blocks are in. Targets share the factory's
 * ResponseCommunicator, so their changes all reach the same place.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import static com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey.*;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.common.StyledTextPane;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;
import com.dorlera.exam.module.core.ui.components.dragdrop.response.ResponseCommunicator;
import com.dorlera.exam.module.services.LoggingService;
import com.dorlera.exam.module.services.ResourceLocator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import vue.core.content.ContentNode;
import vue.core.content.type.VerticalAlignment;

/**
 * Builds the visual components of a drag-drop component from its content model.
 */
public final class VisualComponentFactory
{
    private final LoggingService logger;
    private final ResourceLocator resourceLocator;
    private final ResponseCommunicator responseCommunicator;
    private final RuntimeConfiguration runtimeConfiguration;

    /**
     * Constructor.
     * @param runtimeConfiguration colours, fonts and scale
     * @param resourceLocator finds background images
     * @param responseCommunicator told by the targets of every change
     * @param logger logging service
     */
    public VisualComponentFactory( final RuntimeConfiguration runtimeConfiguration, final ResourceLocator resourceLocator,
        final ResponseCommunicator responseCommunicator, final LoggingService logger )
    {
        this.runtimeConfiguration = runtimeConfiguration;
        this.resourceLocator = resourceLocator;
        this.responseCommunicator = responseCommunicator;
        this.logger = logger;
    }

    /**
     * Builds the canvas and everything on it.
     * @param canvasNode the root of the content model, a canvas
     * @return the {@link DragDropCanvas}
     */
    public JComponent makeCanvas( final ContentNode canvasNode )
    {
        // The canvas node must carry a COMPONENTS array, because the loop does not check it for
        // null.
        final ContentNode[] components = canvasNode.getAttribute( COMPONENTS );
        // A missing SHIFTING_ENABLED attribute counts as false.
        final boolean shifting = Boolean.TRUE.equals( canvasNode.getAttribute( SHIFTING_ENABLED ) );
        final DragDropCanvas canvas = new DragDropCanvas( new Dimension(), ( Color )canvasNode.getAttribute( BACKGROUND_COLOR ) );
        for ( final ContentNode node : components )
        {
            final VisualBlock block;
            if ( node.getType() == DragDropNodeType.TOKEN_SOURCE )
            {
                // A source's own SHIFTING_ENABLED overrides the canvas-wide value, and null falls
                // back to it. For example, a canvas value of true with a source value of false
                // gives false.
                final Boolean own = node.getAttribute( SHIFTING_ENABLED );
                final TokenSource source = new TokenSource( bounds( node ), own == null ? shifting : own.booleanValue() );
                // Unlike target restrictions, a source's COMPONENTS array is required here and is
                // not checked for null.
                final ContentNode[] tokens = node.getAttribute( COMPONENTS );
                for ( final ContentNode tokenNode : tokens )
                {
                    // addOwnToken re-sorts by sequence on each call, so the order of the tokens in
                    // the content does not matter.
                    source.addOwnToken( this.makeToken( tokenNode ) );
                }
                block = source;
            }
            else if ( node.getType() == DragDropNodeType.TOKEN )
            {
                // A token on the canvas itself lies in a source of its own size.
                final Token token = this.makeToken( node );
                // The source takes a copy of the token's bounds before they are moved to 0,0,
                // because both would otherwise share one Rectangle. A token at (120,40,80,30)
                // gives a source at (120,40,80,30) and a token at (0,0,80,30). With shifting off,
                // the token stays at that home place.
                final Rectangle place = token.getBaseBounds();
                final TokenSource source = new TokenSource( new Rectangle( place ), false );
                token.getBaseBounds().setLocation( 0, 0 );
                source.addOwnToken( token );
                block = source;
            }
            else if ( node.getType() == DragDropNodeType.TARGET )
            {
                // An absent TOKEN_RESTRICTIONS array leaves the list empty, so the target takes
                // every token.
                final List<String> restrictions = new ArrayList<String>();
                final ContentNode[] restrictionNodes = node.getAttribute( TOKEN_RESTRICTIONS );
                if ( restrictionNodes != null )
                {
                    for ( final ContentNode restriction : restrictionNodes )
                    {
                        restrictions.add( ( String )restriction.getAttribute( IDENT ) );
                    }
                }
                // A target counts as required unless RESPONSE_REQUIRED is explicitly false.
                final Boolean required = node.getAttribute( RESPONSE_REQUIRED );
                block = new Target( ( String )node.getAttribute( IDENT ), bounds( node ), required == null || required.booleanValue(),
                    restrictions, this.responseCommunicator );
                this.addText( block, node );
            }
            else
            {
                block = new VisualBlock( bounds( node ) );
                this.addText( block, node );
            }
            // A lone token's node is decorated twice: once on the token in makeToken, and here
            // again on its wrapping source.
            this.decorate( block, node );
            // A missing Z_ORDER counts as 0.
            final Integer zOrder = node.getAttribute( Z_ORDER );
            canvas.addBlock( block, zOrder == null ? 0 : zOrder.intValue() );
        }
        canvas.setRuntimeConfiguration( this.runtimeConfiguration );
        this.logger.debug( "Drag-drop canvas with " + canvas.getTargets().size() + " targets and "
            + canvas.getTokens().size() + " tokens" );
        return canvas;
    }

    /**
     * @return the bounds the node gives, at the base resolution
     */
    private static Rectangle bounds( final ContentNode node )
    {
        // Missing coordinate or size attributes count as 0.
        return new Rectangle( intValue( node.getAttribute( X ) ), intValue( node.getAttribute( Y ) ),
            intValue( node.getAttribute( WIDTH ) ), intValue( node.getAttribute( HEIGHT ) ) );
    }

    private static int intValue( final Object value )
    {
        // Any value that is not null must be an Integer, otherwise the cast throws
        // ClassCastException.
        return value == null ? 0 : ( ( Integer )value ).intValue();
    }

    /**
     * Shows the node's styled text in the block, aligned as the node says.
     */
    private void addText( final VisualBlock block, final ContentNode node )
    {
        // Without text, the block keeps the null layout from VisualBlock, so its children stay
        // where their bounds put them.
        final String text = node.getAttribute( STYLED_TEXT );
        if ( text == null )
        {
            return;
        }
        final StyledTextPane pane = new StyledTextPane( this.runtimeConfiguration );
        pane.setContent( text );
        final JPanel holder = new JPanel( new BorderLayout() );
        holder.setOpaque( false );
        // TOP maps to NORTH and BOTTOM to SOUTH. Any other value, null included, centres the text.
        final VerticalAlignment alignment = node.getAttribute( VERTICAL_ALIGNMENT );
        holder.add( pane, VerticalAlignment.TOP == alignment ? BorderLayout.NORTH
            : VerticalAlignment.BOTTOM == alignment ? BorderLayout.SOUTH : BorderLayout.CENTER );
        // This replaces the block's null layout so that the holder fills the whole block.
        block.setLayout( new BorderLayout() );
        block.add( holder, BorderLayout.CENTER );
    }

    /**
     * Applies the node's background colour, background image and border.
     */
    private void decorate( final VisualBlock block, final ContentNode node )
    {
        final Color background = node.getAttribute( BACKGROUND_COLOR );
        // Blocks start non-opaque, so opacity must be switched on for Swing to paint the colour.
        // Nodes of type CANVAS never get a background here.
        if ( background != null && node.getType() != DragDropNodeType.CANVAS )
        {
            block.setBackground( background );
            block.setOpaque( true );
        }
        final String imageIdent = node.getAttribute( BACKGROUND_IMAGE_IDENT );
        if ( imageIdent != null )
        {
            // A missing locator is handled like an image that was not found: a warning is logged
            // and no image is set.
            final URL image = this.resourceLocator == null ? null : this.resourceLocator.locate( imageIdent );
            if ( image == null )
            {
                this.logger.warn( "Background image not found: " + imageIdent );
            }
            else
            {
                block.setBackgroundImage( new ImageIcon( image ).getImage() );
            }
        }
        final ContentNode border = node.getAttribute( BORDER );
        if ( border != null )
        {
            // Border widths are scaled once, at build time, and missing sides count as 0. The
            // matte border takes its sides in the order top, left, bottom, right.
            block.setBorder( BorderFactory.createMatteBorder( this.runtimeConfiguration.scale( intValue( border.getAttribute( BORDER_TOP ) ) ),
                this.runtimeConfiguration.scale( intValue( border.getAttribute( BORDER_LEFT ) ) ),
                this.runtimeConfiguration.scale( intValue( border.getAttribute( BORDER_BOTTOM ) ) ),
                this.runtimeConfiguration.scale( intValue( border.getAttribute( BORDER_RIGHT ) ) ),
                ( Color )border.getAttribute( BORDER_COLOR ) ) );
        }
    }

    /**
     * @return the token the node describes, with its text
     */
    private Token makeToken( final ContentNode node )
    {
        // A missing SEQUENCE counts as 0. Because the sort is stable, tokens with equal sequence
        // keep the order in which they were added.
        final Integer sequence = node.getAttribute( SEQUENCE );
        final Token token = new Token( ( String )node.getAttribute( IDENT ), sequence == null ? 0 : sequence.intValue(), bounds( node ) );
        this.addText( token, node );
        this.decorate( token, node );
        return token;
    }
}
