/*
 * Checks that PublicationInformationFile reads the ATTRIBUTES.INF entry of its ZIP (language, exam
 * version with its forms, and an item list), copies out the EXAMDEF.DAT entry, and rewrites the
 * archive in place with changed attributes and a new definition. It also checks that malformed
 * attributes make readAttributes throw IllegalStateException, and that a failed write leaves only
 * the original file in the folder.
 */
package com.dorlera.exam.xfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vue.core.util.ScopedUID;

public class PublicationInformationFileTest {

    private static final String EXAM = "0f8fad5b-d9cb-469f-a165-70867728950e";
    private static final String ITEM_A = "1b4e28ba-2fa1-11d2-883f-0016d3cca427";
    private static final String ITEM_B = "7c9e6679-7425-40de-944b-e07fc1f90ae7";
    private static final String MASTER = "a8098c1a-f86e-11da-bd1a-00112444be1e";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds attribute text declaring two items with the fields ItemMasterGUID, Scored and
     * ExposureLimit; the caller supplies the item records.
     */
    private static String attributes(String items) {
        return "#+2024/01/31 09:30:00 xpub-info 1\n\n"
            + "[ExamLanguage]\nLanguage = \"en\"\nTranslatedTitle = \"Algebra\"\n\n"
            + "[ExamVersion]\nExamGUID = " + EXAM + "\nForms = \"A B\"\n\n"
            + "[Items]\nNItems = 2\nFields = \"ItemMasterGUID\",\"Scored\",\"ExposureLimit\"\n" + items;
    }

    /**
     * Always writes exam.pif at the folder root, so a later call replaces the earlier archive at
     * the same path.
     */
    private File pif(String attributes) throws IOException {
        File file = new File(this.folder.getRoot(), "exam.pif");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("ATTRIBUTES.INF"));
        zip.write(attributes.getBytes(StandardCharsets.ISO_8859_1));
        zip.putNextEntry(new ZipEntry("EXAMDEF.DAT"));
        zip.write("definition".getBytes(StandardCharsets.ISO_8859_1));
        zip.close();
        return file;
    }

    /**
     * Copies the definition entry into memory and decodes it as ISO-8859-1.
     */
    private static String definition(PublicationInformationFile pif) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pif.copyExamDefinition(out);
        return out.toString("ISO-8859-1");
    }

    @Test
    public void readPublicationInformationAndWriteItBack() throws Exception {
        // ITEM_B is listed first with Scored 0 and no exposure limit; ITEM_A has Scored -1 and
        // limit 3.
        File path = pif(attributes(ITEM_B + " = " + MASTER + ",0,\n" + ITEM_A + " = " + MASTER + ",-1,3\n"));
        PublicationInformationFile pif = new PublicationInformationFile(path);
        pif.readAttributes();
        assertEquals("en", pif.getLanguageCode());
        assertEquals(new ScopedUID(EXAM), pif.getExamGUID());
        assertEquals(Arrays.asList("A", "B"), pif.getFormNames());
        // getFormNames split "A B" on the space into two names.
        List<PublicationInformationFile.Item> items = pif.getItemList();
        // Sorted by GUID.
        assertEquals(ITEM_A, items.get(0).toString());
        // Scored -1 on ITEM_A reads as scored, and ITEM_B's empty limit reads as null.
        assertTrue(items.get(0).isScored());
        assertEquals(Integer.valueOf(3), items.get(0).getExposures());
        assertNull(items.get(1).getExposures());
        assertEquals("definition", definition(pif));
        assertFalse(pif.hasScoringInformationFile());

        pif.setLanguageCode("fr");
        // The item list is replaced by one scored item with limit 5, and write rewrites the
        // archive at the same path with the new definition.
        pif.setItemList(new PublicationInformationFile.Item[] {
            new PublicationInformationFile.Item(new ScopedUID(ITEM_B), new ScopedUID(MASTER), true, 5) });
        pif.write(new ByteArrayInputStream("new definition".getBytes(StandardCharsets.ISO_8859_1)));

        PublicationInformationFile back = new PublicationInformationFile(path);
        back.readAttributes();
        assertEquals("fr", back.getLanguageCode());
        // The translated title survives the rewrite although only the language was changed.
        assertEquals("Algebra", back.getTranslatedTitle());
        assertEquals(1, back.getItemList().size());
        assertEquals(Integer.valueOf(5), back.getItemList().get(0).getExposures());
        assertEquals("new definition", definition(back));
    }

    @Test
    public void badAttributesAreRefused() throws Exception {
        // Each case breaks one rule: Scored "yes", limit "many", or the whole ExamVersion section
        // removed by the regex, which deletes from "[ExamVersion]" up to the next "[".
        String[] broken = {
            attributes(ITEM_A + " = " + MASTER + ",yes,\n" + ITEM_B + " = " + MASTER + ",0,\n"),
            attributes(ITEM_A + " = " + MASTER + ",1,many\n" + ITEM_B + " = " + MASTER + ",0,\n"),
            attributes(ITEM_A + " = " + MASTER + ",1,\n" + ITEM_B + " = " + MASTER + ",0,\n").replaceAll("\\[ExamVersion\\][^\\[]*", "")
        };
        for (String attributes : broken) {
            // Each pass rewrites the same exam.pif with the next broken text.
            PublicationInformationFile pif = new PublicationInformationFile(pif(attributes));
            try {
                pif.readAttributes();
                fail(attributes);
            } catch (IllegalStateException expected) {
            }
        }
    }

    @Test
    public void failedWriteLeavesNoTemporaryFile() throws Exception {
        File path = pif(attributes(ITEM_B + " = " + MASTER + ",0,\n" + ITEM_A + " = " + MASTER + ",-1,3\n"));
        PublicationInformationFile pif = new PublicationInformationFile(path);
        pif.readAttributes();
        // The scoring file is registered and then deleted, so write must throw
        // IllegalStateException.
        File scoring = this.folder.newFile("scoring.inf");
        pif.setScoringInformationFile(scoring);
        scoring.delete();
        try {
            pif.write(new ByteArrayInputStream("new definition".getBytes(StandardCharsets.ISO_8859_1)));
            fail();
        } catch (IllegalStateException expected) {
        }
        // After the failed write the folder holds only exam.pif, with no other file left behind.
        assertEquals(Arrays.asList("exam.pif"), Arrays.asList(this.folder.getRoot().list()));
    }
}
