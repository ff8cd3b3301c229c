package com.dorlera.exam.xfile.model.freemarker;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Produces timestamp as year/month/day hour:minutes:seconds
 * based on the current system time (i.e. there are no parameters).
 */
public class TimestampMethod implements TemplateMethodModel {

    public final static String MODEL_ROOT = "timestamp";

    /**
     * It uses the default time zone. SimpleDateFormat is not thread-safe, so one instance must not
     * format concurrently.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public TimestampMethod() {
    }

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        // Any arguments are ignored.
        return formatter.format(new Date(System.currentTimeMillis()));
    }
}
