package com.dorlera.xfile;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A named line of a section, "name = value" or "name = value1,value2,...". A record of a section
 * without field names holds one value.
 */
public class ExchangeFileRecord {

private final String name;
private final List<String> fields;

ExchangeFileRecord(String name, List<String> fields) {
    this.name = name;
    this.fields = fields;
}

/**
 * Returns the value of field <code>index</code>.
 * @throws NoSuchElementException If the record has no such field.
 */
public String getField(int index) {
    if (index < 0 || index >= this.fields.size()) {
        throw new NoSuchElementException("Record \"" + this.name + "\" has no field " + index + ".");
    }
    return this.fields.get(index);
}

/**
 * Returns the values of the record in field order.
 */
public List<String> getFields() {
    return Collections.unmodifiableList(this.fields);
}

public String getName() {
    return this.name;
}

}
