package com.dorlera.xfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named section of an exchange file: a list of records, optionally preceded by a count record
 * and the names of the fields that every record holds. Written as
 * <pre>
 * [Items]
 * NItems = 1
 * Fields = "Reason","OverrideAllowed"
 * {guid} = "MISC","false"
 * </pre>
 * A section without field names holds one value per record ("Language = "en"").
 */
public class ExchangeFileSection {

/**
 * The records of a section that does not exist.
 */
public static final List<ExchangeFileRecord> EMPTY_RECORDS = Collections.<ExchangeFileRecord>emptyList();

/**
 * Name of the record that declares the field names of a section.
 */
static final String FIELDS_RECORD = "Fields";

private final ExchangeFile xfile;
private final String name;
private final String countName;
private List<String> fieldNames;
private final List<ExchangeFileRecord> records = new ArrayList<ExchangeFileRecord>();

/**
 * @param xfile The file the section belongs to.
 * @param name The name of the section.
 * @param countName The name of the count record, or null if the section has none.
 * @param fields The names of the fields of every record, or null for one unnamed value.
 */
public ExchangeFileSection(ExchangeFile xfile, String name, String countName, String[] fields) {
    this.xfile = xfile;
    this.name = name;
    this.countName = countName;
    this.fieldNames = (fields == null) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(fields));
}

/**
 * Adds a record at the end of the section, after any record of the same name.
 * @throws ExchangeFileException If the number of values differs from the number of fields.
 */
public void appendRecord(String name, String[] values) throws ExchangeFileException {
    int expected = Math.max(1, this.fieldNames.size());
    if (values.length != expected) {
        throw this.xfile.logException("Record \"" + name + "\" of [" + this.name + "] has "
                                      + values.length + " values, expected " + expected);
    }
    this.records.add(new ExchangeFileRecord(name, new ArrayList<String>(Arrays.asList(values))));
}

/**
 * Removes every record.
 */
public void clear() {
    this.records.clear();
}

public String getCountName() {
    return this.countName;
}

/**
 * Returns the number of named fields, 0 for a section of single values.
 */
public int getFieldCount() {
    return this.fieldNames.size();
}

/**
 * Returns the position of the field called <code>fieldName</code>, or -1 if there is none.
 */
public int getFieldIndex(String fieldName) {
    return this.fieldNames.indexOf(fieldName);
}

public Iterator<String> getFieldNames() {
    return Collections.unmodifiableList(this.fieldNames).iterator();
}

public String getName() {
    return this.name;
}

/**
 * Returns the first record called <code>name</code>, or null if there is none.
 */
public ExchangeFileRecord getRecord(String name) {
    for (ExchangeFileRecord record : this.records) {
        if (record.getName().equals(name)) {
            return record;
        }
    }
    return null;
}

public int getRecordCount() {
    return this.records.size();
}

/**
 * Returns the records in file order.
 */
public Iterator<ExchangeFileRecord> getRecords() {
    return Collections.unmodifiableList(this.records).iterator();
}

/**
 * Sets the record called <code>name</code>, replacing the first one of that name, or removes it
 * when <code>value</code> is null. In a section with fields, <code>value</code> holds the values
 * separated by commas; missing trailing values are empty.
 * @throws ExchangeFileException If <code>value</code> holds more values than there are fields.
 */
public void putRecord(String name, String value) throws ExchangeFileException {
    ExchangeFileRecord old = getRecord(name);
    int index = (old == null) ? this.records.size() : this.records.indexOf(old);
    if (old != null) {
        this.records.remove(index);
    }
    if (value == null) {
        return;
    }
    List<String> values;
    if (this.fieldNames.isEmpty()) {
        values = new ArrayList<String>(Collections.singletonList(value));
    }
    else {
        values = fitValues(name, new ArrayList<String>(Arrays.asList(value.split(",", -1))));
    }
    this.records.add(index, new ExchangeFileRecord(name, values));
}

/**
 * Drops empty values beyond the last field and pads missing trailing values with "".
 */
List<String> fitValues(String recordName, List<String> values) throws ExchangeFileException {
    int expected = Math.max(1, this.fieldNames.size());
    while (values.size() > expected && values.get(values.size() - 1).length() == 0) {
        values.remove(values.size() - 1);
    }
    if (values.size() > expected) {
        throw this.xfile.logIOException("Record \"" + recordName + "\" of [" + this.name + "] has "
                                        + values.size() + " values, expected " + expected);
    }
    while (values.size() < expected) {
        values.add("");
    }
    return values;
}

/**
 * Adds a record read from a file.
 */
void readRecord(String recordName, List<String> values) throws ExchangeFileException {
    this.records.add(new ExchangeFileRecord(recordName, fitValues(recordName, values)));
}

void setFieldNames(List<String> fieldNames) {
    this.fieldNames = fieldNames;
}

/**
 * Writes the header, count, field names and records, followed by an empty line.
 */
void write() throws ExchangeFileException {
    this.xfile.writeLine("[" + this.name + "]");
    if (this.countName != null) {
        this.xfile.writeLine(this.countName + " = " + this.records.size());
    }
    if (!this.fieldNames.isEmpty()) {
        this.xfile.writeLine(FIELDS_RECORD + " = " + ExchangeFile.quote(this.fieldNames));
    }
    for (ExchangeFileRecord record : this.records) {
        this.xfile.writeLine(record.getName() + " = " + ExchangeFile.quote(record.getFields()));
    }
    this.xfile.newLine();
}

}
