/*
 * Defines the kinds of drag-drop content node and the validation rules each kind enforces. Each
 * constant passes its validators (required and optional attributes, integer ranges, an ident
 * pattern, minimum array sizes) to the constructor, which wraps them in one
 * CompositeNodeValidator. Every NodeType query and check then delegates to that composite. The
 * static block runs once all constants exist and adds which node types may fill node-valued
 * attributes, for example limiting a canvas's components to labels, tokens, token sources and
 * targets, before NodeType.Util.validateNodeType checks the whole enum. Attribute keys for all
 * types come from DragDropAttributeKey, as getKeyType reports.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop.content;

import static com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey.*;

import java.util.Arrays;
import java.util.Collection;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.NodeType;
import vue.core.content.validation.ComparableRangeValidator;
import vue.core.content.validation.CompositeNodeValidator;
import vue.core.content.validation.MinimumArraySizeValidation;
import vue.core.content.validation.NodeValidator;
import vue.core.content.validation.OptionalAttributeNodeValidator;
import vue.core.content.validation.RegularExpressionNodeValidator;
import vue.core.content.validation.RequiredAttributeNodeValidator;

/**
 * DragDropNodeType is an enum class defining constants for node types. It also defines the following information on each node type:
 * <ul>
 *     <li>A label for the node</li>
 *     <li>The required/optional attributes of the node</li>
 *     <li>The allowed children of the node</li>
 *
 * </ul>
 */

