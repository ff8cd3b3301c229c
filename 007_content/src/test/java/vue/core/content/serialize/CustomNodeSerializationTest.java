/*
 * Tests round trips through CustomNodeSerialization, which loads its rules from an XML resource by
 * name. writeRuleSet runs once before the tests. It marshals a NodeRuleSet built from the drag and
 * drop node types to a file, and only then builds the shared serialization from that file, so the
 * order inside that method matters. The shelf test builds its own rule file and serialization in
 * the same way. Other tests check parse faults and their source lines, the null result for text
 * that is not XML, and what main prints to standard error for an unknown type class.
 */
package vue.core.content.serialize;

import static com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.log4j.LogManager;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;

import vue.core.content.ContentNode;
import vue.core.content.NodeType;

public class CustomNodeSerializationTest {

    /**
     * Resource name of the drag and drop rule file. The same name is used to write the file and to
     * load it, so the two uses must stay equal.
     */
    private static final String RULES = "CustomNodeSerializationTest-rules.xml";

    /**
     * Set only in writeRuleSet, after the rule file exists. Every test except the shelf and main
     * tests reads through this one instance.
     */
    private static CustomNodeSerialization serialization;

    /**
     * Writes the default rule set of the drag and drop node types, as the program's main prints
     * it (with a wrapper element for styled text), beside the test classes, where the class loader finds it.
     */
    @BeforeClass
    public static void writeRuleSet() throws Exception {
        NodeRuleSet ruleSet = new NodeRuleSet();
        // The rule set is tied to DragDropNodeType, and the key and type adapters given to the
        // marshaller below are built from the same class.
        ruleSet.setNodeTypeClass(DragDropNodeType.class);
        for (DragDropNodeType type : DragDropNodeType.values()) {
            // Each rule starts from the type's own definition; the loop below changes only the
            // styled text rules.
            NodeRule rule = NodeRule.createFromType(type);
            // Styled text is markup; a wrapper element keeps its elements apart from the node's own.
            for (AttributeRule attributeRule : rule.getAttributeRules(STYLED_TEXT)) {
                ((AttributeToContentRule) attributeRule).setWrapperElementName("styled_text");
            }
            ruleSet.addNodeRule(rule);
        }
        // setAdapter hands JAXB configured instances of the two converter classes, bound to
        // DragDropNodeType. Both must be set before marshal, because the rule set holds attribute
        // keys and node types that are written through them.
        Marshaller marshaller = JAXBContext.newInstance(NodeRuleSet.class).createMarshaller();
        marshaller.setAdapter(AttributeKeyConverter.class, CustomNodeSerialization.getKeyAdapter(DragDropNodeType.class));
        marshaller.setAdapter(NodeTypeConverter.class, CustomNodeSerialization.getTypeAdapter(DragDropNodeType.class));
        // toURI turns the code source URL of the test classes into a directory path. The file
        // written at its root then has its bare name as its resource name.
        File root = new File(CustomNodeSerializationTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        marshaller.marshal(ruleSet, new File(root, RULES));
        // Constructed only after marshal has returned, because the constructor loads the rules by
        // the name just written.
        serialization = new CustomNodeSerialization(RULES, new NoOpQTITransformation());
    }

    @Test
    public void treeWrittenWithTheLoadedRulesReadsBack() {
        // The border becomes a single node value of the token's BORDER attribute, and the token
        // goes into the canvas's COMPONENTS array, so the round trip covers both forms of nested
        // node value.
        ContentNode border = new ContentNode(DragDropNodeType.FOUR_SIDE_BORDER, null);
        border.setAttribute(BORDER_TOP, 3);
        ContentNode token = new ContentNode(DragDropNodeType.TOKEN, null);
        token.setAttribute(IDENT, "tok1");
        token.setAttribute(X, 5);
        token.setAttribute(BORDER, border);
        // Markup is the value that needs the styled_text wrapper set in writeRuleSet.
        token.setAttribute(STYLED_TEXT, "<p>Some <b>bold</b> text</p>");
        ContentNode canvas = new ContentNode(DragDropNodeType.CANVAS, null);
        canvas.setAttribute(COMPONENTS, new ContentNode[] {token});

        // The loaded rules must validate with nothing reported before the round trip result means
        // anything.
        assertTrue(serialization.validate().isEmpty());
        ContentNode read = serialization.deserialize(serialization.serialize(canvas));

        // The parse information describes the most recent deserialize call, so it is read right
        // after that call.
        assertTrue(serialization.getLastNodeParseInformation().getParsingFaults().isEmpty());
        assertEquals(DragDropNodeType.CANVAS, read.getType());
        ContentNode readToken = read.<ContentNode[]>getAttribute(COMPONENTS)[0];
        assertEquals("tok1", readToken.getAttribute(IDENT));
        // X was set as the int 5; it reads back as an Integer, so the expected value is boxed for
        // equals.
        assertEquals(Integer.valueOf(5), readToken.getAttribute(X));
        assertEquals("<p>Some <b>bold</b> text</p>", readToken.getAttribute(STYLED_TEXT));
        // Reading BORDER_TOP through BORDER checks that the border nested inside the token came
        // back with its own attribute value 3.
        assertEquals(Integer.valueOf(3), readToken.<ContentNode>getAttribute(BORDER).getAttribute(BORDER_TOP));
    }

    @Test
    public void childNodesOfPermittedTypesAreWrittenAndReadBack() throws Exception {
        // The same steps as writeRuleSet, for ShelfNodeType and without wrapper elements. The file
        // gets its own name so the shared drag and drop rule file is not overwritten.
        NodeRuleSet ruleSet = new NodeRuleSet();
        ruleSet.setNodeTypeClass(ShelfNodeType.class);
        for (ShelfNodeType type : ShelfNodeType.values()) {
            ruleSet.addNodeRule(NodeRule.createFromType(type));
        }
        Marshaller marshaller = JAXBContext.newInstance(NodeRuleSet.class).createMarshaller();
        marshaller.setAdapter(AttributeKeyConverter.class, CustomNodeSerialization.getKeyAdapter(ShelfNodeType.class));
        marshaller.setAdapter(NodeTypeConverter.class, CustomNodeSerialization.getTypeAdapter(ShelfNodeType.class));
        File root = new File(CustomNodeSerializationTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        marshaller.marshal(ruleSet, new File(root, "CustomNodeSerializationTest-shelf-rules.xml"));
        CustomNodeSerialization shelfSerialization =
                new CustomNodeSerialization("CustomNodeSerializationTest-shelf-rules.xml", new NoOpQTITransformation());
        ContentNode shelf = new ContentNode(ShelfNodeType.SHELF, null);
        shelf.setAttribute(ShelfNodeType.Key.LABEL, "top");
        // The boxes are added as children, not as attribute values; ShelfNodeType lets SHELF hold
        // BOX children.
        for (String label : new String[] {"left", "right"}) {
            ContentNode box = new ContentNode(ShelfNodeType.BOX, null);
            box.setAttribute(ShelfNodeType.Key.LABEL, label);
            shelf.addChild(box);
        }

        ContentNode read = shelfSerialization.deserialize(shelfSerialization.serialize(shelf));

        assertTrue(shelfSerialization.getLastNodeParseInformation().getParsingFaults().isEmpty());
        assertEquals("top", read.getAttribute(ShelfNodeType.Key.LABEL));
        // Two children in insertion order: child 0 must be "left" and child 1 "right", so the
        // order of children must survive.
        assertEquals(2, read.childCount());
        assertEquals(ShelfNodeType.BOX, read.child(0).getType());
        assertEquals("left", read.child(0).getAttribute(ShelfNodeType.Key.LABEL));
        assertEquals("right", read.child(1).getAttribute(ShelfNodeType.Key.LABEL));
    }

    @Test
    public void unknownAttributesAndElementsBecomeParsingFaultsWithTheirLines() {
        ContentNode read = serialization.deserialize("<canvas colour=\"red\">\n<token ident=\"a\"/>\n<picture/>\n</canvas>");

        assertEquals(DragDropNodeType.CANVAS, read.getType());
        NodeParseInformation information = serialization.getLastNodeParseInformation();
        List<ParsingFault> faults = information.getParsingFaults();
        // Exactly two faults: the token line adds none, and the canvas is still read despite the
        // faults on and inside it.
        assertEquals(2, faults.size());
        assertEquals("Invalid attribute colour", faults.get(0).getMessage());
        // Each fault's element maps back to its line in the input: 1 for colour and 3 for picture.
        assertEquals(1, information.getSourceLineNumber(faults.get(0).getElement()));
        assertEquals("Invalid element picture", faults.get(1).getMessage());
        assertEquals(3, information.getSourceLineNumber(faults.get(1).getElement()));
    }

    @Test
    public void textThatIsNotXmlGivesNoNodeAndOneFault() {
        // An unclosed element cannot be parsed, so deserialize returns no node at all rather than
        // a partial one, and it records exactly one fault.
        assertNull(serialization.deserialize("<canvas>"));
        assertEquals(1, serialization.getLastNodeParseInformation().getParsingFaults().size());
    }

    @Test
    public void mainShowsTheErrorOfATypeNameThatIsNoClass() {
        // System.err is swapped for a buffer so the output of main can be read. The finally block
        // restores it even if main throws.
        PrintStream err = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setErr(new PrintStream(console, true));
        try {
            CustomNodeSerialization.main(new String[] {"no.such.Type"});
        } finally {
            System.setErr(err);
            // Logging is reset after main so any log4j setup it leaves behind does not reach the
            // other tests.
            LogManager.resetConfiguration();
        }
        // The buffer text is the assertion message, so a failure shows everything main printed.
        assertTrue(console.toString(), console.toString().contains("ClassNotFoundException: no.such.Type"));
    }
}
