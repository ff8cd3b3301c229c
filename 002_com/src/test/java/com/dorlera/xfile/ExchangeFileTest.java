/*
 * Tests reading, writing and format checks of ExchangeFile against a two-section format: a
 * single-valued Info section and counted List sections matched by prefix. Each read goes through
 * the read helper, which caps the accepted signature version, and the rejection tests look for a
 * fragment of the exception message.
 */
package com.dorlera.xfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Test;

public class ExchangeFileTest {

    private static final SectionDescriptor[] FORMAT = {
        new SectionDescriptor("Info", false, false, null),
        new SectionDescriptor("List", true, true, "NEntries")
    };

    private static ExchangeFile read(String text) throws ExchangeFileException {
        ExchangeFile file = new ExchangeFile("test", "xmd-test", FORMAT);
        // Setting version 2 before reading makes read reject any file whose signature version is
        // above 2, as the version 3 case below shows.
        file.getSignature().setVersion(2);
        file.read(new BufferedReader(new StringReader(text)));
        return file;
    }

    private static void assertRejected(String text, String message) {
        try {
            read(text);
            fail("accepted: " + text);
        }
        catch (ExchangeFileException expected) {
            // Only a fragment is matched, since logIOException appends the line number to messages
            // while a file is being read.
            assertTrue(expected.getMessage(), expected.getMessage().contains(message));
        }
    }

    @Test
    public void valuesSurviveWritingAndReading() throws Exception {
        ExchangeFile file = new ExchangeFile("out", "xmd-test", FORMAT);
        ExchangeFileSection info = new ExchangeFileSection(file, "Info", null, null);
        // The quotes and comma survive because quote doubles inner quotes and the reader takes a
        // quoted value as one value.
        info.putRecord("Title", "Say \"hi\", then go");
        file.putSection(info);
        ExchangeFileSection list = new ExchangeFileSection(file, "List - A", "NEntries", new String[] {"Code", "Text"});
        list.appendRecord("one", new String[] {"1", "a,b"});
        // With fields Code and Text, the single value "2" is padded by fitValues to "2" and "".
        list.putRecord("two", "2");
        file.putSection(list);
        StringWriter out = new StringWriter();
        file.write(new BufferedWriter(out));

        ExchangeFile back = read(out.toString());
        assertEquals("xmd-test", back.getSignature().getType());
        assertEquals("Say \"hi\", then go", back.getSection("Info").getRecord("Title").getField(0));
        ExchangeFileSection section = back.getSections("List", true).get(0);
        assertEquals(1, section.getFieldIndex("Text"));
        assertEquals(Arrays.asList("1", "a,b"), section.getRecord("one").getFields());
        assertEquals(Arrays.asList("2", ""), section.getRecord("two").getFields());
    }

    @Test
    public void unquotedValuesAndComments() throws Exception {
        ExchangeFile file = read("#+2024/01/31 09:30:00 xmd-test 1\n\n# a comment\n[Info]\n"
                                 + "Script = <a x=\"1,2\"/>\n\n[List]\nNEntries = 1\nFields = Code, Text\n"
                                 + "x = 7 , seven\n");
        assertEquals("<a x=\"1,2\"/>", file.getSection("Info").getRecord("Script").getField(0));
        assertEquals("seven", file.getSection("List").getRecord("x").getField(1));
        assertNull(file.getSection("Missing"));
    }

    @Test
    public void formatRulesAreEnforced() {
        String sig = "#+2024/01/31 09:30:00 xmd-test 1\n";
        assertRejected("xmd-test 1\n", "Invalid signature");
        assertRejected("#+2024/01/31 09:30:00 xmd-other 1\n", "Invalid signature type");
        assertRejected("#+2024/01/31 09:30:00 xmd-test 3\n", "Unsupported version");
        assertRejected(sig + "[Other]\n", "Unexpected section [Other]");
        assertRejected(sig + "[List]\nx = 1\n", "does not start with NEntries");
        assertRejected(sig + "[List]\nNEntries = 2\nx = 1\n", "holds 1 records, but NEntries = 2");
        // "Fields = A" gives one field, so two values exceed it and fitValues rejects the record.
        assertRejected(sig + "[List]\nNEntries = 1\nFields = A\nx = 1,2\n", "has 2 values, expected 1");
        assertRejected(sig + "x = 1\n", "Record outside of a section");
    }

    @Test
    public void repeatedSectionNeedsGetSections() throws Exception {
        // Both Info sections are kept because read adds sections without replacing them, so
        // getSection finds two and throws.
        ExchangeFile file = read("#+2024/01/31 09:30:00 xmd-test 1\n[Info]\na = 1\n[Info]\na = 2\n");
        assertEquals(2, file.getSections("Info", false).size());
        try {
            file.getSection("Info");
            fail();
        }
        catch (ExchangeFileException expected) {
        }
    }
}
