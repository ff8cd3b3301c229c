package com.dorlera.xfile;

import com.dorlera.util.Date;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A text file exchanged with other programs: a signature line naming the type and version of the
 * file, followed by sections of records.
 * <pre>
 * #+2024/01/31 09:30:00 xmd-mask 1
 *
 * # comment
 * [Items]
 * NItems = 1
 * Fields = "Reason","OverrideAllowed"
 * {guid} = "MISC","false"
 * </pre>
 * Values are written in double quotes, a quote inside doubled. When read, a value may also stand
 * without quotes: in a section with fields it then ends at the next comma, otherwise it is the
 * rest of the line. The format of a type of file, given by its {@link SectionDescriptor}s, names
 * the sections the file may hold and which of them are lists with a count record.
 */
public class ExchangeFile {

private static final Logger LOG = Logger.getLogger(ExchangeFile.class);

private final String name;
private final String type;
private final SectionDescriptor[] descriptors;
private final List<ExchangeFileSection> sections = new ArrayList<ExchangeFileSection>();
private ExchangeFileSignature signature;
private BufferedReader reader;
private BufferedWriter writer;
private int lineNumber;

/**
 * Creates a file whose type and format are chosen by {@link #selectFormat()} when it is read.
 * @param name The name of the file, used in messages.
 */
public ExchangeFile(String name) {
    this(name, null, null);
}

/**
 * @param name The name of the file, used in messages.
 * @param type The signature type of the file.
 * @param descriptors The sections the file may hold.
 */
public ExchangeFile(String name, String type, SectionDescriptor[] descriptors) {
    this.name = name;
    this.type = type;
    this.descriptors = descriptors;
    this.signature = new ExchangeFileSignature(this, type, 0, Date.now());
}

private static SectionDescriptor findDescriptor(SectionDescriptor[] format, String sectionName) {
    for (SectionDescriptor descriptor : format) {
        if (descriptor.matches(sectionName)) {
            return descriptor;
        }
    }
    return null;
}

public String getName() {
    return this.name;
}

/**
 * Returns the only section called <code>name</code>, or null if there is none.
 * @throws ExchangeFileException If the file holds more than one section of that name.
 */
public ExchangeFileSection getSection(String name) throws ExchangeFileException {
    List<ExchangeFileSection> found = getSections(name, false);
    if (found.size() > 1) {
        throw logException("More than one section [" + name + "]; " + found.size() + " found");
    }
    return found.isEmpty() ? null : found.get(0);
}

/**
 * Returns the sections called <code>name</code>, in file order.
 * @param name The section name, or null for every section.
 * @param prefix True to take every section whose name starts with <code>name</code>.
 */
public List<ExchangeFileSection> getSections(String name, boolean prefix) {
    List<ExchangeFileSection> found = new ArrayList<ExchangeFileSection>();
    for (ExchangeFileSection section : this.sections) {
        if (name == null
            || (prefix ? section.getName().startsWith(name) : section.getName().equals(name))) {
            found.add(section);
        }
    }
    return found;
}

public ExchangeFileSignature getSignature() {
    return this.signature;
}

/**
 * Logs a failure of this file and returns the exception to throw for it.
 */
public ExchangeFileException logException(String message) {
    LOG.error(this.name + ": " + message);
    return new ExchangeFileException(message);
}

/**
 * Logs a failure while reading or writing this file and returns the exception to throw for it.
 * While reading, the message gives the number of the line read last.
 */
public ExchangeFileException logIOException(String message) {
    if (this.reader != null && this.lineNumber > 0) {
        message = message + " (line " + this.lineNumber + ")";
    }
    return logException(message);
}

/**
 * Writes an empty line.
 */
protected void newLine() throws ExchangeFileException {
    try {
        this.writer.newLine();
    }
    catch (IOException ex) {
        throw logIOException("Write failed: " + ex.getMessage());
    }
}

/**
 * Splits a list of values, quoted or not, at the commas between them.
 */
static List<String> parseValues(String text) throws IllegalArgumentException {
    List<String> values = new ArrayList<String>();
    int length = text.length();
    int i = 0;
    while (true) {
        while (i < length && text.charAt(i) == ' ') {
            i++;
        }
        if (i < length && text.charAt(i) == '"') {
            StringBuilder value = new StringBuilder();
            i++;
            while (true) {
                if (i >= length) {
                    throw new IllegalArgumentException("Unterminated quote: " + text);
                }
                char c = text.charAt(i++);
                if (c == '"') {
                    if (i < length && text.charAt(i) == '"') {
                        value.append('"');
                        i++;
                    }
                    else {
                        break;
                    }
                }
                else {
                    value.append(c);
                }
            }
            while (i < length && text.charAt(i) == ' ') {
                i++;
            }
            if (i < length && text.charAt(i) != ',') {
                throw new IllegalArgumentException("Text after quoted value: " + text);
            }
            values.add(value.toString());
        }
        else {
            int end = text.indexOf(',', i);
            if (end < 0) {
                end = length;
            }
            values.add(text.substring(i, end).trim());
            i = end;
        }
        if (i >= length) {
            return values;
        }
        i++; // Skip the comma.
    }
}

/**
 * Adds <code>section</code>, replacing a section of the same name.
 */
public void putSection(ExchangeFileSection section) {
    for (int i = 0; i < this.sections.size(); i++) {
        if (this.sections.get(i).getName().equals(section.getName())) {
            this.sections.set(i, section);
            return;
        }
    }
    this.sections.add(section);
}

/**
 * Writes values in double quotes, separated by commas.
 */
static String quote(List<String> values) {
    StringBuilder text = new StringBuilder();
    for (String value : values) {
        if (text.length() > 0) {
            text.append(',');
        }
        text.append('"').append(value == null ? "" : value.replace("\"", "\"\"")).append('"');
    }
    return text.toString();
}

/**
 * Reads the signature and sections of the file, replacing the sections held. The signature type
 * must be one that {@link #selectFormat()} accepts, and its version no higher than the version
 * set before reading (0 accepts any version).
 * @param in The reader, left open.
 * @throws ExchangeFileException If the file cannot be read or breaks its format.
 */
public void read(BufferedReader in) throws ExchangeFileException {
    int version = this.signature.getVersion();
    this.reader = in;
    this.lineNumber = 0;
    try {
        this.signature = new ExchangeFileSignature(this);
        if (version > 0 && this.signature.getVersion() > version) {
            throw logIOException("Unsupported version " + this.signature.getVersion()
                                 + " of " + this.signature.getType() + ", expected " + version);
        }
        SectionDescriptor[] format = selectFormat();
        this.sections.clear();
        ExchangeFileSection section = null;
        int count = -1;
        boolean fieldsAllowed = false;
        String line;
        while ((line = readLine()) != null) {
            String text = line.trim();
            if (text.length() == 0 || text.startsWith("#")) {
                continue;
            }
            if (text.startsWith("[")) {
                if (!text.endsWith("]")) {
                    throw logIOException("Invalid section header: \"" + text + "\"");
                }
                checkCount(section, count);
                String sectionName = text.substring(1, text.length() - 1).trim();
                String countName = null;
                if (format != null) {
                    SectionDescriptor descriptor = findDescriptor(format, sectionName);
                    if (descriptor == null) {
                        throw logIOException("Unexpected section [" + sectionName + "]");
                    }
                    countName = descriptor.isCounted() ? descriptor.getCountName() : null;
                }
                section = new ExchangeFileSection(this, sectionName, countName, null);
                this.sections.add(section);
                count = -1;
                fieldsAllowed = true;
                continue;
            }
            if (section == null) {
                throw logIOException("Record outside of a section: \"" + text + "\"");
            }
            int equals = text.indexOf('=');
            if (equals < 1) {
                throw logIOException("Invalid record: \"" + text + "\"");
            }
            String recordName = text.substring(0, equals).trim();
            String value = text.substring(equals + 1).trim();
            try {
                if (section.getCountName() != null && count < 0) {
                    // The count record comes first in a list section.
                    if (!section.getCountName().equals(recordName)) {
                        throw logIOException("[" + section.getName() + "] does not start with "
                                             + section.getCountName());
                    }
                    count = Integer.parseInt(parseValues(value).get(0));
                    if (count < 0) {
                        throw new NumberFormatException(value);
                    }
                }
                else if (fieldsAllowed && ExchangeFileSection.FIELDS_RECORD.equals(recordName)) {
                    // The field names may only follow the header and count.
                    section.setFieldNames(parseValues(value));
                    fieldsAllowed = false;
                }
                else if (section.getFieldCount() > 0) {
                    fieldsAllowed = false;
                    section.readRecord(recordName, parseValues(value));
                }
                else {
                    fieldsAllowed = false;
                    // A single value is the rest of the line, commas included, unless quoted.
                    List<String> values = value.startsWith("\"") ? parseValues(value) : null;
                    section.readRecord(recordName, new ArrayList<String>(Collections.singletonList(
                        (values != null && values.size() == 1) ? values.get(0) : value)));
                }
            }
            catch (NumberFormatException ex) {
                throw logIOException("Invalid count: \"" + text + "\"");
            }
            catch (IllegalArgumentException ex) {
                throw logIOException(ex.getMessage());
            }
        }
        checkCount(section, count);
    }
    finally {
        this.reader = null;
    }
}

/**
 * Checks that a list section held as many records as its count record said.
 */
private void checkCount(ExchangeFileSection section, int count) throws ExchangeFileException {
    if (section == null || section.getCountName() == null) {
        return;
    }
    if (count < 0) {
        throw logIOException("[" + section.getName() + "] lacks its count " + section.getCountName());
    }
    if (count != section.getRecordCount()) {
        throw logIOException("[" + section.getName() + "] holds " + section.getRecordCount()
                             + " records, but " + section.getCountName() + " = " + count);
    }
}

/**
 * Reads the next line of the file being read.
 * @return The line, or null at the end of the file.
 */
protected String readLine() throws ExchangeFileException {
    try {
        String line = this.reader.readLine();
        if (line != null) {
            this.lineNumber++;
        }
        return line;
    }
    catch (IOException ex) {
        throw logIOException("Read failed: " + ex.getMessage());
    }
}

/**
 * Returns the sections a file of the type read may hold. This checks the signature type against
 * the type given at construction; files that accept other types override it.
 * @throws ExchangeFileException If the signature type is not accepted.
 */
protected SectionDescriptor[] selectFormat() throws ExchangeFileException {
    if (this.type != null && !this.type.equals(this.signature.getType())) {
        throw logIOException("Invalid signature type: " + this.signature.getType() + ", expected " + this.type);
    }
    return this.descriptors;
}

/**
 * Writes the signature and the sections of the file.
 * @param out The writer, flushed and left open.
 * @throws ExchangeFileException If writing fails.
 */
public void write(BufferedWriter out) throws ExchangeFileException {
    this.writer = out;
    try {
        this.signature.write();
        for (ExchangeFileSection section : this.sections) {
            section.write();
        }
        out.flush();
    }
    catch (IOException ex) {
        throw logIOException("Write failed: " + ex.getMessage());
    }
    finally {
        this.writer = null;
    }
}

/**
 * Writes <code>line</code> and a line break.
 */
protected void writeLine(String line) throws ExchangeFileException {
    try {
        this.writer.write(line);
        this.writer.newLine();
    }
    catch (IOException ex) {
        throw logIOException("Write failed: " + ex.getMessage());
    }
}

}
