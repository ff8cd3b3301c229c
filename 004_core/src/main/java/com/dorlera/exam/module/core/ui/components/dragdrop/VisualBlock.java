package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A rectangle of the canvas: label, token, token source or target. Its bounds are kept as the
 * configuration gives them, at the base resolution, and scaled whenever the runtime configuration
 * changes. It may show a background image.
 */
class VisualBlock extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Bounds at the base resolution, relative to the parent block or the canvas.
     */
    private final Rectangle baseBounds;

    /**
     * Background image, or {@code null}.
     */
    private Image backgroundImage;

    /**
     * Constructor.
     * @param baseBounds bounds at the base resolution
     */
    VisualBlock( final Rectangle baseBounds )
    {
        super( null );
        this.baseBounds = baseBounds;
        this.setOpaque( false );
    }

    /**
     * @return bounds at the base resolution
     */
    Rectangle getBaseBounds()
    {
        return this.baseBounds;
    }

    /**
     * Sets the bounds scaled from the base bounds.
     * @param runtimeConfiguration gives the scale
     */
    void scale( final RuntimeConfiguration runtimeConfiguration )
    {
        this.setBounds( runtimeConfiguration.scale( this.baseBounds.x ), runtimeConfiguration.scale( this.baseBounds.y ),
            runtimeConfiguration.scale( this.baseBounds.width ), runtimeConfiguration.scale( this.baseBounds.height ) );
    }

    /**
     * @param backgroundImage background image, or {@code null}
     */
    void setBackgroundImage( final Image backgroundImage )
    {
        this.backgroundImage = backgroundImage;
    }

    /** {@inheritDoc} */
    @Override
    protected void paintComponent( final Graphics g )
    {
        super.paintComponent( g );
        if ( this.backgroundImage != null )
        {
            g.drawImage( this.backgroundImage, 0, 0, this.getWidth(), this.getHeight(), this );
        }
    }
}
