package vue.exam.driver.control.providers;

import java.util.Collection;

import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.info.ExamInfo;

/**
 * The runtime assessment: the provider tree of the exam being delivered, with the session
 * that sequences it.
 *
 */
public interface Assessment {
  /** @return the root of the provider tree, the assessment's node */
  ProviderNode getRoot();

  /** Same as {@link #getRoot()}. */
  default ProviderNode getRootNode() {
    return getRoot();
  }

  /** Same as {@link #getRoot()}. */
  default ProviderNode getContext() {
    return getRoot();
  }

  /** @return the sequencer of the delivery */
  Sequencer getSession();

  /** @return the information of the exam */
  ExamInfo getExamInfo();

  /** @return the title of the assessment */
  String getTitle();

  /** @return the version of the exam */
  String getVersion();

  /** @return the evaluations that apply to groups of items (such as reporting groups) */
  Collection<EvaluationProvider> getEvaluationProviders();

  /**
   * Returns the evaluation of a group of items.
   *
   * @param name the name of the group
   * @return the evaluation, or null
   */
  EvaluationProvider2 getEvaluationProvider(String name);
}
