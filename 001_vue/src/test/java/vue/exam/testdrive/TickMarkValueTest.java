/*
 * Loads launcher configurations through TickMarkValue and checks the Application singleton that
 * they fill in. The first test reads the example configuration and checks the frame, the
 * application's name and minimum width, and the two button panels in the centre of the content
 * pane once the frame is open. The second test writes a Spring beans file that sets the name but
 * no frame and expects loading to fail with an IllegalStateException that names the file.
 */
package vue.exam.testdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vue.exam.testdrive.ui.FrameCanvas;

public class TickMarkValueTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the written
     * configuration does not outlive the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theExampleBuildsTheFrameWithItsTwoPanelsOfButtons() {
        // The path is relative, so the test finds the file only when it runs from the directory
        // that holds 001_vue.
        final File config = new File("001_vue/src/main/config/testdrive/launcher.xml");
        final Application application = Application.getInstance();
        application.setBaseDir(config.getAbsoluteFile().getParentFile());

        TickMarkValue.load(config);

        final FrameCanvas frame = (FrameCanvas) application.getFrame();
        // The frame is also found as the panel named "main", and it is the same object.
        assertSame(frame, application.findPanel("main"));
        assertEquals("Test drive", application.getName());
        assertEquals(Integer.valueOf(640), application.getMinWidth());
        // The panels are checked only after open; the finally block disposes the frame, so its
        // window is released even when an assertion fails.
        frame.open();
        try {
            final BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
            final JPanel panels = (JPanel) layout.getLayoutComponent(BorderLayout.CENTER);
            assertEquals(2, panels.getComponentCount());
            final Component[] first = ((JPanel) panels.getComponent(0)).getComponents();
            assertEquals(2, first.length);
            assertTrue(first[0] instanceof JButton);
            assertEquals(1, ((JPanel) panels.getComponent(1)).getComponentCount());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void aConfigurationWithoutFrameIsRejected() throws Exception {
        final File config = folder.newFile("noframe.xml");
        // The file reaches the singleton through its factory method and sets only the name, so
        // loading finds everything except a frame.
        Files.write(config.toPath(), ("<beans xmlns='http://www.springframework.org/schema/beans'"
                + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:schemaLocation='"
                + "http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans-3.2.xsd'>"
                + "<bean class='vue.exam.testdrive.Application' factory-method='getInstance'>"
                + "<property name='name' value='x'/></bean></beans>").getBytes(StandardCharsets.UTF_8));
        try {
            TickMarkValue.load(config);
            fail();
        } catch (IllegalStateException e) {
            // The message begins with the file's path as File.toString writes it.
            assertEquals(config + " sets no frame of the application", e.getMessage());
        }
    }
}
