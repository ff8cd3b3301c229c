/*
 * Defines the fixed set of attribute keys that drag-drop content nodes may carry. Each key holds a
 * numeric id, a lowercase name, a display label, the expected value type and a default value.
 * fromID and fromString turn a stored id or name back into a constant by scanning values() in
 * declaration order, and they throw IllegalArgumentException when nothing matches. The constructor
 * rejects names containing whitespace, so a bad constant fails while the enum is being
 * initialized.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop.content;

import java.awt.Color;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.type.VerticalAlignment;

/**
 * DragDropAttributeKey is an enum class defining constants for attribute keys
 *
 */

public enum DragDropAttributeKey implements AttributeKey
{
    /**
     * Arguments run id, name, label, value type, default; a null default means getDefault returns
     * null for that key.
     */
    ALLOW_SHUFFLE(1322203139, "allow_shuffle", "Allow Shuffle", Boolean.class, Boolean.TRUE),
    BACKGROUND_COLOR(2036780306, "background_color", "Background Color", Color.class, null),
    BACKGROUND_IMAGE_IDENT(1505385595, "background_image_ident", "Background Image Ident", String.class, null),
    BORDER(-1383304148, "border", "Border", ContentNode.class, null),
    /**
     * The four border widths use primitive int.class with a boxed default of 1, while sizes and
     * positions such as HEIGHT use Integer.class with no default.
     */
    BORDER_BOTTOM(1861900702, "border_bottom", "Bottom Border", int.class, 1),
    BORDER_COLOR(1723544976, "border_color", "Border Color", Color.class, Color.BLACK),
    BORDER_LEFT(748593210, "border_left", "Left Border", int.class, 1),
    BORDER_RIGHT(1737214025, "border_right", "Right Border", int.class, 1),
    BORDER_TOP(1825271490, "border_top", "Top Border", int.class, 1),
    COMMENT(950398559, "comment", "Comment", String.class, null),
    COMPONENTS(-447446250, "components", "Components", ContentNode[].class, null),
    HEIGHT(-1221029593, "height", "Height", Integer.class, null),
    IDENT(100049392, "ident", "Identity", String.class, null),
    HOVER_COLOR(-227770720, "hover_color", "Hover Color", Color.class, null),
    RESPONSE_REQUIRED(60522973, "response_required", "Response Required", Boolean.class, Boolean.TRUE),
    SEQUENCE(1349547969, "sequence", "Sequence", Integer.class, null),
    SELECTED_COLOR(-2106465089, "selected_color", "Selected Color", Color.class, null),
    SINGLE_USE_TOKENS(-793273431, "single_use_tokens", "Single Use Tokens", Boolean.class, Boolean.TRUE),
    SHIFTING_ENABLED(-606546398, "shifting_enabled", "Shifting Enabled", Boolean.class, Boolean.FALSE),
    STYLED_TEXT(172355865,"styled_text", "Styled Text", String.class, null),
    TOKEN_RESTRICTIONS(314888877,"token_restrictions","Token Restrictions", ContentNode[].class, null),
    VERTICAL_ALIGNMENT(1152559194, "vertical_alignment", "Vertical Alignment", VerticalAlignment.class, VerticalAlignment.MIDDLE),
    WIDTH(113126854, "width", "Width", Integer.class, null),
    X(0x78, "x", "X", Integer.class, null),
    Y(0x79, "y", "Y", Integer.class, null),
    Z_ORDER(-567924919, "z_order", "Z Order", Integer.class, null);

    /**
     * Compares against each constant's id in declaration order, so if two ids were equal the
     * earlier constant would be returned.
     */
    public static DragDropAttributeKey fromID(int id)
    {
        for(DragDropAttributeKey key : values())
        {
            if(key.id == id)
            {
                return key;
            }
        }
        // An unknown id is an error rather than a null result, so callers never receive null from
        // this method.
        throw new IllegalArgumentException("Could not determine attribute for id:"+id);
    }

    /**
     * Matches the lowercase name ignoring case, so "BORDER_TOP" and "border_top" both resolve to
     * BORDER_TOP; a null argument matches nothing and ends in the exception below.
     */
    public static DragDropAttributeKey fromString(String name)
    {
        for(DragDropAttributeKey key : values())
        {
            if(key.name.equalsIgnoreCase(name))
            {
                return key;
            }
        }
        throw new IllegalArgumentException("Could not determine attribute for value"+name);
    }

    private final int id;
    private final String label, name;
    private final Object defaultValue;
    private final Class<?> valueType;

    DragDropAttributeKey(int id, String name, String label, Class<?> valueType, Object defaultValue)
    {
        this.id = id;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
        this.name = name;
        this.label = label;
        // The check runs for every constant during class initialization, so a name with a space
        // anywhere makes the enum fail to load (an ExceptionInInitializerError wrapping this
        // exception).
        if(name.matches(".*\\s.*"))
        {
            throw new IllegalArgumentException("AttributeKey name cannot contain white space characters: '"+name+'\'');
        }
    }

    @Override
    public Object getDefault()
    {
        return this.defaultValue;
    }

    @Override
    public int getId()
    {
        return this.id;
    }

    @Override
    public String getLabel()
    {
        return this.label;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public Class<?> getValueType()
    {
        return this.valueType;
    }

    /**
     * Returns the name rather than the constant identifier, which is the same string fromString
     * accepts.
     */
    @Override
    public String toString()
    {
        return this.name;
    }
}
