/*
 * Checks that ManifestFile reads the manifest.MFT entry of a ZIP archive, collects file types
 * across its sections, finds the ZIP entries listed for a type, and writes sections built in code
 * back into text it can read again. Missing manifests and missing listed entries surface as
 * IOException.
 */
package com.dorlera.exam.xfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorlera.xfile.ExchangeFileSection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManifestFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a ZIP in the temporary folder with manifest.MFT first, then one entry per name whose
     * content is the name itself.
     */
    private File zip(String manifest, String... names) throws IOException {
        File file = this.folder.newFile();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("manifest.MFT"));
        zip.write(manifest.getBytes(StandardCharsets.ISO_8859_1));
        for (String name : names) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(name.getBytes(StandardCharsets.ISO_8859_1));
        }
        zip.close();
        return file;
    }

    /**
     * Two sections, the second with an extra Repeat column; its record key PHOTO.JPG is upper case
     * while the ZIP entry is lower case.
     */
    private static final String MANIFEST = "#+2024/01/31 09:30:00 xmd-manifest 1\n\n"
        + "[Files]\nNFiles = 1\nFields = \"File-Type\",\"Content-Type\",\"Charset\",\"Creator\"\n"
        + "results/a.txt = \"Exam-Result\",\"text/X-Exam-Result\",\"iso-8859-1\",\"driver\"\n\n"
        + "[Files - DM]\nNFiles = 1\nFields = \"File-Type\",\"Content-Type\",\"Charset\",\"Creator\",\"Repeat\"\n"
        + "PHOTO.JPG = \"Photo\",\"image/jpeg\",\"\",\"dm\",\"1\"\n";

    @Test
    public void readManifestFromZipAndWriteOneBack() throws Exception {
        ZipFile zip = new ZipFile(zip(MANIFEST, "results/a.txt", "photo.jpg"));
        try {
            ManifestFile manifest = ManifestFile.readManifest(zip);
            // File types are gathered from both sections.
            assertEquals(new HashSet<String>(Arrays.asList("Exam-Result", "Photo")), manifest.getFileTypes());
            // Record names match entry names in any case.
            assertEquals("photo.jpg", manifest.getZipEntries(zip, "Photo").get(0).getName());
            // The type name itself must match exactly: "photo" finds no entries and gives an empty
            // list rather than an error.
            assertEquals(0, manifest.getZipEntries(zip, "photo").size());
        } finally {
            zip.close();
        }

        ManifestFile manifest = new ManifestFile("out");
        // The result record's value is a five-field comma string ending in Repeat = 1; a second
        // section is added with the biometrics suffix.
        manifest.addResultSection(null).putRecord("result.txt",
            ExamResultFile.MFT_TYPE + "," + ExamResultFile.MFT_CONTENT + "," + ExamResultFile.MFT_CHARSET + ",driver,1");
        manifest.addSection(ManifestFile.SECTION_SUFFIX_BIOMETRICS).putRecord("face.bin", "Biometric,application/octet-stream");
        StringWriter out = new StringWriter();
        manifest.write(new BufferedWriter(out));
        ManifestFile back = new ManifestFile("in");
        back.read(new BufferedReader(new StringReader(out.toString())));
        assertEquals(new HashSet<String>(Arrays.asList("Exam-Result", "Biometric")), back.getFileTypes());
        // The section named by the bare prefix is the one holding the result record, and its
        // Repeat column is found by name.
        ExchangeFileSection files = back.getSection(ManifestFile.SECTION_PREFIX);
        assertEquals("1", files.getRecord("result.txt").getField(files.getFieldIndex(ManifestFile.REPEAT)));
    }

    @Test
    public void missingManifestOrEntryIsAnIOException() throws Exception {
        ZipFile zip = new ZipFile(zip(MANIFEST, "results/a.txt"));
        try {
            ManifestFile.readManifest(zip).getZipEntries(zip, "Photo");
            fail();
        } catch (IOException expected) {
            // The message uses the record key as written in the manifest (PHOTO.JPG) and the
            // archive's name.
            assertEquals("Unable to find manifest entry PHOTO.JPG in ZIP file " + zip.getName(), expected.getMessage());
        } finally {
            zip.close();
        }
        // An archive with no manifest.MFT entry makes readManifest throw IOException.
        File noManifest = this.folder.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(noManifest));
        out.putNextEntry(new ZipEntry("a.txt"));
        out.close();
        zip = new ZipFile(noManifest);
        try {
            ManifestFile.readManifest(zip);
            fail();
        } catch (IOException expected) {
        } finally {
            zip.close();
        }
    }
}
