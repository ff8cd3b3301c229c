/*
 * Checks that an archive task whose copy cannot be written fails and leaves no registry entry. The
 * test builds an installation around a temporary root, with separate temp and results folders. It
 * writes a pending answer file into temp and then deletes the results folder before running the
 * task. The task must then throw rather than return a file, and the registry must have no entry
 * for the pending file.
 */
package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vue.exam.core.EncryptionManager;
import vue.exam.core.script.api.Installation;
import vue.exam.driver.info.EventInfo;
import vue.exam.driver.info.InstallationDirectories;

public class ArchiveTaskTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCopyThatCannotBeWrittenFailsInsteadOfReturningTheUnwrittenResult() throws Exception {
        final File root = folder.getRoot();
        final File temp = folder.newFolder("temp");
        final File results = folder.newFolder("results");
        // Every directory is the root except results, passed fifth, and temp, passed last.
        final Installation install = new InstallationDirectories(root, root, root, root, results, root, root, temp);
        final File pending = new File(temp, "answer.txt");
        Files.write(pending.toPath(), "an answer".getBytes(StandardCharsets.UTF_8));
        final ArchiveRegistry registry = new ArchiveRegistry(install, new EventInfo(1));
        final ArchiveTask task = new ArchiveTask("answer.txt", install, false, null, registry, "category", "group",
                new EncryptionManager());

        // With the results folder removed, the copy has no destination.
        assertTrue(results.delete());
        try {
            final File result = task.call();
            // If the task returns instead of throwing, the failure message reports the returned
            // file and whether it exists.
            fail("returned " + result + ", which exists: " + result.exists());
        } catch (final RuntimeException e) {
            // the copy failed
        }
        // A failed copy must not leave the pending file registered.
        assertNull(registry.getEntry(pending));
    }
}
