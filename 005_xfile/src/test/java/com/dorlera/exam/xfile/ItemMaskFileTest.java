/*
 * Checks that ItemMaskFile reads each masked item's GUID, reason, override flag and exam version
 * from its records, adds items, writes itself out and reads back what it wrote. It also checks
 * that malformed values fail only when their getter is called, and that a non-mask signature is
 * refused at retrieval.
 */
package com.dorlera.exam.xfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlera.xfile.ExchangeFileException;
import com.dorlera.xfile.ExchangeFileRecord;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.junit.Test;

import vue.core.util.ScopedUID;

public class ItemMaskFileTest {

    /**
     * Record keys for the masked items, parsed into ScopedUID values by the code under test.
     */
    private static final String G1 = "0f8fad5b-d9cb-469f-a165-70867728950e";
    private static final String G2 = "7c9e6679-7425-40de-944b-e07fc1f90ae7";

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void readMaskFileAndWriteItBack() throws Exception {
        // The exam version field is declared but its value is empty, which the getter returns as
        // null.
        ItemMaskFile mask = ItemMaskFile.retrieve(stream("#+2024/01/31 09:30:00 xmd-itemmask 1\n\n[Items]\nNItems = 1\n"
            + "Fields = \"Reason\",\"OverrideAllowed\",\"X-ExamVersionID\"\n" + G1 + " = \"MISC\",\"TRUE\",\"\"\n"), "old.mask");
        ExchangeFileRecord record = mask.getRecords().next();
        assertEquals(new ScopedUID(G1), mask.getItemGUID(record));
        assertEquals(ItemMaskReason.MISC, mask.getMaskedReason(record));
        assertTrue(mask.isOverrideAllowed(record));
        assertNull(mask.getExamVersionID(record));
        // The file declares the exam version field, so every added item must give one.
        try {
            // With the version field declared, adding an item with a null version throws, while
            // the same call with 42 succeeds.
            mask.addItem(new ScopedUID(G2), ItemMaskReason.MISC, false, null);
            fail();
        } catch (ExchangeFileException expected) {
        }
        mask.addItem(new ScopedUID(G2), ItemMaskReason.MISC, false, 42);

        StringWriter out = new StringWriter();
        mask.write(new BufferedWriter(out));
        // After the round trip the added item is the second record, with version 42 and override
        // false.
        ItemMaskFile back = ItemMaskFile.retrieve(stream(out.toString()), "new.mask");
        Iterator<ExchangeFileRecord> records = back.getRecords();
        records.next();
        ExchangeFileRecord added = records.next();
        assertEquals(Integer.valueOf(42), back.getExamVersionID(added));
        assertFalse(back.isOverrideAllowed(added));
    }

    @Test
    public void newFileWithoutVersionFieldAndBadValues() throws Exception {
        // A file built with false as its second argument accepts an item with a null version, and
        // reading it back gives null.
        ItemMaskFile mask = new ItemMaskFile("new.mask", false);
        mask.addItem(new ScopedUID(G1), ItemMaskReason.MISC, true, null);
        StringWriter out = new StringWriter();
        mask.write(new BufferedWriter(out));
        // The written text starts with the "#+" marker and carries the signature type followed by
        // " 1".
        assertTrue(out.toString().startsWith("#+"));
        assertTrue(out.toString().contains(" " + ItemMaskFile.SIG_TYPE + " 1"));
        ItemMaskFile back = ItemMaskFile.retrieve(stream(out.toString()), "new.mask");
        assertNull(back.getExamVersionID(back.getRecords().next()));

        // Retrieval accepts the "xmd-mask" signature and values that cannot be parsed; the
        // lower-case reason "misc" fails later, though "MISC" was accepted above.
        ItemMaskFile bad = ItemMaskFile.retrieve(stream("#+2024/01/31 09:30:00 xmd-mask 1\n[Items]\nNItems = 1\n"
            + "Fields = Reason, OverrideAllowed, X-ExamVersionID\nnot-a-guid = misc, true, x\n"), "bad.mask");
        ExchangeFileRecord record = bad.getRecords().next();
        // Each pass calls one getter (GUID, reason, then version) and each must throw on this
        // record.
        for (int check = 0; check < 3; check++) {
            try {
                switch (check) {
                    case 0: bad.getItemGUID(record); break;
                    case 1: bad.getMaskedReason(record); break;
                    default: bad.getExamVersionID(record); break;
                }
                fail("check " + check);
            } catch (ExchangeFileException expected) {
            }
        }
        try {
            // A startup signature is refused, with a message naming the rejected type.
            ItemMaskFile.retrieve(stream("#+2024/01/31 09:30:00 xmd-start 1\n"), "start.ini");
            fail();
        } catch (ExchangeFileException expected) {
            assertEquals("Invalid Item Mask File Signature: xmd-start", expected.getMessage());
        }
    }
}
