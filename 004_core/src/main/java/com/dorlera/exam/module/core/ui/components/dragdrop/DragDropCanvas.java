package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * The surface of a drag-drop component: labels, token sources and targets in their z order. The
 * candidate presses on a token, drags it and releases it; a target under the token's centre that
 * takes the token gets it, otherwise the token goes back to its source.
 */
public final class DragDropCanvas extends JLayeredPane
{
    private static final long serialVersionUID = 1L;

    private final Color backgroundColor;
    private final List<VisualBlock> blocks = new ArrayList<VisualBlock>();
    private boolean inputEnabled = true;
    private final List<Target> targets = new ArrayList<Target>();
    private final List<Token> tokens = new ArrayList<Token>();
    private final List<TokenSource> tokenSources = new ArrayList<TokenSource>();

    /**
     * Moves the token pressed on.
     */
    private final MouseAdapter dragHandler = new MouseAdapter()
    {
        /** The token dragged, or {@code null}. */
        private Token dragged;
        /** Where in the token it was pressed. */
        private Point grip;

        @Override
        public void mousePressed( final MouseEvent e )
        {
            if ( !DragDropCanvas.this.inputEnabled || !SwingUtilities.isLeftMouseButton( e ) )
            {
                return;
            }
            final Component pressed = e.getComponent();
            final Token token = ( Token )( pressed instanceof Token ? pressed : SwingUtilities.getAncestorOfClass( Token.class, pressed ) );
            final Point location = SwingUtilities.convertPoint( token.getParent(), token.getLocation(), DragDropCanvas.this );
            token.getTokenHolder().pickupToken( token );
            token.getOriginalTokenSource().shiftTokens();
            this.dragged = token;
            this.grip = SwingUtilities.convertPoint( pressed, e.getPoint(), token );
            DragDropCanvas.this.add( token, JLayeredPane.DRAG_LAYER );
            token.setLocation( location );
        }

        @Override
        public void mouseDragged( final MouseEvent e )
        {
            if ( this.dragged != null )
            {
                final Point point = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), DragDropCanvas.this );
                this.dragged.setLocation( point.x - this.grip.x, point.y - this.grip.y );
                DragDropCanvas.this.repaint();
            }
        }

        @Override
        public void mouseReleased( final MouseEvent e )
        {
            if ( this.dragged == null )
            {
                return;
            }
            final Token token = this.dragged;
            this.dragged = null;
            final Point point = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), DragDropCanvas.this );
            point.translate( token.getWidth() / 2 - this.grip.x, token.getHeight() / 2 - this.grip.y );
            DragDropCanvas.this.remove( token );
            final Target target = DragDropCanvas.this.targetAt( point );
            if ( target != null && target.accepts( token ) )
            {
                target.dropToken( token );
            }
            else
            {
                token.getOriginalTokenSource().dropToken( token );
            }
            DragDropCanvas.this.repaint();
        }
    };

    /**
     * Constructor.
     * @param baseSize size at the base resolution
     * @param backgroundColor background, or {@code null} for the runtime configuration's
     */
    DragDropCanvas( final Dimension baseSize, final Color backgroundColor )
    {
        this.backgroundColor = backgroundColor;
        this.setOpaque( true );
        this.setSize( baseSize );
        this.setPreferredSize( baseSize );
    }

    /**
     * Adds a block in its z order.
     * @param block a label, token source or target
     * @param zOrder its z order, higher in front
     */
    void addBlock( final VisualBlock block, final int zOrder )
    {
        this.blocks.add( block );
        this.add( block, Integer.valueOf( zOrder ) );
        if ( block instanceof Target )
        {
            this.targets.add( ( Target )block );
        }
        if ( block instanceof TokenSource )
        {
            final TokenSource source = ( TokenSource )block;
            this.tokenSources.add( source );
            for ( final Token token : source.getHeldTokens() )
            {
                this.tokens.add( token );
                this.addDragHandler( token );
            }
        }
    }

    /**
     * Lets a press anywhere on a token, also on the text laid over it, drag the token.
     * @param component a token or a component on it
     */
    private void addDragHandler( final Component component )
    {
        component.addMouseListener( this.dragHandler );
        component.addMouseMotionListener( this.dragHandler );
        for ( final Component child : ( ( Container )component ).getComponents() )
        {
            this.addDragHandler( child );
        }
    }

    /**
     * @return the targets
     */
    public List<Target> getTargets()
    {
        return Collections.unmodifiableList( this.targets );
    }

    /**
     * @return the token sources
     */
    public List<TokenSource> getTokenSources()
    {
        return Collections.unmodifiableList( this.tokenSources );
    }

    /**
     * @return all tokens
     */
    public List<Token> getTokens()
    {
        return Collections.unmodifiableList( this.tokens );
    }

    /**
     * @param enabled whether the candidate may move tokens
     */
    public void setInputEnabled( final boolean enabled )
    {
        this.inputEnabled = enabled;
    }

    /**
     * Applies the colours and scale of a runtime configuration.
     * @param runtimeConfiguration the runtime configuration
     */
    public void setRuntimeConfiguration( final RuntimeConfiguration runtimeConfiguration )
    {
        final Color background = this.backgroundColor != null ? this.backgroundColor
            : runtimeConfiguration.getColor( RuntimeConfiguration.ColorCategory.CONTENT_BACKGROUND );
        if ( background != null )
        {
            this.setBackground( background );
        }
        this.setComponentOrientation( runtimeConfiguration.isLTRText() ? java.awt.ComponentOrientation.LEFT_TO_RIGHT
            : java.awt.ComponentOrientation.RIGHT_TO_LEFT );
        int width = 0;
        int height = 0;
        for ( final VisualBlock block : this.blocks )
        {
            block.scale( runtimeConfiguration );
            width = Math.max( width, block.getX() + block.getWidth() );
            height = Math.max( height, block.getY() + block.getHeight() );
        }
        final Dimension size = new Dimension( width, height );
        this.setSize( size );
        this.setPreferredSize( size );
        this.revalidate();
        this.repaint();
    }

    /**
     * @param point a point of the canvas
     * @return the front-most target containing the point, or {@code null}
     */
    private Target targetAt( final Point point )
    {
        for ( final Component component : this.getComponents() )
        {
            if ( component instanceof Target )
            {
                final Rectangle bounds = component.getBounds();
                if ( bounds.contains( point ) )
                {
                    return ( Target )component;
                }
            }
        }
        return null;
    }
}
