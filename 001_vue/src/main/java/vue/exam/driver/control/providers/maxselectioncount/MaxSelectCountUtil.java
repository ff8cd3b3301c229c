package vue.exam.driver.control.providers.maxselectioncount;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * A collection of utility methods to help with Maximum Selection Count handling.
 */
public final class MaxSelectCountUtil
{
    /** Encoded texts used by this class. */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Single private Constructor as there is no need to instantiate this class.
     */
    private MaxSelectCountUtil()
    {
        /* this class is only static utility methods */
    }

    /**
     * Decodes an encoded text.
     * 
     * @param encoded The encoded text.
     * @return The decoded text.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Validate that the given ContentNode is either a node of type Section or Assessment.
     * If not, an IllegalArgumentException is thrown.
     * 
     * @param node The Content Node to validate.
     */
    static void requireSection(final ContentNode node)
    {
        if (!isSectionOrAssessment(node))
        {
            throw new IllegalArgumentException(STRINGS[1]
                    + node.getType().getLabel());
        }
    }

    /**
     * Calculate the top x counts for a Selection Node. The Selection Node passed in must be either of type Section or Assessment.
     * If not, an IllegalArgumentException is thrown.
     * 
     * @param selectionNode The Selection Node for which to calculate the top x counts. Must be either of type Section or Assessment.
     * @return The summed up top x counts where x = preSelectionNumber, or the number of children if none is set or it is greater.
     */
    static int sumTopCounts(final ContentNode selectionNode)
    {
        requireSection(selectionNode);

        // count all children and sort results
        final List < ContentNode > childNodes = selectionNode.getChildren();
        final List < NodeCount > children = new ArrayList < NodeCount >();

        for (final ContentNode node : childNodes)
        {
            children.add(new NodeCount(node));
        }

        Collections.sort(children, Collections.reverseOrder());

        // sum the top count for each child
        int topCount = 0;
        int temp = getPreSelectionNumber(selectionNode);

        if (temp < 0 || temp > childNodes.size())
        {
            temp = childNodes.size();
        }

        for (int index = 0; index < temp; index++)
        {
            topCount += children.get(index).getCount();
        }

        return topCount;
    }

    /**
     * Lists the children of a content node that participate in a selection. It does not include experimental nodes.
     * This is a shortcut to listChildren(contentNode, false).
     * 
     * @param contentNode Parent node to list
     * @return A List of children.
     * @throws IllegalArgumentException if contentNode is not a Section or Assessment.
     */
    static List<ContentNode> listChildren(final ContentNode contentNode)
    {
        return listChildren(contentNode, false);
    }

    /**
     * Lists the children of a content node that participate in a selection, with
     * optional experimental nodes.
     * 
     * @param contentNode Parent node to list
     * @param includeExperimental If true, it will include the nodes marked as EXPERIMENTAL_CONTENT
     * @return A List of children, including experimental children if applicable.
     * @throws IllegalArgumentException if contentNode is not a Section or Assessment.
     */
    static List<ContentNode> listChildren(final ContentNode contentNode, boolean includeExperimental) 
    {
        requireSection(contentNode);
        List<ContentNode> nodes = new ArrayList<ContentNode>(contentNode.getChildren());

        if (includeExperimental)
        {
            ContentNode valueNode = (ContentNode) contentNode.getAttribute(AttributeKey.EXPERIMENTAL_CONTENT);

            if (null != valueNode)
            {
                nodes.addAll (valueNode.getChildren());
            }
        }

        return nodes;
    }

    /**
     * Retrieves the Pre Selection Number Attribute from the Selection node of the Section/Assessment ContentNode.
     * If the PreSelectionNumber Attribute is not present in the ContentNode, -1 is returned.
     * 
     * @param selectionNode The Section Content Node to get the PreSelectionNumber from.
     * @return The PreSelectionNumber.
     */
    public static int getPreSelectionNumber(final ContentNode selectionNode)
    {
        requireSection(selectionNode);

        ContentNode selection = (ContentNode)selectionNode.getAttribute(AttributeKey.SELECTION);
        Integer preSelectionNumber = (Integer)selection.getAttribute(AttributeKey.PRE_SELECTION_NUMBER);

        int retVal = null == preSelectionNumber ? -1 : preSelectionNumber.intValue();

        return retVal;
    }

