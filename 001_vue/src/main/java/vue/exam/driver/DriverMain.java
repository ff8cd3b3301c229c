package vue.exam.driver;

import java.io.File;
import java.util.Collections;

import vue.exam.core.content.ExamStore;
import vue.exam.core.content.RepositoryExamStore;
import vue.exam.core.repo.RepositoryFactory;
import vue.exam.simulator.DefaultSimulationJob;
import vue.exam.simulator.SimulationController;
import vue.exam.simulator.model.SimulationProject;
import vue.exam.simulator.model.SimulatorLoggingLevel;

/**
 * Starts the driver on an exam archive: opens it, finds the assessment and hands one delivery
 * of it to the simulation controller, whose delivery initializer makes the {@link Driver} and
 * starts it. The result file receives the delivery's log; the state file, when given, is its
 * restart exposure file.
 */
public final class DriverMain {

    private DriverMain() {
    }

    /**
     * @param args see {@link DriverArguments#getSyntax()}
     * @throws Exception if the exam cannot be opened
     */
    public static void main(final String[] args) throws Exception {
        final DriverArguments arguments;
        try {
            arguments = new DriverArguments(args);
        } catch (final IllegalArgumentException ex) {
            System.err.println(ex.getMessage());
            System.exit(2);
            return;
        }
        final ExamStore store = new RepositoryExamStore(
            RepositoryFactory.openRepository(arguments.getExamFile(), false, null));
        final String assessment = arguments.findAssessment(store.getAssessmentNames());
        System.out.println("Assessment " + assessment + ": " + store.readExam(assessment).childCount()
            + " section(s) in " + store.getURI());

        final File result = arguments.getFile("-result").getAbsoluteFile();
        final SimulationController controller = new SimulationController(store,
            (level, message) -> System.out.print(message));
        controller.submit(new DefaultSimulationJob(arguments.getOptions().get("-profile"), assessment,
            arguments.toString(), new SimulationProject(result.getParentFile(), arguments.getSourceFiles()),
            result, SimulatorLoggingLevel.INFO, 1, false, Collections.<File>emptySet(),
            arguments.getFile("-state")));
        controller.start();
    }
}
