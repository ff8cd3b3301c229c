/*
 * Supplies a default string for a variable name to Freemarker templates. exec takes exactly one
 * argument, turns it into a string and asks the private enum for the matching default, which it
 * returns wrapped as a scalar. A name that matches no constant yields an empty string rather than
 * an error.
 */
package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.util.Validator;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * produces default values
 */
public class DefaultVariableValue implements TemplateMethodModel {

    public final static String MODEL_ROOT = "defaultVariableValueFromName";

    public DefaultVariableValue() {
    }

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        Validator.notNull("arguments", arguments);

        // Zero arguments and two or more arguments are both rejected; only a single name is
        // accepted.
        if (arguments.size() != 1) {
            throw new IllegalArgumentException("Required 1 arg, but found " + arguments.size());
        }

        String arg = arguments.get(0).toString();
        return new SimpleScalar(Defaults.fromVarName(arg));
    }

    private enum Defaults {
        GRADE("taken"),
        CUTSCORE("100"),;

        private final String defaultValue;

        Defaults(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        /**
         * Scans the constants in declaration order and compares each constant name ignoring case,
         * so "grade" gives "taken" and "CutScore" gives "100", while any other name keeps the
         * initial "".
         */
        public static String fromVarName(String varName) {
            String defaultVal = "";

            for (Defaults d : Defaults.values()) {
                if (d.name().equalsIgnoreCase(varName)) {
                    defaultVal = d.getDefaultValue();
                    break;
                }
            }
            return defaultVal;
        }

    }
}
