/*
 * Wraps one exchange file section for templates both as a sequence of its records in iteration
 * order and as a hash keyed by record name. Each record becomes a RecordDataModel built from the
 * section, which supplies the field names, and the record itself. The key "name" gives the section
 * name.
 */
package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.xfile.ExchangeFileRecord;
import com.dorlera.xfile.ExchangeFileSection;

import freemarker.template.SimpleCollection;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateCollectionModel;
import freemarker.template.TemplateHashModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateSequenceModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Produces a data model for an ExchangeFile section that can be used in a Freemarker template
 */
public class SectionDataModel implements TemplateHashModelEx, TemplateSequenceModel {

    private final Map<String, RecordDataModel> records;
    private final List<RecordDataModel> recordList;
    private final String sectionName;

    /**
     * Package-private and unvalidated: a null section fails at getName. The map is pre-sized from
     * getRecordCount.
     */
    SectionDataModel(ExchangeFileSection section) {
        this.sectionName = section.getName();
        records = new HashMap<String, RecordDataModel>(section.getRecordCount());
        recordList = new LinkedList<RecordDataModel>();

        Iterator<ExchangeFileRecord> itr = section.getRecords();

        while (itr.hasNext()) {
            ExchangeFileRecord record = itr.next();
            RecordDataModel recordModel = new RecordDataModel(section, record);
            // With duplicate record names the map keeps only the last one, but the list keeps
            // every one. Then size() and the number of keys can differ.
            records.put(record.getName(), recordModel);
            recordList.add(recordModel);
        }
    }

    @Override
    public TemplateModel get(int index) throws TemplateModelException {
        return recordList.get(index);
    }

    @Override
    public TemplateModel get(String key) throws TemplateModelException {
        // "name" is checked before the map, so a record named "name" can only be reached by index
        // or through values. A new scalar is created on each call.
        if ("name".equals(key)) {
            return new SimpleScalar(this.getSectionName());
        }
        RecordDataModel record = records.get(key);
        return record == null ? TemplateModel.NOTHING : record;
    }

    public String getSectionName() {
        return this.sectionName;
    }

    /**
     * Each record goes into both the map and the list, so this is true exactly when size() is 0.
     */
    @Override
    public boolean isEmpty() throws TemplateModelException {
        return records.isEmpty();
    }

    /**
     * keys and values come from a HashMap, so their order need not follow record order; use
     * get(int) when order matters.
     */
    @Override
    public TemplateCollectionModel keys() throws TemplateModelException {
        return new SimpleCollection(records.keySet());
    }

    @Override
    public int size() throws TemplateModelException {
        return recordList.size();
    }

    @Override
    public TemplateCollectionModel values() throws TemplateModelException {
        return new SimpleCollection(records.values());
    }

}
