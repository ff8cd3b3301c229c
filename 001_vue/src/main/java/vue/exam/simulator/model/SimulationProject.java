package vue.exam.simulator.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The files of a simulation: the directory its report goes to and the
 * resource files it reads, in order.
 */
public final class SimulationProject {

    private final File reportDirectory;
    private final List<File> files;

    public SimulationProject(final File reportDirectory, final List<File> files) {
        this.reportDirectory = reportDirectory;
        this.files = Collections.unmodifiableList(new ArrayList<File>(files));
    }

    public File getReportDirectory() {
        return reportDirectory;
    }

    /**
     * @return the resource files of the simulation, in order
     */
    public List<File> getFiles2() {
        return files;
    }
}
