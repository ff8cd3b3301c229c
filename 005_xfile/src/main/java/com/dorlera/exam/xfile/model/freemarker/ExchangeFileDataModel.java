package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.util.Validator;
import com.dorlera.xfile.ExchangeFile;
import com.dorlera.xfile.ExchangeFileSection;

import freemarker.template.SimpleCollection;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateCollectionModel;
import freemarker.template.TemplateHashModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateSequenceModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Produces a data model for an ExchangeFile that can be used in a Freemarker template.
 * Each section is wrapped in a SectionDataModel.
 */
public class ExchangeFileDataModel implements TemplateHashModelEx, TemplateSequenceModel {

    /**
     * Sections can be looked up by name through the map or by position through the list, which
     * keeps source order.
     */
    private final Map<String, SectionDataModel> sections;
    private final List<SectionDataModel> sectionList;
    private final SimpleScalar name;

    public ExchangeFileDataModel(ExchangeFile file) {
        Validator.notNull("file", file);

        this.name = new SimpleScalar(file.getName());
        List<ExchangeFileSection> exchangeFileSections = file.getSections(null, true);
        sections = new HashMap<String, SectionDataModel>(exchangeFileSections.size());
        sectionList = new LinkedList<SectionDataModel>();

        for (ExchangeFileSection section : exchangeFileSections) {
            SectionDataModel sectionModel = new SectionDataModel(section);
            // With duplicate section names the map keeps only the last one, but the list keeps
            // every one. size() follows the list, so it matches the valid index range.
            sections.put(section.getName(), sectionModel);
            sectionList.add(sectionModel);
        }
    }

    @Override
    public TemplateModel get(int index) throws TemplateModelException {
        // An index outside the list throws IndexOutOfBoundsException.
        return sectionList.get(index);
    }

    @Override
    public TemplateModel get(String key) throws TemplateModelException {
        // The key "name" always returns the file name, so a section called "name" can only be
        // reached by index.
        return "name".equals(key) ? name : sections.get(key);
    }

    public boolean hasSection(String name) {
        return sections.containsKey(name);
    }

    @Override
    public boolean isEmpty() throws TemplateModelException {
        return sections.isEmpty();
    }

    @Override
    public TemplateCollectionModel keys() throws TemplateModelException {
        // Yields the section names.
        return new SimpleCollection(sections.keySet());
    }

    @Override
    public int size() throws TemplateModelException {
        // Counts every section in source order and excludes the "name" entry.
        return sectionList.size();
    }

    public TemplateCollectionModel getSections() throws TemplateModelException {
        return values();
    }

    @Override
    public TemplateCollectionModel values() throws TemplateModelException {
        return new SimpleCollection(sections.values());
    }

}
