/*
 * Checks that ExamResultFile parses exchange-file text (a signature line, bracketed sections, key
 * = value records with quoted or unquoted fields), writes it back in a form it can reparse,
 * accepts only some file types and some sections, and feeds FreeMarker templates through
 * ExchangeFileDataModel. Every input is turned into bytes by stream, and render compiles an inline
 * template and applies it to a model.
 */
package com.dorlera.exam.xfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorlera.xfile.ExchangeFileException;
import com.dorlera.xfile.ExchangeFileSection;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import com.dorlera.exam.xfile.model.freemarker.ExchangeFileDataModel;

import freemarker.template.Configuration;
import freemarker.template.Template;

import org.junit.Test;

public class ExamResultFileTest {

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void readResultFileAndWriteItBack() throws Exception {
        // Two differently named alternate address sections are both returned, in file order, so
        // index 1 is the Lyon one.
        ExamResultFile result = new ExamResultFile("result.txt", stream(
            "#+2024/01/31 09:30:00 xmd-results 1\n\n[Exam]\nExamName = \"Algebra I\"\n\n"
            + "[AlternateAddress]\nCity = Paris\n[AlternateAddress2]\nCity = Lyon\n\n"
            + "[ItemData]\nNItems = 2\nFields = \"Name\",\"IsCorrect\"\ni1 = \"Q1\",\"1\"\ni2 = \"Q2\",\"0\"\n"));
        assertEquals("Algebra I", result.getExamSection().getRecord(ExamResultFile.EXAM_Name).getField(0));
        List<?> addresses = result.getAlternateAddressSections();
        assertEquals("Lyon", ((ExchangeFileSection) addresses.get(1)).getRecord(ExamResultFile.ADDRESS_City).getField(0));

        StringWriter out = new StringWriter();
        // Written out and parsed again; the outcome column of record i2 is then found by name
        // through getFieldIndex rather than by position, and its "0" must equal the
        // incorrect-outcome constant.
        result.write(new BufferedWriter(out));
        ExamResultFile back = new ExamResultFile("copy.txt", stream(out.toString()));
        ExchangeFileSection items = back.getItemDataSection();
        assertEquals(2, items.getRecordCount());
        assertEquals(ExamResultFile.ITEM_OUTCOME_INCORRECT,
            items.getRecord("i2").getField(items.getFieldIndex(ExamResultFile.ITEMF_Outcome)));
    }

    @Test
    public void acceptsExceptionFilesButNoOtherType() throws Exception {
        // An exception-type signature is accepted and its Candidate section can be read.
        ExamResultFile exception = new ExamResultFile("exception.txt", stream(
            "#+2024/01/31 09:30:00 xmd-exception 1\n[Candidate]\nFirstName = Ada\n"));
        assertEquals("Ada", exception.getCandidateSection().getRecord("FirstName").getField(0));
        try {
            // A startup signature is refused, and the message names the rejected type.
            new ExamResultFile("start.ini", stream("#+2024/01/31 09:30:00 xmd-start 1\n"));
            fail();
        } catch (ExchangeFileException expected) {
            assertEquals("Invalid ResultFile Signature: xmd-start", expected.getMessage());
        }
        try {
            // A results file holding a [Scores] section must be refused.
            new ExamResultFile("result.txt", stream("#+2024/01/31 09:30:00 xmd-results 1\n[Scores]\n"));
            fail("not in the allowed-section table");
        } catch (ExchangeFileException expected) {
        }
    }

    @Test
    public void resultFileFeedsFreeMarkerTemplate() throws Exception {
        // Unquoted fields separated by a comma and a space still split into Q1 and 1.
        ExamResultFile result = new ExamResultFile("result.txt", stream(
            "#+2024/01/31 09:30:00 xmd-results 1\n[Exam]\nExamName = Algebra\n"
            + "[ItemData]\nNItems = 2\nFields = Name, IsCorrect\ni1 = Q1, 1\ni2 = Q2, 0\n"));
        // ${name} gives the name passed to the constructor, the list walks ItemData records in
        // file order as Name=IsCorrect pairs, and ${ItemData.i2} prints the record's value text
        // "Q2, 0" as it stands after the equals sign.
        assertEquals("result.txt: Algebra Q1=1 Q2=0 Q2, 0", render("${name}: ${Exam.ExamName}<#list ItemData as i>"
            + " ${i.Name}=${i.IsCorrect}</#list> ${ItemData.i2}", new ExchangeFileDataModel(result)));
    }

    @Test
    public void nonAsciiTextIsReadInTheDeclaredCharset() throws Exception {
        // The accented letter is one byte in the stream and must come back as the same character,
        // so the reader decodes in ISO-8859-1.
        ExamResultFile result = new ExamResultFile("result.txt", stream(
            "#+2024/01/31 09:30:00 xmd-results 1\n[Candidate]\nFirstName = Zo\u00e9\n"));
        assertEquals("Zo\u00e9", result.getCandidateSection().getRecord("FirstName").getField(0));
    }

    @Test
    public void templateListsSectionNamesAndEveryRecord() throws Exception {
        // Record key i1 appears twice; the output "A C B" shows that every record is kept, in file
        // order, even when keys repeat.
        ExamResultFile result = new ExamResultFile("result.txt", stream(
            "#+2024/01/31 09:30:00 xmd-results 1\n[Exam]\nExamName = Algebra\n"
            + "[ItemHistory]\nNEntries = 3\nFields = response\ni1 = A\ni2 = C\ni1 = B\n"));
        // The model's keys are the section names only, so the sorted key list prints just Exam and
        // ItemHistory.
        assertEquals("Exam ItemHistory A C B ", render("<#list f?keys?sort as k>${k} </#list>"
            + "<#list f.ItemHistory as h>${h.response} </#list>", Collections.singletonMap("f", new ExchangeFileDataModel(result))));
    }

    /**
     * Builds a fresh FreeMarker configuration for each call, named "report" and set to the 2.3.32
     * compatibility level, and returns the rendered text.
     */
    private static String render(String source, Object model) throws Exception {
        StringWriter out = new StringWriter();
        new Template("report", source, new Configuration(Configuration.VERSION_2_3_32)).process(model, out);
        return out.toString();
    }
}
