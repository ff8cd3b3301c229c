package com.dorlera.exam.module.core.ui.components.sortabletable;

import com.dorlera.exam.module.core.content.VerticalAlignment;

import java.awt.Color;

/**
 * Settings of one column of a sortable table: width, sorting, alignment and background.
 */
public final class ColumnGroup
{
    private final Color backgroundColor;
    private final SortType sortType;
    private final VerticalAlignment verticalAlignment;
    private final String width;

    /**
     * Constructor.
     * @param width width in pixels at the base resolution, optionally followed by '%', or {@code null}
     * @param sortType how the column sorts, or {@code null} if it does not
     * @param verticalAlignment alignment of the cells, or {@code null} for the default
     * @param backgroundColor background of the cells, or {@code null}
     */
    public ColumnGroup( final String width, final SortType sortType, final VerticalAlignment verticalAlignment,
        final Color backgroundColor )
    {
        this.width = width;
        this.sortType = sortType;
        this.verticalAlignment = verticalAlignment;
        this.backgroundColor = backgroundColor;
    }

    public Color getBackgroundColor()
    {
        return this.backgroundColor;
    }

    public SortType getSortType()
    {
        return this.sortType;
    }

    public VerticalAlignment getVerticalAlignment()
    {
        return this.verticalAlignment;
    }

    public String getWidth()
    {
        return this.width;
    }
}
