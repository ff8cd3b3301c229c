/*
 * Presents one record to templates as a hash from field name to value and also as a scalar. Both
 * constructors gather field names and values and pass them to init. init fills an
 * insertion-ordered map with three kinds of entry: a reserved "name" entry holding the record
 * name, an entry keyed by the record name holding the combined value, and one entry for each
 * field. size, keys and values hide the reserved entry, while getAsString reads the entry keyed by
 * the record name.
 */
package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.util.Validator;
import com.dorlera.xfile.ExchangeFileRecord;
import com.dorlera.xfile.ExchangeFileSection;

import freemarker.template.SimpleCollection;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateCollectionModel;
import freemarker.template.TemplateHashModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Produces a data model for an ExchangeFileRecord that can be used in a Freemarker template
 */
public class RecordDataModel implements TemplateHashModelEx, TemplateScalarModel {

    private final static String RECORD_NAME_KEY = "name";

    private final String name;
    /**
     * Insertion order puts the reserved entry first, then the record-name entry, then the fields
     * in section order. A field named like the record or "name" overwrites the earlier entry in
     * place.
     */
    private final Map<String, SimpleScalar> fields = new LinkedHashMap<String, SimpleScalar>();

    /**
     * Field names come from the section and values from the record. This constructor does no count
     * check of its own; init does.
     */
    public RecordDataModel(ExchangeFileSection xFileSection, ExchangeFileRecord xFileRecord) {
        Validator.notNull("xFileSection", xFileSection);
        Validator.notNull("xFileRecord", xFileRecord);

        List<String> fieldNames = new LinkedList<String>();
        Iterator<String> fni = xFileSection.getFieldNames();

        while(fni.hasNext()){
            fieldNames.add(fni.next());
        }

        List<String> fieldValues = xFileRecord.getFields();
        this.name = xFileRecord.getName();
        
        init(this.name, fieldNames, fieldValues);
    }

    public RecordDataModel(String name, List<String> fieldNames, List<String> fieldValues) {
        Validator.notEmpty("name", name);
        Validator.notNull("fieldNames", fieldNames);
        Validator.notNull("fieldValues", fieldValues);

        // This check rejects no names with one value, so only the section-based constructor can
        // reach init's single-value branch.
        if (fieldNames.size() != fieldValues.size()) {
            throw new IllegalArgumentException(String.format("The number of field names [%d] does not match the number of field values [%d]",
                    fieldNames.size(), fieldValues.size()));
        }
        this.name = name;

        init(name, fieldNames, fieldValues);
    }

    private void init(String name, List<String> fieldNames, List<String> fieldValues) {
        Validator.notEmpty("name", name);
        Validator.notNull("fieldNames", fieldNames);
        Validator.notNull("fieldValues", fieldValues);

        fields.put(RECORD_NAME_KEY, new SimpleScalar(name));
        // A record with no field names and exactly one value stores that value under its own name.
        // For example, name "GRADE" with values ["A"] gives {name=GRADE, GRADE=A}.
        if (fieldNames.isEmpty() && (fieldValues.size() == 1)) {
            fields.put(name, new SimpleScalar(fieldValues.get(0)));
        } else {

            if (fieldNames.size() != fieldValues.size()) {
                throw new IllegalArgumentException(String.format("The number of field names [%d] does not match the number of field values [%d]",
                        fieldNames.size(), fieldValues.size()));
            }
            int fieldCount = fieldNames.size();

            for (int i = 0; i < fieldCount; i++) {
                // The record-name entry holds the whole value list as formatted by List.toString
                // with every bracket removed, so ["1","2"] gives "1, 2". Brackets inside the
                // values are removed as well. When there are no names and no values the loop never
                // runs, so no such entry exists and getAsString returns "".
                fields.put(name, new SimpleScalar(String.format("%s", fieldValues).replaceAll("[\\[\\]]", "")));
                fields.put(fieldNames.get(i), new SimpleScalar(fieldValues.get(i)));
            }
        }
    }

    @Override
    public TemplateModel get(String key) throws TemplateModelException {
        TemplateModel value = fields.get(key);
        // Unknown keys give TemplateModel.NOTHING instead of null.
        return value == null ? TemplateModel.NOTHING : value;
    }

    @Override
    public String getAsString() {
        SimpleScalar value = fields.get(name);
        return value == null ? "" : value.getAsString();
    }

    @Override
    public int size() throws TemplateModelException {
        // Leaves out only the reserved entry, so two fields give 4 map entries and a size of 3,
        // which counts the record-name entry.
        return fields.size() - 1;
    }

    @Override
    public TemplateCollectionModel keys() throws TemplateModelException {
        Set<String> keys = new LinkedHashSet<String>(fields.keySet());
        keys.remove(RECORD_NAME_KEY);
        return new SimpleCollection(keys);
    }

    @Override
    public TemplateCollectionModel values() throws TemplateModelException {
        Collection<SimpleScalar> vals = new ArrayList<SimpleScalar>(fields.values());
        // Drops the reserved entry's scalar so that values lines up with keys.
        vals.remove(fields.get(RECORD_NAME_KEY));
        return new SimpleCollection(vals);
    }

    @Override
    public String toString() {
        return String.format("%s = %s", this.name, getAsString());
    }
    
    @Override
    public boolean isEmpty() throws TemplateModelException {
        // init always stores the reserved entry before it can throw, so any constructed instance
        // reports false here.
        return fields.isEmpty();
    }

}
