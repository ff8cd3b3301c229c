/*
 * Tests resource containers. XML containers read groups of named resources, a chain looks names up
 * across containers added with numbers, a transforming container expands ${group/name} references,
 * and a cache sits in front of a chain. Other cases cover window sizes given in pixels or
 * percentages, a button built with no mnemonic, and files read from a zipped container.
 */
package vue.exam.core.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ResourceChainTest {
    /**
     * Wraps the given groups in a resources root and reads them from memory. The zip case passes
     * true for the second argument instead of false.
     */
    private static XMLResourceContainer xml(String groups) {
        String text = "<resources>" + groups + "</resources>";
        return new XMLResourceContainer(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), false);
    }

    @Test
    public void examResourcesOverrideTheDefaultsAndReferToThem() {
        XMLResourceContainer defaults = xml("<group name='labels'><property name='next'>Next</property>"
                + "<property name='end'>End</property></group>");
        XMLResourceContainer exam = xml("<group name='labels'><property name='end'>Finish (${labels/next})</property>"
                + "</group>");
        ChainedResourceContainer chain = new ChainedResourceContainer();
        // The exam container is added with 1 and the defaults with 5. The assertions show that the
        // exam's value of end wins, while next, which only the defaults have, still comes through.
        chain.add(defaults, 5);
        chain.add(new TransformingResourceContainer(exam), 1);
        // The chain is its own delegate, so ${labels/next} in the exam's text is looked up through
        // the whole chain and resolves to Next from the defaults.
        chain.setDelegate(chain);

        assertEquals("Finish (Next)", chain.getPropertyResource("labels", "end"));
        assertEquals("Next", chain.getPropertyResource("labels", "next"));
        // A property name asked for as a colour gives null, while asked for as a message it throws
        // ResourceNotFoundException.
        assertNull(chain.getColorResource("labels", "next", true));
        try {
            chain.getMessageResource("labels", "next");
            fail();
        } catch (ResourceNotFoundException expected) {
            // no container of the chain has it
        }
    }

    @Test
    public void windowSizesArePixelsOrPercentagesOfTheArea() {
        Window window = xml("<group name='dialogs'><window name='comment'><size width='50%' height='200'/>"
                + "<minimum width='100' height='10%'/></window></group>").getWindowResource("dialogs", "comment");
        javax.swing.JPanel area = new javax.swing.JPanel();
        area.setSize(800, 600);

        // On an 800 by 600 area, a width of 50% gives 400 and a height of 200 stays 200 pixels.
        // For the minimum, 100 stays 100 and 10% of 600 gives 60.
        assertEquals(new java.awt.Dimension(400, 200), window.getSize().getDimension(area));
        assertEquals(new java.awt.Dimension(100, 60), window.getMinimumSize().getDimension(area));
        // The window has no maximum element, so it has no maximum size.
        assertNull(window.getMaximumSize());
    }

    @Test
    public void aButtonWithoutAMnemonicIsBuiltWithNone() {
        javax.swing.ImageIcon icon = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(4, 4,
                java.awt.image.BufferedImage.TYPE_INT_RGB));
        // The JButton built from this resource gets the given text and icon and a mnemonic of 0.
        javax.swing.JButton button = new Button("Next", "Go on", null, icon, null, null, null, null).createJButton();

        assertEquals("Next", button.getText());
        assertEquals(0, button.getMnemonic());
        assertEquals(icon, button.getIcon());
    }

    @Test
    public void eachRequestForAFileThroughTheCacheReadsItsWholeContents() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // The XML entry is named by RESOURCES_ENTRY, and the help file sits beside it in the same
        // zip.
        zip.putNextEntry(new ZipEntry(XMLResourceContainer.RESOURCES_ENTRY));
        zip.write("<resources/>".getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("help/intro.txt"));
        zip.write("Welcome".getBytes(StandardCharsets.UTF_8));
        zip.close();
        ChainedResourceContainer chain = new ChainedResourceContainer();
        chain.add(new XMLResourceContainer(new ByteArrayInputStream(bytes.toByteArray()), true), 5);
        CachedResourceContainer cache = new CachedResourceContainer(chain);

        // Reading the same file twice must give the full text both times. So each request through
        // the cache yields a stream that starts at the beginning of the file.
        assertEquals("Welcome", new String(cache.getResourceAsStream("help/intro.txt").readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("Welcome", new String(cache.getResourceAsStream("help/intro.txt").readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void theCacheKeepsResourcesOfDifferentTypesNamedAlikeApart() {
        XMLResourceContainer defaults = xml("<group name='navigation'><button name='next' text='Next' tooltip='Go on'/>"
                + "</group>");
        XMLResourceContainer exam = xml("<group name='navigation'><property name='next'>Continue</property></group>");
        ChainedResourceContainer chain = new ChainedResourceContainer();
        chain.add(defaults, 5);
        chain.add(exam, 1);
        CachedResourceContainer cache = new CachedResourceContainer(chain);

        // The exam's property and the defaults' button share a group and a name. Asking for the
        // property again after the button shows that the cache keeps them apart by type, so one
        // does not replace the other.
        assertEquals("Continue", cache.getPropertyResource("navigation", "next"));
        assertEquals("Next", cache.getButtonResource("navigation", "next").getText());
        assertEquals("Continue", cache.getPropertyResource("navigation", "next"));
    }
}
