package vue.exam.driver;

import com.dorlera.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vue.exam.core.ArgumentParser;

/**
 * The driver's command line, as the test-drive launcher gives it: named options
 * <code>-source:</code>, <code>-result:</code>, <code>-state:</code>, <code>-name:</code> and
 * <code>-profile:</code>, and the exam file last.
 */
public final class DriverArguments extends ArgumentParser {

    /**
     * @param args the command line
     * @throws IllegalArgumentException if an option or argument is repeated, the result file is
     *         not named or there is not exactly one exam file
     */
    public DriverArguments(final String[] args) {
        super(args);
        if (getArguments().size() != 1 || getFile("-result") == null) {
            throw new IllegalArgumentException(getSyntax());
        }
    }

    @Override
    public String getSyntax() {
        return "[-source:file] -result:file [-state:file] [-name:assessment] [-profile:name;value] examfile";
    }

    /** @return the exam archive */
    public File getExamFile() {
        return new File(getArguments().get(0));
    }

    /**
     * @param option the option, with its leading '-'
     * @return the file the option names, or null when it is not given
     */
    public File getFile(final String option) {
        final String path = getOptions().get(option);
        return StringUtil.isEmpty(path) ? null : new File(path);
    }

    /** @return the source files: the one the source option names, if any */
    public List<File> getSourceFiles() {
        final List<File> files = new ArrayList<File>();
        if (getFile("-source") != null) {
            files.add(getFile("-source"));
        }
        return files;
    }

    /**
     * Finds the assessment to deliver among an exam's assessments: the one the name option
     * names, else the only one.
     *
     * @param names the exam's assessments
     * @return the assessment's name
     * @throws IllegalArgumentException if it is not among them, or none is named and there
     *         is not exactly one
     */
    public String findAssessment(final String[] names) {
        final String name = getOptions().get("-name");
        for (final String candidate : names) {
            if (candidate.equals(name) || (name == null && names.length == 1)) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("No assessment " + (name == null ? "named" : "'" + name + "'")
            + " among " + java.util.Arrays.toString(names));
    }
}
