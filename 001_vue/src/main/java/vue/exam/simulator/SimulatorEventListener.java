package vue.exam.simulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Learns how the simulations of a {@link SimulationController} progress.
 */
public interface SimulatorEventListener {

    /**
     * @param event the progress of a simulation
     */
    void onProgress(SimulatorProgressEvent event);

    /**
     * The progress of one simulation job.
     */
    final class SimulatorProgressEvent {

        /** The state a simulation is in. */
        public enum SimulationState {
            FAILED
        }

        private final SimulatorConfig job;
        private final List<String> messages;
        private final List<String> warnings;
        private final SimulationState state;
        private final String progressInfo;
        private final String progressDetail;

        /**
         * @param job the job
         * @param messages the messages of the job so far
         * @param warnings the warnings of the job so far
         * @param state the state of the job
         * @param progressInfo how far the job got
         * @param progressDetail what the job is doing
         */
        public SimulatorProgressEvent(final SimulatorConfig job, final List<String> messages,
                final List<String> warnings, final SimulationState state,
                final String progressInfo, final String progressDetail) {
            this.job = job;
            this.messages = Collections.unmodifiableList(new ArrayList<String>(messages));
            this.warnings = Collections.unmodifiableList(new ArrayList<String>(warnings));
            this.state = state;
            this.progressInfo = progressInfo;
            this.progressDetail = progressDetail;
        }

        public SimulatorConfig getJob() {
            return job;
        }

        public List<String> getMessages() {
            return messages;
        }

        public List<String> getWarnings() {
            return warnings;
        }

        public SimulationState getState() {
            return state;
        }

        public String getProgressInfo() {
            return progressInfo;
        }

        public String getProgressDetail() {
            return progressDetail;
        }
    }
}
