package vue.exam.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Needs a user whose read permission is enforced; as root the folder stays listable and the case is skipped. */
    @Test
    public void aFolderThatCannotBeListedIsSkippedWhenCollectingAndReportedWhenDeleting() throws IOException {
        File root = folder.newFolder("tree");
        new File(root, "a.txt").createNewFile();
        File locked = new File(root, "locked");
        locked.mkdir();
        new File(locked, "b.txt").createNewFile();
        new File(root, "z").mkdir();
        new File(root, "z/c.txt").createNewFile();
        locked.setReadable(false);
        try {
            assumeTrue(locked.list() == null);

            List<String> files = new ArrayList<String>();
            FileUtil.collectFiles(root, files);
            Collections.sort(files);
            assertEquals(2, files.size());
            assertEquals(new File(root, "a.txt").getPath(), files.get(0));
            assertEquals(new File(root, "z/c.txt").getPath(), files.get(1));

            try {
                FileUtil.deleteRecursively(root);
                fail();
            } catch (IOException expected) {
                // the locked folder keeps its file, so it and the tree cannot be deleted
            }
        } finally {
            locked.setReadable(true);
        }
    }
}
