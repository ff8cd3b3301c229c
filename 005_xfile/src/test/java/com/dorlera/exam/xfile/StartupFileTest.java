/*
 * Checks that StartupFile reads a startup exchange file and exposes typed values (names, integers,
 * booleans, font sizes, mask file names) with its defaults, writes itself back, and refuses other
 * signatures. A bad font size fails only when the fonts are asked for, while a non-numeric session
 * time override makes isValid return false.
 */
package com.dorlera.exam.xfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlera.xfile.ExchangeFileException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Test;

public class StartupFileTest {

    /**
     * Fixture with a time adjustment of 5, Reprint TRUE, RescoreValidateItems 1, one quoted and
     * one unquoted font record, and one mask file entry.
     */
    private static final String TEXT = "#+2024/01/31 09:30:00 xmd-start 1\n\n"
        + "[Exam]\nExamName = \"Algebra I\"\nCandidateID = 1234\nTimeLmtAdjust = 5\nReprint = TRUE\n"
        + "RescoreValidateItems = 1\n\n"
        + "[Candidate]\nFirstName = \"Ada\"\nLastName = Lovelace\n\n"
        + "[CustomFontSize]\nFontCount = 2\nFields = \"Name\",\"Size\"\nf1 = \"Large\",\"16\"\nf2 = Small, 10\n\n"
        + "[ItemMasking]\nmask1 = \"Retired.mask\"\n";

    /**
     * Names the file, then parses the text through a BufferedReader.
     */
    private static StartupFile read(String name, String text) throws ExchangeFileException {
        StartupFile file = new StartupFile(name);
        file.read(new BufferedReader(new StringReader(text)));
        return file;
    }

    @Test
    public void readStartupFileAndWriteItBack() throws Exception {
        StartupFile startup = read("start.ini", TEXT);
        assertEquals("Algebra I", startup.getExamName());
        assertEquals(Integer.valueOf(1234), startup.getCandidateID());
        assertEquals("Lovelace", startup.getCandidateLastName());
        // Fonts keep file order, Large then Small, and the unquoted "Small, 10" splits into name
        // and size.
        assertEquals(Arrays.asList("Large", "Small"), new java.util.ArrayList<String>(startup.getAvailableCustomFonts().keySet()));
        assertEquals(Integer.valueOf(10), startup.getAvailableCustomFonts().get("Small"));
        assertEquals(Arrays.asList("Retired.mask"), startup.getAvailableMaskFiles());
        // No exam form is set, so it reads as null until setExamForm gives it "B" for the round
        // trip.
        assertNull(startup.getExamForm());

        startup.setExamForm("B");
        StringWriter out = new StringWriter();
        startup.write(new BufferedWriter(out));
        StartupFile back = read("copy.ini", out.toString());
        assertEquals("B", back.getExamForm());
        assertEquals("Ada", back.getCandidateFirstName());
        assertEquals(startup.getAvailableCustomFonts(), back.getAvailableCustomFonts());
    }

    @Test
    public void valueRules() throws Exception {
        StartupFile startup = read("start.ini", TEXT);
        // The legacy key counts minutes.
        assertEquals(Integer.valueOf(300), startup.getTimeLimitAdjustment());
        assertTrue(startup.isReprint());
        // No Resume key, so the Boolean is null rather than false.
        assertNull(startup.isResume());
        // Only "true" is true; the default applies only to a missing key.
        assertFalse(startup.getRescoreValidateItems());
        assertTrue(startup.getRescoreValidateSections());
        // With no DriverScript key the getter gives "<DriverScript/>".
        assertEquals("<DriverScript/>", startup.getDriverScript());
    }

    @Test
    public void rejectsOtherFilesAndBadFontSizes() throws Exception {
        try {
            // A results signature is refused by the startup reader.
            read("result.txt", "#+2024/01/31 09:30:00 xmd-results 1\n");
            fail();
        } catch (ExchangeFileException expected) {
        }
        // The read succeeds with "10pt"; the error comes only from getAvailableCustomFonts and
        // quotes the font name and the raw value.
        StartupFile startup = read("start.ini", TEXT.replace("Small, 10", "Small, 10pt"));
        try {
            startup.getAvailableCustomFonts();
            fail();
        } catch (ExchangeFileException expected) {
            assertEquals("Size for \"Small\" not an integer: 10pt", expected.getMessage());
        }
    }

    @Test
    public void nonNumericSessionTimeOverrideMakesTheFileInvalid() throws Exception {
        // A non-numeric SessionTimeOverride is read without error, but isValid then returns false.
        StartupFile startup = read("start.ini", TEXT.replace("TimeLmtAdjust = 5\n", "TimeLmtAdjust = 5\nSessionTimeOverride = soon\n"));
        assertFalse(startup.isValid());
    }
}
