/*
 * Formats a number of seconds as HH:mm:ss by turning it into a Date and formatting it with a
 * per-instance SimpleDateFormat, which uses the default time zone.
 */
package com.dorlera.exam.xfile.model.freemarker;

import com.dorlera.util.Validator;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Converts seconds into a duration as a HH:MM:SS string.
 */
public class DurationTimestampMethod implements TemplateMethodModel {

    public final static String MODEL_ROOT = "durationTimestamp";

    private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

    public DurationTimestampMethod() {
    }

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        Validator.notNull("arguments", arguments);

        if (arguments.isEmpty()) {
            throw new IllegalArgumentException("Required one argument");
        }

        Object duration = arguments.get(0);
        Long seconds = Long.valueOf(duration.toString());
        // The formatter applies the default zone's offset, so subtracting that zone's offset at
        // the epoch cancels it out: 3725 seconds prints "01:02:05". HH is the hour of the day, so
        // 90000 seconds (25 hours) prints "01:00:00".
        long offset = TimeZone.getDefault().getOffset(0L);

        return formatter.format(new Date((seconds * 1000) - offset));
    }
}