public enum DragDropNodeType implements NodeType
{
    /**
     * A canvas must have COMPONENTS holding at least one node; which node types count is set in
     * the static block.
     */
    CANVAS(-1367706280, "canvas", "Canvas",
            new RequiredAttributeNodeValidator(COMPONENTS),
            new OptionalAttributeNodeValidator(BACKGROUND_COLOR, BACKGROUND_IMAGE_IDENT, SHIFTING_ENABLED, SINGLE_USE_TOKENS),
            new MinimumArraySizeValidation(COMPONENTS, 1)
    ),
    /**
     * Every attribute here is optional, so an empty border node passes; the border keys supply
     * their own defaults (black, width 1).
     */
    FOUR_SIDE_BORDER(1817056891, "four_side_border", "Four Side Border",
            new OptionalAttributeNodeValidator(BORDER_COLOR, BORDER_BOTTOM, BORDER_LEFT, BORDER_RIGHT, BORDER_TOP)
    ),
    /**
     * Position, size and stacking order are all required, and each range has a lower bound of 0,
     * which excludes negative values.
     */
    LABEL(102727412, "label", "Label",
            new RequiredAttributeNodeValidator(X, Y, HEIGHT, Z_ORDER, WIDTH),
            new ComparableRangeValidator(HEIGHT, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(WIDTH, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(X, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(Y, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(Z_ORDER, 0, Integer.MAX_VALUE),
            new OptionalAttributeNodeValidator(BACKGROUND_COLOR, BACKGROUND_IMAGE_IDENT, BORDER, STYLED_TEXT, VERTICAL_ALIGNMENT)
    ),
    /**
     * Unlike a token, a target may also carry RESPONSE_REQUIRED and TOKEN_RESTRICTIONS, and it
     * needs both IDENT and SEQUENCE.
     */
    TARGET(-880905839, "target", "Target",
            new RequiredAttributeNodeValidator(IDENT, X, Y, HEIGHT, SEQUENCE, Z_ORDER, WIDTH),
            new RegularExpressionNodeValidator("[A-Za-z0-9\\-._:]{0,36}", Arrays.asList("${editor.item.itemId}"), IDENT),
            new ComparableRangeValidator(HEIGHT, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(WIDTH, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(SEQUENCE, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(X, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(Y, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(Z_ORDER, 0, Integer.MAX_VALUE),
            new OptionalAttributeNodeValidator(BACKGROUND_COLOR, BACKGROUND_IMAGE_IDENT, BORDER,RESPONSE_REQUIRED, STYLED_TEXT, TOKEN_RESTRICTIONS, VERTICAL_ALIGNMENT)
    ),
    TOKEN(110541305, "token", "Token",
            new RequiredAttributeNodeValidator(IDENT, X, Y, HEIGHT, SEQUENCE, Z_ORDER, WIDTH),
            new RegularExpressionNodeValidator("[A-Za-z0-9\\-._:]{0,36}", Arrays.asList("${editor.item.itemId}"), IDENT),
            new ComparableRangeValidator(HEIGHT, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(WIDTH, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(SEQUENCE, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(X, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(Y, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(Z_ORDER, 0, Integer.MAX_VALUE),
            new OptionalAttributeNodeValidator(BACKGROUND_COLOR, BACKGROUND_IMAGE_IDENT, STYLED_TEXT, BORDER, VERTICAL_ALIGNMENT)
    ),
    /**
     * COMPONENTS is listed in neither the required nor the optional validator here, only in the
     * minimum-size check; the static block limits its elements to tokens.
     */
    TOKEN_SOURCE(-1273220831, "token_source", "Token Container",
            new RequiredAttributeNodeValidator(X, Y, HEIGHT, Z_ORDER, WIDTH),
            new ComparableRangeValidator(HEIGHT, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(WIDTH, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(X, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(Y, 0, Integer.MAX_VALUE),
            new ComparableRangeValidator(Z_ORDER, 0, Integer.MAX_VALUE),
            new OptionalAttributeNodeValidator(BACKGROUND_COLOR, BACKGROUND_IMAGE_IDENT, BORDER, SHIFTING_ENABLED),
            new MinimumArraySizeValidation(COMPONENTS, 1)
    ),
    /**
     * A restriction node holds only an ident, checked against the same pattern that targets and
     * tokens use.
     */
    TOKEN_RESTRICTION(10157702, "token_restriction", "Token Restriction",
            new RequiredAttributeNodeValidator(IDENT),
            new RegularExpressionNodeValidator("[A-Za-z0-9\\-._:]{0,36}", Arrays.asList("${editor.item.itemId}"), IDENT)
    ),
    ;

    /**
     * Restrictions that name other constants are added here rather than in the constructors,
     * because a constant's constructor arguments cannot refer to constants declared after it, such
     * as CANVAS naming TOKEN.
     */
    static
    {
        CANVAS.validator.addAttributeNodeTypeRestriction(COMPONENTS, LABEL, TOKEN, TOKEN_SOURCE, TARGET);

        // Each of these four types accepts only a four-side border node as the value of BORDER.
        TOKEN.validator.addAttributeNodeTypeRestriction(BORDER, FOUR_SIDE_BORDER);
        TARGET.validator.addAttributeNodeTypeRestriction(BORDER, FOUR_SIDE_BORDER);
        LABEL.validator.addAttributeNodeTypeRestriction(BORDER, FOUR_SIDE_BORDER);
        TOKEN_SOURCE.validator.addAttributeNodeTypeRestriction(BORDER,FOUR_SIDE_BORDER);

        TOKEN_SOURCE.validator.addAttributeNodeTypeRestriction(COMPONENTS, TOKEN);

        // Ties each element of a target's TOKEN_RESTRICTIONS array to the TOKEN_RESTRICTION node
        // type.
        TARGET.validator.addAttributeNodeTypeRestriction(TOKEN_RESTRICTIONS, TOKEN_RESTRICTION);
        // Runs last so it inspects the enum only after every restriction above has been added.
        NodeType.Util.validateNodeType(DragDropNodeType.class);
    }

    /**
     * Scans in declaration order and throws for an unknown id instead of returning null.
     */
    public static DragDropNodeType fromID(int id)
    {
        for(DragDropNodeType type : values())
        {
            if(type.id == id)
            {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown node type id "+id);
    }

    /**
     * Case-insensitive match on the name, so "Token_Source" resolves to TOKEN_SOURCE; the result
     * is typed as the NodeType interface.
     */
    public static NodeType fromString(String name)
    {
        for(DragDropNodeType type : values())
        {
            if(type.name.equalsIgnoreCase(name))
            {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown node type "+name);
    }

    private final int id;
    private final String label, name;
    private final CompositeNodeValidator validator;

    /**
     * Even a type with a single validator, such as FOUR_SIDE_BORDER, gets a composite, so every
     * constant delegates to the validator the same way.
     */
    DragDropNodeType(int id, String name, String label, NodeValidator... validators)
    {
        this.id = id;
        this.name = name;
        this.label = label;
        this.validator = new CompositeNodeValidator(validators);
        if(name.matches(".*\\s.*"))
        {
            throw new IllegalArgumentException("NodeType name cannot contain white space characters: '"+name+'\'');
        }
    }

    /**
     * Delegates to the composite, so the faults returned reflect both the constructor validators
     * and the restrictions added in the static block.
     */
    @Override
    public Collection<NodeFault> acceptAttribute(ContentNode node, AttributeKey attribute, Object value)
    {
        return this.validator.acceptAttribute(node, attribute, value);
    }

    @Override
    public Collection<NodeFault> acceptChild(ContentNode parent, ContentNode child)
    {
        return this.validator.acceptChild(parent, child);
    }

    @Override
    public Collection<NodeFault> acceptContent(ContentNode node)
    {
        return this.validator.acceptContent(node);
    }

    @Override
    public int getID()
    {
        return this.id;
    }

    @Override
    public Class<? extends AttributeKey> getKeyType() {
        return DragDropAttributeKey.class;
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

    /**
     * Answered by the composite and so includes the types registered in the static block.
     */
    @Override
    public Collection<NodeType> getPermittedChildren()
    {
        return this.validator.getPermittedChildren();
    }

    @Override
    public Collection<NodeValidator.ValidationDescription> getValidationDescriptions()
    {
        return this.validator.getValidationDescriptions();
    }

    @Override
    public Collection<?> getValueRestrictions(AttributeKey key)
    {
        return this.validator.getValueRestrictions(key);
    }

    @Override
    public boolean isAttributeAllowed(AttributeKey attribute)
    {
        return this.validator.isAttributeAllowed(attribute);
    }

    @Override
    public boolean isChildAllowed(ContentNode parent, ContentNode child)
    {
        return this.validator.isChildAllowed(parent, child);
    }
    /**
     * Returns the lowercase name, which fromString maps back to this constant.
     */
    @Override
    public String toString()
    {
        return this.name;
    }
}
