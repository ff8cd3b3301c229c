/*
 * Turns the hour, minute and second fields of an ISO 8601 duration string into a total number of
 * milliseconds. The result is returned as a NumberModel built with a shared BeansWrapper. Input
 * that does not match the pattern yields 0 rather than an error.
 */
package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.util.Validator;

import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.NumberModel;
import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes an ISO8601 duration format and returns a number that
 * represents the length of the duration in milliseconds.
 *
 */
public class DurationMillisMethod implements TemplateMethodModel {

    public final static String MODEL_ROOT = "durationMillis";

    private final static BeansWrapper WRAPPER = new BeansWrapper();
    /**
     * Month and day fields are accepted but not captured, so they add nothing. Groups 1 to 3
     * capture hour, minute and second digits. Because "\d*" also matches no digits, input such as
     * "PTH" matches with an empty group, and Long.valueOf then throws NumberFormatException.
     */
    private final static Pattern durationPattern = Pattern.compile("P(?:\\d*M)?(?:\\d*D)?(?:T)?(?:(\\d*)H)?(?:(\\d*)M)?(?:(\\d*)S)?");

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        Validator.notNull("arguments", arguments);

        if (arguments.isEmpty()) {
            throw new IllegalArgumentException("Required one argument");
        }

        Object durationArg = arguments.get(0);
        String duration = durationArg.toString();
        Matcher matcher = durationPattern.matcher(duration);
        long secs = 0L;

        // Absent groups count as 0. For example, "PT1H30M" gives 3600000 + 1800000 = 5400000.
        if (matcher.matches()) {
            String hours = (matcher.group(1) == null) ? "0" : matcher.group(1);
            String minutes = (matcher.group(2) == null) ? "0" : matcher.group(2);
            String seconds = (matcher.group(3) == null) ? "0" : matcher.group(3);

            secs = (Long.valueOf(hours) * 60 * 60 * 1000) + (Long.valueOf(minutes) * 60 * 1000) + (Long.valueOf(seconds) * 1000);
        }

        return new NumberModel(secs, WRAPPER);
    }
}
