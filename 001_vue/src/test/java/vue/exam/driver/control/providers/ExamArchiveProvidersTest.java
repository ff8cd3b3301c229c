/*
 * Builds a zip exam archive in a temporary folder before each test and reopens it as an exam
 * store. Each test then sets up provider nodes over content read from that store and checks one
 * part of the driver: sequential ordering, LOFT selection, a section's static bounds, how the
 * runtime assessment is chosen and set up, and the application store. firstSection prepares the
 * common case: section s1 with an empty selection node, optional 'area' metadata, an eligibility
 * manager loaded with an empty mask, and a provider node carrying metadata and content-filter
 * services.
 */
package vue.exam.driver.control.providers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.RepositoryExamStore;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.module.services.DirectoryFileLocator;
import vue.exam.core.repo.Entry;
import vue.exam.core.repo.Repository;
import vue.exam.core.repo.RepositoryFactory;
import vue.exam.core.resource.ChainedResourceContainer;
import vue.exam.core.resource.LanguageCode;
import vue.exam.driver.DriverArguments;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.providers.appstore.ApplicationDescriptorFactory;
import vue.exam.driver.control.providers.appstore.ApplicationStore;
import vue.exam.driver.control.providers.appstore.DefaultApplicationStore;
import vue.exam.driver.control.providers.eligibility.ContentMask;
import vue.exam.driver.control.providers.eligibility.EligibilityFixture;
import vue.exam.driver.control.providers.eligibility.EligibilityManager;
import vue.exam.driver.control.providers.eligibility.EligibilityProvider;
import vue.exam.driver.control.providers.eligibility.filter.ContentFilter;
import vue.exam.driver.control.providers.loft.LoftBuilder;
import vue.exam.driver.control.providers.ordering.SequentialOrdering;
import vue.exam.driver.control.sequencing.DefaultSequencerTest;
import vue.exam.driver.info.ExamInfo;
import vue.exam.driver.info.ExamReviewType;

/** The driver's providers on an exam archive of two assessments, three sections and six items. */
public class ExamArchiveProvidersTest {

  /**
   * JUnit makes a fresh temporary folder before each test and deletes it afterwards, so every test
   * writes and reads its own archive.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Path of the archive, kept so one test can pass it on the driver's command line.
   */
  private File file;
  /**
   * Store opened on the finished archive in writeArchive; every test reads its assessments and
   * application descriptions through it.
   */
  private ExamStore store;

  /**
   * Adds one entry of the given type and name and writes the XML into it as UTF-8 bytes. The
   * output stream is closed before the entry itself, and any failure reaches the test as an
   * exception.
   */
  private static void write(final Repository repository, final String type, final String name, final String xml)
      throws Exception {
    final Entry entry = repository.addEntry(type, name);
    final OutputStream out = entry.getOutputStream();
    out.write(xml.getBytes(StandardCharsets.UTF_8));
    out.close();
    entry.close();
  }

