/*
 * Builds an ISO 8601 style duration string beginning with "PT" from a template argument. exec
 * splits the argument on colons. A single part is read as milliseconds and broken into hours,
 * minutes and seconds by durationFromMillis. Three parts are read as HH:MM:SS. Both paths end in
 * makeDuration, which leaves out each component equal to "0".
 */
package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.util.Validator;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * Converts milliseconds, hours:minutes:seconds, or HH:MM:SS into a
 * duration as a string.
 */
public class DurationMethod implements TemplateMethodModel {

    public final static String MODEL_ROOT = "duration";

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        Validator.notNull("arguments", arguments);

        if (arguments.isEmpty()) {
            throw new IllegalArgumentException("Required one argument");
        }

        Object duration = arguments.get(0);
        String xDuration = duration.toString();
        // Text without a colon gives one element and takes the milliseconds path; two or four
        // parts fall through to the exception below.
        String[] durations = xDuration.split(":");

        if (durations.length == 1) {
            return durationFromMillis(durations[0]);
        }

        if (durations.length != 3) {
            throw new IllegalArgumentException(String.format("Expected HH:MM:SS, found [%s]", xDuration));
        }

        // Only one leading zero is stripped, so "05" becomes "5" and "00" becomes "0", which
        // makeDuration then omits.
        String hours = durations[0].replaceAll("^0", "");
        String minutes = durations[1].replaceAll("^0", "");
        String seconds = durations[2].replaceAll("^0", "");
        return makeDuration(hours, minutes, seconds);
    }

    protected static String durationFromMillis(String milliseconds) {
        // if there is no value, assume 0
        double millis = Double.parseDouble(milliseconds.length() == 0 ? "0" : milliseconds);
        // Rounds to the nearest whole second. For example, 3725400 ms gives 3725 s, 62 minutes and
        // 1 hour, so the parts are "1", "2" (62-60) and "5" (3725-3720), and the result is
        // "PT1H2M5S".
        long seconds = Math.round(millis / 1000.0d);
        long minutes = seconds / 60;
        long hours = seconds / 3600;

        return makeDuration(String.valueOf(hours), String.valueOf(minutes - (hours * 60)), String.valueOf(seconds - (minutes * 60)));
    }

    /**
     * When every part is "0" the result is just "PT". The test is an exact string compare, which
     * is why callers pass values without leading zeros.
     */
    private static String makeDuration(String hours, String minutes, String seconds) {
        StringBuilder sb = new StringBuilder("PT");

        if (!"0".equals(hours)) {
            sb.append(hours).append("H");
        }
        if (!"0".equals(minutes)) {
            sb.append(minutes).append("M");
        }
        if (!"0".equals(seconds)) {
            sb.append(seconds).append("S");
        }

        return sb.toString();
    }
}
