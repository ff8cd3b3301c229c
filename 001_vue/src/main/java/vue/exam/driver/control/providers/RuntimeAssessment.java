package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.persistence.TransactionalSystem;
import vue.exam.driver.control.providers.timing.TimingProvider;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.info.ExamInfo;

/**
 * The runtime assessment of a delivery: builds the provider tree of the assessment the exam
 * information names, read with the delivery's random source, the first time it is asked for,
 * applying the duration override and adjustment of the delivery to the assessment's timing.
 *
 */
public class RuntimeAssessment implements Assessment {
  private final ExamInfo exam;
  private final long durationOverride;
  private final long durationAdjustment;
  private final ExamStore store;
  private final ProviderTreeBuilder loader;
  private final Sequencer sequencer;
  private final Random random;
  private ProviderNode root;

  /**
   * Constructor.
   *
   * @param exam the information of the exam, not null
   * @param durationOverride the duration that replaces the assessment's, 0 for none
   * @param durationAdjustment the time added to the assessment's duration, in milliseconds
   * @param store the store of the exam's content, not null
   * @param loader the builder of the provider tree, not null
   * @param sequencer the sequencer of the delivery, not null
   * @param system the transactional system of the delivery
   * @param random the random source of the delivery
   * @param accommodations the accommodation controller of the delivery
   */
  public RuntimeAssessment(
      final ExamInfo exam,
      final long durationOverride,
      final long durationAdjustment,
      final ExamStore store,
      final ProviderTreeBuilder loader,
      final Sequencer sequencer,
      final TransactionalSystem system,
      final Random random,
      final Object accommodations) {
    Validator.notNull("exam", exam);
    Validator.notNull("store", store);
    Validator.notNull("loader", loader);
    Validator.notNull("sequencer", sequencer);
    this.exam = exam;
    this.durationOverride = durationOverride;
    this.durationAdjustment = durationAdjustment;
    this.store = store;
    this.loader = loader;
    this.sequencer = sequencer;
    this.random = random;
  }

  @Override
  public synchronized ProviderNode getRoot() {
    if (root == null) {
      final ContentNode assessment;
      try {
        assessment = store.readExam(exam.getName(), random);
      } catch (final ExamStoreException e) {
        throw new IllegalStateException(e);
      }
      if (durationOverride != 0) {
        assessment.setAttribute(AttributeKey.DURATION, durationOverride);
      }
      root = loader.build(assessment);
      final TimingProvider timing = root.getService(TimingProvider.class);
      if (timing != null && durationAdjustment != 0) {
        timing.adjustDuration(new Date(), durationAdjustment, getClass().getName());
      }
    }
    return root;
  }

  @Override
  public Sequencer getSession() {
    return sequencer;
  }

  @Override
  public ExamInfo getExamInfo() {
    return exam;
  }

  @Override
  public String getTitle() {
    final String title = (String) getRoot().getNode().getAttribute(AttributeKey.TITLE);
    return title == null ? exam.getName() : title;
  }

  @Override
  public String getVersion() {
    return String.valueOf(exam.getExamVersionID());
  }

  /** @return the evaluations of the services of the tree that apply to groups of items */
  @Override
  public Collection<EvaluationProvider> getEvaluationProviders() {
    final List<EvaluationProvider> providers = new ArrayList<EvaluationProvider>();
    for (final Object service : getRoot().getServices(ProviderService.class, ServiceProviderFilter.DEFAULT)) {
      if (service instanceof EvaluationProvider) {
        providers.add((EvaluationProvider) service);
      }
    }
    return providers;
  }

  @Override
  public EvaluationProvider2 getEvaluationProvider(final String name) {
    for (final EvaluationProvider provider : getEvaluationProviders()) {
      if (provider instanceof EvaluationProvider2 && provider.getName().equals(name)) {
        return (EvaluationProvider2) provider;
      }
    }
    return null;
  }
}
