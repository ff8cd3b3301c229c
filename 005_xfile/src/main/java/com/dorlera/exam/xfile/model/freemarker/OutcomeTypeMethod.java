/*
 * Converts an outcome type between its single-letter code and its word form for output. exec turns
 * the first argument into a string. fromXFilType returns the first enum constant whose xFileType
 * equals that string, ignoring case, and exec returns that constant's schemaType. Unknown input
 * throws IllegalArgumentException.
 */
package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.util.Validator;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * Converts the Exchange File outcome type to be used for generating
 * output.
 */
public class OutcomeTypeMethod implements TemplateMethodModel {

    public final static String MODEL_ROOT = "outcomeType";

    public OutcomeTypeMethod() {
    }

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        Validator.notNull("arguments", arguments);

        if (arguments.isEmpty()) {
            throw new IllegalArgumentException("Required one argument");
        }

        Object xFileType = arguments.get(0);
        OutcomeType type = OutcomeType.fromXFilType(xFileType.toString());
        return type.getSchemaType();
    }


    /**
     * The first five constants map letters to words and the last four map words back to letters.
     * "W" and "T" both give "original", while "original" gives "T". All xFileType values differ,
     * so declaration order never decides between two matches.
     */
    private enum OutcomeType {
        MANUAL("M", "manual"),
        ORIGINAL("T", "original"),
        REPRINT("P", "reprint"),
        RESCORE("R", "rescore"),
        WEB("W", "original"),

        M("manual", "M"),
        T("original", "T"),
        P("reprint", "P"),
        R("rescore", "R");

        private final String xFileType;
        private final String schemaType;

        OutcomeType(String xFileType, String schemaType) {
            this.xFileType = xFileType;
            this.schemaType = schemaType;
        }

        public String getXFileType() {
            return xFileType;
        }

        public String getSchemaType() {
            return schemaType;
        }

        /**
         * For example, "t" finds ORIGINAL and gives "original", and "Rescore" finds R and gives
         * "R".
         */
        public static OutcomeType fromXFilType(String xFileType) {
            for (OutcomeType type : OutcomeType.values()) {
                if (type.getXFileType().equalsIgnoreCase(xFileType)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unkown xFileType: [" + xFileType + "]");
        }

    }
}
