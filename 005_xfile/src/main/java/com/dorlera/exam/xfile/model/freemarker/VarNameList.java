/*
 * A directive that merges the optional sequence parameters varNames and auxVarNames into one
 * ordered list without duplicates. It hands that list to the nested body as two loop variables: a
 * comma-joined string at index 0 and a sequence at index 1. It then renders the body, if there is
 * one.
 */
package com.dorlera.exam.xfile.model.freemarker;

import freemarker.core.Environment;
import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateScalarModel;
import freemarker.template.TemplateSequenceModel;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Merges two lists of variable names and provides the merged list
 * as a comma-separated string and as a sequence.
 */
public class VarNameList implements TemplateDirectiveModel {

    public final static String MODEL_ROOT = "varNameList";

    private final static String VAR_NAMES = "varNames";
    private final static String AUX_VAR_NAMES = "auxVarNames";

    // Indexes of the loop variables
    private final static int VAR_STRING_INDEX = 0;
    private final static int VAR_NAME_LIST_INDEX = 1;

    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException {
        TemplateSequenceModel model;
        // Keeps the order in which names are first seen and drops repeats. For example, varNames
        // [a,b] and auxVarNames [b,c] give "a,b,c".
        LinkedHashSet<String> names = new LinkedHashSet<String>();

        if (params.containsKey(VAR_NAMES)) {
            // A parameter that is not a sequence, or an item that is not a string, fails here with
            // ClassCastException.
            model = (TemplateSequenceModel) params.get(VAR_NAMES);  // returns as template model
            int size = model.size();

            for (int i = 0; i < size; i++) {
                names.add(((TemplateScalarModel) model.get(i)).getAsString());
            }
        }
        if (params.containsKey(AUX_VAR_NAMES)) {
            model = (TemplateSequenceModel) params.get(AUX_VAR_NAMES);  // returns as template model
            int size = model.size();

            for (int i = 0; i < size; i++) {
                names.add(((TemplateScalarModel) model.get(i)).getAsString());
            }
        }

        StringBuilder sb = new StringBuilder();

        // Joins with a bare comma and no spaces. When neither parameter is given, the string is
        // "".
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(name);
        }
        // Assumes the call declares both loop variables, because Freemarker sizes loopVars to the
        // number the caller declares.
        loopVars[VAR_STRING_INDEX] = new SimpleScalar(sb.toString());
        loopVars[VAR_NAME_LIST_INDEX] = new SimpleSequence(names);

        // Without nested content the body is null, so nothing is rendered and the loop variables
        // go unused.
        if (body != null) {
            body.render(env.getOut());
        }
    }
}
