/*
 * Extends the read-only system view with what a simulator needs to drive a run: a property map,
 * its config, job and listener, ending the assessment, advancing, and pausing or resuming the
 * current item.
 */
package vue.exam.simulator;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

public interface SimulatorSystem2 extends ImmutableSystem {
  void putProperty(String timerOffsetParam, Object value);

  void endAssessment();

  SimulatorResultListener getListener();

  Object getSessionHandle();

  Map<String, Object> getProperties();

  SimulatorConfig getConfig();

  DefaultSimulationJob getSimulationJob();

  void reportMessage(String fail);

  boolean tryAdvance();

  List<String> listSectionNames(Collection<ImmutableSection> preconditionSections);

  void pauseCurrentItem();

  void resumeCurrentItem();

  void setListener(SimulatorResultListener simulatorResultListener);
}
