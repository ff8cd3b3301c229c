/*
 * Writes an assessment document into a new archive repository, then reopens it read-only through
 * RepositoryExamStore. It checks that the XML is read as a typed content tree. It also checks that
 * asking for an absent assessment fails with a message naming the key and the file.
 */
package vue.exam.core.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vue.exam.core.repo.Entry;
import vue.exam.core.repo.Repository;
import vue.exam.core.repo.RepositoryFactory;

public class RepositoryExamStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheAssessmentTreeWithTypedAttributesFromTheArchive() throws Exception {
        final File file = new File(folder.getRoot(), "exam.zip");
        final Repository written = RepositoryFactory.createRepository(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        final Entry entry = written.addEntry("assessment", "demo");
        final OutputStream out = entry.getOutputStream();
        out.write(("<assessment name='demo' title='Demo'><section name='s1'>"
            + "<multiple_choice_item name='q1' scored='true' input_component_index='2'/></section></assessment>")
            .getBytes(StandardCharsets.UTF_8));
        // The stream is closed before the entry, and the entry before the repository. This way the
        // bytes reach the entry, and the entry's changes reach the file.
        out.close();
        entry.close();
        written.close();

        final ExamStore store = new RepositoryExamStore(RepositoryFactory.openRepository(file, false, null));
        assertArrayEquals(new String[] { "demo" }, store.getAssessmentNames());
        final ContentNode exam = store.readExam("demo");
        assertEquals("Demo", (String) exam.getAttribute(AttributeKey.TITLE));
        final ContentNode item = exam.child(0).child(0);
        assertEquals(NodeType.MULTIPLE_CHOICE_ITEM, item.getType());
        // Attribute text from the XML comes back as Boolean and Integer values, not as strings.
        assertEquals(Boolean.TRUE, (Boolean) item.getAttribute(AttributeKey.SCORED));
        assertEquals(Integer.valueOf(2), (Integer) item.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX));
        try {
            store.readExam("other");
            fail();
        } catch (final ExamStoreException expected) {
            // The message names the missing key in type:name form, followed by the repository
            // file.
            assertEquals("No content assessment:other in " + file, expected.getMessage());
        }
        store.close();
    }
}
