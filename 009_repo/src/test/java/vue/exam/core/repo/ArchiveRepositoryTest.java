/*
 * Exercises the archive repository through RepositoryFactory in a fresh temporary folder. Most
 * tests start from buildArchive, which adds two named node entries and one anonymous image entry,
 * then reopen the file read-only (false) or writable (true). They check listings, lookups, IDs,
 * copying, name rules, errors and file search. An entry is written by filling and closing its
 * output stream and then closing the entry. It is read by taking its contents and then closing it.
 */
package vue.exam.core.repo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveRepositoryTest {

    /**
     * JUnit's TemporaryFolder gives each test a new directory and deletes it afterwards, so every
     * archive here starts from nothing.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The output stream is closed before the entry itself.
     */
    private static void write(final Entry entry, final String text) throws IOException {
        final OutputStream out = entry.getOutputStream();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
        entry.close();
    }

    /**
     * The contents are decoded as UTF-8, matching how write encodes them.
     */
    private static String read(final Entry entry) {
        final String text = new String(entry.readContents(), StandardCharsets.UTF_8);
        entry.close();
        return text;
    }

    /** Builds an archive with two nodes and an image through the factory. */
    private File buildArchive() throws IOException {
        // Entries get IDs in the order they are added, named and anonymous alike: Main is 1, One
        // is 2 and the image is 3. Later tests rely on these numbers.
        final File file = new File(this.folder.getRoot(), "exam.repo");
        final Repository repository = RepositoryFactory.createRepository(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        // The names hold '/', ':' and '\' so that the tests show such characters survive storage
        // as zip entry names.
        write(repository.addEntry("node", "assessment/Main:1"), "<assessment name='Main'/>");
        write(repository.addEntry("node", "section\\One"), "<section name='One'/>");
        write(repository.addAnonymousEntry("image"), "GIF89a");
        repository.close();
        return file;
    }

    @Test
    public void openArchiveAndReadNodesBack() throws IOException {
        final File file = this.buildArchive();

        // Passing false opens the archive read-only, as isWritable confirms.
        final Repository repository = RepositoryFactory.openRepository(file, false, null);
        assertTrue(repository instanceof ArchiveRepository);
        assertFalse(repository.isWritable());
        // Types are listed in the order of their first use.
        assertArrayEquals(new String[] { "node", "image" }, repository.listTypes());
        // Names come back decoded from the zip entry names, in the order they were added.
        assertArrayEquals(new String[] { "assessment/Main:1", "section\\One" }, repository.listEntryNames("NODE"));
        // "Assessment/main:1" differs in case from the stored name yet finds the entry, so the
        // name lookup does not depend on case either.
        assertEquals("<assessment name='Main'/>", read(repository.openEntry("node", "Assessment/main:1")));
        final int id = repository.getEntryID("node", "section\\One");
        assertEquals(2, id);
        final Entry section = repository.openEntry(id);
        final InputStream in = section.getInputStream();
        // The entry's input stream reports its whole length as available.
        assertEquals(section.getLength(), in.available());
        in.close();
        assertEquals("<section name='One'/>", read(section));
        // The single image ID is 3, the anonymous entry added third.
        assertEquals("GIF89a", read(repository.openEntry(repository.listEntryIDs("image")[0])));
        repository.close();
        assertFalse(repository.isOpen());
    }

    /**
     * Reopening for writing continues the ID count. The new named entry gets 4 and the next
     * anonymous entry gets 5.
     */
    @Test
    public void reopenedArchiveKeepsIdsAndAnonymousEntriesApart() throws IOException {
        final File file = this.buildArchive();

        Repository repository = RepositoryFactory.openRepository(file, true, null);
        final Entry added = repository.addEntry("node", "item");
        assertEquals(4, added.getID());
        write(added, "<item/>");
        write(repository.addAnonymousEntry("image"), "PNG");
        repository.close();

        repository = RepositoryFactory.openRepository(file, false, null);
        // The image IDs are compared as sets because only their membership is asserted, not their
        // order.
        assertEquals(new HashSet<Integer>(Arrays.asList(3, 5)), ids(repository.listEntryIDs("image")));
        assertEquals(new HashSet<String>(Arrays.asList("GIF89a", "PNG")), new HashSet<String>(Arrays.asList(
            read(repository.openEntry(3)), read(repository.openEntry(5)))));
        assertEquals("<item/>", read(repository.openEntry("node", "item")));
        repository.close();
    }

    private static HashSet<Integer> ids(final int[] ids) {
        final HashSet<Integer> set = new HashSet<Integer>();
        for (final int id : ids) {
            set.add(id);
        }
        return set;
    }

    /**
     * The target type is named in lower case, and that name is accepted. The transformer copies
     * every entry except images, so the copy holds only the node type.
     */
    @Test
    public void copyTakesOverEntriesWithTheirIds() throws IOException {
        final Repository source = RepositoryFactory.openRepository(this.buildArchive(), false, null);
        final File file = new File(this.folder.getRoot(), "copy.repo");
        final Repository copy = RepositoryFactory.createRepository(file, null, "archiverepository");
        copy.copy(source, new VerbatimTransformer() {
            @Override
            public boolean isCopied(final Entry entry) {
                return !"image".equals(entry.getType());
            }
        });
        source.close();
        copy.close();

        final Repository repository = RepositoryFactory.openRepository(file, false, null);
        assertArrayEquals(new String[] { "node" }, repository.listTypes());
        // The copied section keeps ID 2 from the source.
        assertEquals("<section name='One'/>", read(repository.openEntry(2)));
        repository.close();
    }

    /**
     * A null transformer copies all entries. Adding new ones after the copy leaves the copied ones
     * in place, so there are 1 + 1 = 2 images and ID 1 still reads back.
     */
    @Test
    public void entriesAddedAfterACopyKeepTheCopiedOnes() throws IOException {
        final Repository source = RepositoryFactory.openRepository(this.buildArchive(), false, null);
        final Repository copy = RepositoryFactory.createRepository(new File(this.folder.getRoot(), "copy.repo"), null, RepositoryFactory.ARCHIVE_REPOSITORY);
        copy.copy(source, null);
        source.close();
        write(copy.addEntry("node", "item"), "<item/>");
        write(copy.addAnonymousEntry("image"), "PNG");
        assertEquals("<assessment name='Main'/>", read(copy.openEntry(1)));
        assertEquals(2, copy.listEntryIDs("image").length);
        copy.close();
    }

    /**
     * A name containing "-!-" is expected to come back unchanged from the archive.
     */
    @Test
    public void aNameHoldingTheDelimiterComesBackWhole() throws IOException {
        final File file = new File(this.folder.getRoot(), "names.repo");
        final Repository written = RepositoryFactory.createRepository(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        write(written.addEntry("node", "a-!-b"), "<item/>");
        written.close();

        final Repository repository = RepositoryFactory.openRepository(file, false, null);
        assertArrayEquals(new String[] { "a-!-b" }, repository.listEntryNames("node"));
        repository.close();
    }

    /**
     * The archive rejects several things. A name that differs only in case is a duplicate and
     * raises AlreadyExistsException. A name starting "int." raises IllegalArgumentException.
     * Opening a missing name throws EntryNotFoundException, while getEntryID returns 0 for it.
     * Adding to a read-only archive raises IllegalStateException.
     */
    @Test
    public void rejectsWhatTheArchiveCannotHold() throws IOException {
        final Repository repository = RepositoryFactory.openRepository(this.buildArchive(), true, null);
        try {
            repository.addEntry("NODE", "Section\\one");
            fail("names differing only in case are one entry");
        } catch (final AlreadyExistsException expected) {
        }
        try {
            repository.addEntry("node", "int.anon.7");
            fail("int. is reserved for anonymous entries");
        } catch (final IllegalArgumentException expected) {
        }
        try {
            repository.openEntry("node", "missing");
            fail();
        } catch (final EntryNotFoundException expected) {
        }
        assertEquals(0, repository.getEntryID("node", "missing"));
        repository.close();

        final Repository readOnly = RepositoryFactory.openRepository(this.buildArchive(), false, null);
        try {
            readOnly.addEntry("node", "other");
            fail("read-only");
        } catch (final IllegalStateException expected) {
        }
        readOnly.close();
    }

    /**
     * A missing file gives RepositoryNotFoundException. A file that is not a zip gives a
     * RepositoryException whose message contains "unrecognized format". Creating a
     * "FolderRepository" over an existing plain file gives IllegalArgumentException.
     */
    @Test
    public void factoryRefusesMissingAndForeignFiles() throws IOException {
        try {
            RepositoryFactory.openRepository(new File(this.folder.getRoot(), "none.repo"), false, null);
            fail();
        } catch (final RepositoryNotFoundException expected) {
        }
        final File text = this.folder.newFile("plain.txt");
        final OutputStream out = new FileOutputStream(text);
        out.write("not a zip".getBytes(StandardCharsets.US_ASCII));
        out.close();
        try {
            RepositoryFactory.openRepository(text, false, null);
            fail();
        } catch (final RepositoryException expected) {
            assertTrue(expected.getMessage().contains("unrecognized format"));
        }
        try {
            RepositoryFactory.createRepository(text, null, "FolderRepository");
            fail();
        } catch (final IllegalArgumentException expected) {
        }
    }

    @Test
    public void searchStrategyLocatesExternalRepository() throws IOException {
        final File file = this.buildArchive();
        // The strategy scans the files beside the archive and returns the first one the criteria
        // match, or null if none does.
        final SearchStrategy inFolder = new SearchStrategy() {
            public File find(final SearchCriteria<File> criteria) {
                for (final File candidate : file.getParentFile().listFiles()) {
                    if (criteria.matches(candidate)) {
                        return candidate;
                    }
                }
                return null;
            }
        };
        // The strategy is supplied only for the REPOSITORY resource type.
        final SearchStrategies strategies = new SearchStrategies() {
            public SearchStrategy getStrategy(final ResourceType type) {
                return ResourceType.REPOSITORY == type ? inFolder : null;
            }
        };
        // The unchecked warning comes from creating the generic varargs array for ChainedCriteria.
        // The chain finds exam.repo although no other.repo exists, and "EXAM.REPO" matches it
        // despite the difference in case.
        @SuppressWarnings("unchecked")
        final Repository repository = RepositoryFactory.openRepository(strategies,
            new ChainedCriteria<File>(new FileNameCriteria("other.repo"), new FileNameCriteria("EXAM.REPO")));
        // A repository found this way is opened read-only.
        assertEquals(file, repository.getPath());
        assertFalse(repository.isWritable());
        repository.close();
        try {
            // A criterion with a subfolder path matches none of the scanned files, so the search
            // raises RepositoryNotFoundException.
            RepositoryFactory.openRepository(strategies, new FileNameCriteria("sub/exam.repo"));
            fail();
        } catch (final RepositoryNotFoundException expected) {
        }
    }
}