    /**
     * Retrieves the Selection Number Attribute from the Selection node of the Section/Assessment ContentNode.
     * If the SelectionNumber Attribute is not present in the ContentNode, -1 is returned.
     * 
     * @param selectionNode The Section Content Node to get the SelectionNumber from.
     * @return The SelectionNumber.
     */
    public static int getSelectionNumber(final ContentNode selectionNode)
    {
        requireSection(selectionNode);

        ContentNode selection = (ContentNode) selectionNode.getAttribute(AttributeKey.SELECTION);
        Integer selectionNumber = (Integer) selection.getAttribute(AttributeKey.SELECTION_NUMBER);

        int retVal = null == selectionNumber ? -1 : selectionNumber.intValue();

        return retVal;
    }

    /**
     * Tests whether the given ContentNode is a Selection Node, i.e. this will check for a
     * ContentNode of type Section or Assessment.
     * 
     * @param node The node to check.
     * @return True if the ContentNode is a Section or Assessment.
     */
    public static boolean isSectionOrAssessment(final ContentNode node)
    {
        Validator.notNull(STRINGS[0], node);

        final NodeType nodeType = node.getType();

        return NodeType.SECTION.equals(nodeType) || NodeType.ASSESSMENT.equals(nodeType);
    }

    /**
     * Tests whether the given ContentNode is a Reference to a Selection Node, i.e. this 
     * will check for a ContentNode of type Reference with SysRefType Attribute of Section
     * or Assessment.
     * 
     * @param node The node to check.
     * @return True if the ContentNode is a Reference to a Section or Assessment.
     */
    static boolean isReferenceToSectionOrAssessment(final ContentNode node)
    {
        Validator.notNull(STRINGS[0], node);

        if (!isReference(node))
        {
            return false;
        }
        final NodeType sysRefType = (NodeType) node.getAttribute(AttributeKey.SYS_REF_TYPE);

        return NodeType.SECTION.equals(sysRefType) || NodeType.ASSESSMENT.equals(sysRefType);
    }

    /**
     * If a Selection Node that does not have the KEEP_TOGETHER attribute is of type Section
     * it's children may be distributed over different Sections and are therefore splittable.
     * A node of type ASSESSMENT can not be split. The given node must be of type Section or
     * Assessment.
     * 
     * @param node Section Content Node to check.
     * @return True if the Section is splittable.
     */
    public static boolean isSplittable(final ContentNode node)
    {
        requireSection(node);

        return !NodeType.ASSESSMENT.equals(node.getType()) && !(Boolean) node.getAttribute(AttributeKey.KEEP_TOGETHER);
    }

    /**
     * Tests whether the given Selection Node has the OrderingType random.
     * The ContentNode passed in must be either of type Section or Assessment.
     * 
     * @param node The Node to test.
     * @return True if the OrderingType is RANDOM, else false.
     */
    public static boolean isRandomOrdering(final ContentNode node)
    {
        requireSection(node);

        ContentNode selection = (ContentNode)node.getAttribute(AttributeKey.SELECTION);
        final String orderingType = (String) selection.getAttribute(AttributeKey.ORDERING_TYPE);

        return STRINGS[3].equalsIgnoreCase(orderingType);
    }

    /**
     * Tests whether the given Selection Node has the OrderingType sequential.
     * The ContentNode passed in must be either of type Section or Assessment.
     * 
     * @param node The Node to test.
     * @return True if the OrderingType is SEQUENTIAL, else false.
     */
    public static boolean isSequentialOrdering(final ContentNode node)
    {
        requireSection(node);

        ContentNode selection = (ContentNode)node.getAttribute(AttributeKey.SELECTION);
        final String orderingType = (String) selection.getAttribute(AttributeKey.ORDERING_TYPE);

        return STRINGS[2].equalsIgnoreCase(orderingType);
    }

    /**
     * Tests whether the given ContentNode is a Reference to an Item Node, i.e. this
     * will check for a ContentNode of type Reference with SysRefType Attribute of Item.
     * 
     * @param node The node to check.
     * @return True if the ContentNode is a Reference to an Item.
     */
    static boolean isReferenceToItem(final ContentNode node)
    {
        Validator.notNull(STRINGS[0], node);

        return isReference(node) && NodeType.ITEM.equals(node.getAttribute(AttributeKey.SYS_REF_TYPE));
    }

    /**
     * Tests whether the given ContentNode is a Reference, i.e. of type Reference.
     * 
     * @param node The node to check.
     * @return True if the ContentNode is of type Reference.
     */
    static boolean isReference(final ContentNode node)
    {
        Validator.notNull(STRINGS[0], node);

        return NodeType.REFERENCE.equals(node.getType());
    }
}
