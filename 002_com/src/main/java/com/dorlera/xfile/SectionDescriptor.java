package com.dorlera.xfile;

/**
 * Describes a section that an exchange file of a given format may hold.
 */
public class SectionDescriptor {

private final String name;
private final boolean prefix;
private final boolean counted;
private final String countName;

/**
 * @param name The name of the section.
 * @param prefix True if <code>name</code> is a prefix: any number of sections whose names start
 *        with it match, e.g. "Files" matches "Files" and "Files - DM".
 * @param counted True if the section is a list: its first record, named <code>countName</code>,
 *        holds the number of records that follow, and it declares the names of its fields.
 * @param countName The name of the count record of a list section, or null.
 */
public SectionDescriptor(String name, boolean prefix, boolean counted, String countName) {
    this.name = name;
    this.prefix = prefix;
    this.counted = counted;
    this.countName = countName;
}

public String getCountName() {
    return this.countName;
}

public String getName() {
    return this.name;
}

public boolean isCounted() {
    return this.counted;
}

/**
 * Returns true if a section called <code>sectionName</code> is described by this descriptor.
 */
public boolean matches(String sectionName) {
    return this.prefix ? sectionName.startsWith(this.name) : sectionName.equals(this.name);
}

}
