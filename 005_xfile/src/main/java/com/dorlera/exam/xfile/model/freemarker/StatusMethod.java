/*
 * Maps an IsCorrect code, given as the first argument, to a status word through a lookup table
 * filled once in the static initializer. Codes not in the table throw IllegalArgumentException.
 */
package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.util.Validator;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculates the status of an item based on the value of IsCorrect.
 */
public class StatusMethod implements TemplateMethodModel {

    public final static String MODEL_ROOT = "status";

    /**
     * Shared by all instances. It is written only in the static block and only read after that.
     */
    private static final Map<String, String> values = new HashMap<String, String>();

    /*
     * Maps IsCorrect codes to values for the Status tag
     */
    static {
        values.put("0", "complete");
        values.put("1", "complete");
        values.put("2", "skipped");
        values.put("3", "incomplete");
        values.put("4", "not presented");
        values.put("5", "not presented");
        values.put("6", "incomplete");

        values.put("100", "complete");
        values.put("101", "incomplete");
        values.put("102", "incomplete");
    }


    public StatusMethod() {
    }

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        Validator.notNull("arguments", arguments);
        
        if (arguments.isEmpty()) {
            throw new IllegalArgumentException("Required one argument");
        }

        // Lookup is an exact string match, so "01" or " 1" is rejected. Arguments after the first
        // are ignored.
        String isCorrect = arguments.get(0).toString();
        String result = values.get(isCorrect);

        if (result == null) {
            throw new IllegalArgumentException("Expected one of 0, 1, 2, 3, 4, 5 ,6, 100, 101, or 102, but found arg of [" + isCorrect + "]");
        }

        return result;
    }
}