  /**
   * Runs before each test. It writes assessment 'first' (section s1 with items i1 to i3),
   * assessment 'second' (section s2 with i4 and i5, section s3 with i6), and the application
   * entries calc and notes, then opens the archive again for reading.
   */
  @Before
  public void writeArchive() throws Exception {
    file = new File(folder.getRoot(), "exam.zip");
    final Repository written = RepositoryFactory.createRepository(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
    write(written, "assessment", "first", "<assessment name='first' title='First'>"
        + "<section name='s1'><item name='i1'/><item name='i2'/><item name='i3'/></section></assessment>");
    write(written, "assessment", "second", "<assessment name='second' title='Second'><section name='s2'>"
        + "<item name='i4'/><item name='i5'/></section><section name='s3'><item name='i6'/></section></assessment>");
    write(written, "application", "calc", "<application name='calc' label='Calculator' uri='calc'/>");
    write(written, "application", "notes", "<application name='notes' label='Notes' uri='notes'/>");
    // The writing repository is closed before the same file is opened again for the store, so the
    // store reads the archive with every entry above in it.
    written.close();
    store = new RepositoryExamStore(RepositoryFactory.openRepository(file, false, null));
  }

  /** @return the provider node of the first section, with its eligibility and metadata services */
  private ProviderNode firstSection(final String... areas) throws Exception {
    // child(0) of 'first' is section s1. The empty selection node is set on it before the
    // eligibility provider is built from the section.
    final ContentNode section = store.readExam("first").child(0);
    section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, null));
    // areas[i] becomes the 'area' metadata of item i. Items past the end of the array get no
    // metadata, so firstSection() with no arguments leaves all three items without any.
    for (int i = 0; i < areas.length; i++) {
      final ContentNode field = new ContentNode(NodeType.METADATA, null);
      field.setAttribute(AttributeKey.METADATA_KEY, "area");
      field.setAttribute(AttributeKey.METADATA_VALUE, areas[i]);
      section.child(i).setAttribute(AttributeKey.ITEM_METADATA, new ContentNode[] {field});
    }
    final EligibilityManager manager = new EligibilityManager(new EligibilityProvider(section, store));
    // A mask must be loaded before eligibility can be asked; here it is an empty one.
    // EligibilityManagerTest expects an IllegalStateException from a manager that has no mask.
    manager.load(new ContentMask());
    final ProviderNode node = new ProviderNode(null, section);
    final MetadataStore metadata = new MetadataStore();
    node.addService(metadata);
    // The metadata service is added to the node before it stores the section, and the content
    // filter over the loaded manager is added after it. Tests reach both services through the
    // returned node.
    metadata.store(section);
    node.addService(new ContentFilter(manager));
    return node;
  }

  @Test
  public void sequentialOrderingGivesTheItemsOfASectionInOrder() throws Exception {
    final ProviderNode section = firstSection();
    final ChildCursor ordering = new SequentialOrdering();
    // start binds the ordering to the section's content node and its provider node. The loop takes
    // each node with nextNode and moves on with advance until nextNode gives null, so the expected
    // list is the document order i1, i2, i3.
    ordering.start(section.getNode(), section);
    final List<ContentNode> given = new ArrayList<ContentNode>();
    for (ContentNode node = ordering.nextNode(); node != null; node = ordering.nextNode()) {
      given.add(node);
      ordering.advance();
    }
    assertEquals("[i1, i2, i3]", EligibilityFixture.names(given).toString());
  }

  @Test
  public void loftSelectionPicksTheItemsThatMeetTheConstraint() throws Exception {
    // Areas are B, A, B, so i2 is the only item with area A. A constraint of exactly one A, with
    // one item to select, leaves i2 as the only answer. The seeded Random(7) makes any random
    // choice repeatable.
    final ProviderNode section = firstSection("B", "A", "B");
    final List<ContentNode> selected = new LoftBuilder(new Random(7), 1000, "area")
        .addContent(section, section.getNode().getChildren()).setConstraints("area A min 1 max 1\n")
        .addSelectionNumber(1).select(section);
    assertEquals("[i2]", EligibilityFixture.names(selected).toString());
  }

  @Test
  public void theStaticBoundsOfASectionAreGivenWhenAskedFirst() throws Exception {
    final ProviderNode section = firstSection();
    // The static bounds are set on the content node before the selection provider exists, and the
    // test expects them back unchanged: maximum 2, minimum 1.
    section.getNode().setAttribute(AttributeKey.STATIC_MAXIMUM, Integer.valueOf(2));
    section.getNode().setAttribute(AttributeKey.STATIC_MINIMUM, Integer.valueOf(1));
    // An empty bean factory. The provider tree builder, the cursor factory and the selection
    // provider below all take their beans from it.
    final SecondaryBeanFactory beans = new SecondaryBeanFactory(null, new String[0]);
    beans.register("Sequential", new SequentialOrdering());
    // The condition evaluator gets an Assessment proxy that answers every call with null, and a
    // sequencer started on q1 by DefaultSequencerTest.
    beans.register("", new ConditionEvaluator((Assessment) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {Assessment.class}, (proxy, method, args) -> null), DefaultSequencerTest.startedSequencer("q1")));
    section.addService(new SelectionProviderImpl(new ProviderTreeBuilder(beans, Collections.<String>emptyList()),
        beans, new CursorFactory(beans), beans));
    // getServices with the default filter lists the node's services of that type; the selection
    // provider added just above is taken as the first.
    final SelectionProvider selection =
        (SelectionProvider) section.getServices(SelectionProvider.class, ServiceProviderFilter.DEFAULT).get(0);
    assertEquals(Integer.valueOf(2), selection.getMaximumCardinal());
    assertEquals(Integer.valueOf(1), selection.getMinimumCardinal());
  }

  @Test
  public void theRuntimeAssessmentIsTheNamedOneWithItsDurationOverride() throws Exception {
    // The -name option picks 'second' out of the store's assessment names. The -result option and
    // the archive path complete the command line.
    final String name = new DriverArguments(new String[] {"-result:r.log", "-name:second", file.getPath()})
        .findAssessment(store.getAssessmentNames());
    // The exam info carries only the chosen name. The title 'Second' is expected to come from the
    // archive through the store, and the 60000 passed here is expected to become the DURATION
    // attribute of the root node.
    final RuntimeAssessment assessment = new RuntimeAssessment(new ExamInfo(name, "", "", 0, 0, 0, "",
        ExamReviewType.NOT_DEFINED, "", LanguageCode.ENGLISH_US, 0), 60000L, 0L, store,
        new ProviderTreeBuilder(new SecondaryBeanFactory(null, new String[0]), Collections.<String>emptyList()),
        DefaultSequencerTest.startedSequencer("q1"), null, new Random(7), null);
    assertEquals("Second", assessment.getTitle());
    assertEquals(Long.valueOf(60000L), assessment.getRoot().getNode().getAttribute(AttributeKey.DURATION));
  }

  @Test
  public void theApplicationStoreOffersTheAssessmentsAndTheSectionsApplications() throws Exception {
    final ContentNode exam = store.readExam("second");
    // The assessment names calc and its first section, s2, names notes. Both names match
    // application entries written in writeArchive.
    exam.setAttribute(AttributeKey.APPLICATION_NAMES, new String[] {"calc"});
    exam.child(0).setAttribute(AttributeKey.APPLICATION_NAMES, new String[] {"notes"});
    final ProviderNode root = new ProviderNode(null, exam);
    final ProviderNode section = new ProviderNode(root, exam.child(0));
    // Each level gets its own application store over the same exam store, an empty resource
    // container, and a file locator rooted at the temporary folder.
    for (final ProviderNode node : new ProviderNode[] {root, section}) {
      node.addService(new DefaultApplicationStore(store, new ChainedResourceContainer(),
          new DirectoryFileLocator(folder.getRoot()), new ApplicationDescriptorFactory()));
    }
    final List<String> labels = new ArrayList<String>();
    // Asked on the section node for item i4, the store is expected to give the assessment's
    // Calculator before the section's Notes. The labels come from the application entries in the
    // archive.
    for (final Application application : section.getService(ApplicationStore.class)
        .getApplications(exam.child(0).child(0))) {
      labels.add(application.getDescriptor().getLabel());
    }
    assertEquals("[Calculator, Notes]", labels.toString());
  }
}
