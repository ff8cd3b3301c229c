/*
 * Tests the child orderings of a section by walking each one to its end and comparing the names it
 * gives. The walk helper starts an ordering on the fixture's section and provider, then alternates
 * nextNode and advance. Sequential, random and weighted orderings run over EligibilityFixture
 * sections, and the random ones use Random seeded with 7 so their draws can be pinned. The
 * case-study ordering is built by hand from a section, a pool node of placement rules and a store
 * proxy that throws on every call. Its entries are then answered one at a time until it throws
 * IllegalStateException.
 */
package vue.exam.driver.control.providers.ordering;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ChildCursor;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.Eligibility;
import vue.exam.driver.control.providers.eligibility.EligibilityFixture;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

public class OrderingTest {

  /** Walks an ordering over the fixture's section and returns the names of the items given. */
  private static List<String> walk(final ChildCursor ordering, final EligibilityFixture fixture) {
    ordering.start(fixture.section, fixture.provider);
    final List<String> names = new ArrayList<String>();
    // Each node is recorded, then advance is called before the next one is asked for; the loop
    // ends at the first null.
    for (ContentNode node = ordering.nextNode(); node != null; node = ordering.nextNode()) {
      names.add(node.getName());
      ordering.advance();
    }
    return names;
  }

  @Test
  public void sequentialOrderingGivesTheEligibleItemsInContentOrder() {
    final EligibilityFixture fixture = new EligibilityFixture(new String[] {"I2"}, null, null, null, null, null);
    // The expected list keeps content order and leaves out I2, the name passed in the fixture's
    // first argument.
    assertEquals("[I1, I3, I4]", walk(new SequentialOrdering(), fixture).toString());
  }

  @Test
  public void randomOrderingDrawsTheSelectionNumberOfEligibleItems() {
    final List<String> first = walk(new RandomOrdering(new Random(7)),
        new EligibilityFixture(new String[] {"I2"}, null, null, null, null, null));
    final List<String> again = walk(new RandomOrdering(new Random(7)),
        new EligibilityFixture(new String[] {"I2"}, null, null, null, null, null));
    // Two orderings with the same seed over equal fixtures must give the same list, so the draw
    // depends on the seed alone.
    assertEquals(again, first);
    assertEquals(3, first.size());
    assertEquals(false, first.contains("I2"));
    // With seed 7 the draw is pinned to I1, I4, I5: three names, none of them I2.
    assertEquals("[I1, I4, I5]", first.toString());
  }

  @Test
  public void weightedOrderingDrawsOnlyWeightedItems() {
    final List<String> drawn = walk(new RandomWeightedOrdering(new Random(7)),
        new EligibilityFixture(new String[] {"I2"}, 1, 9, 3, 6, null));
    // For seed 7 the draw is pinned to three names, in an order unlike content order and without
    // I2.
    assertEquals("[I4, I3, I1]", drawn.toString());
  }

  @Test
  public void caseStudyOrderingGivesTheMaximumSelectCountWhenTheCaseStudiesStartLater() {
    final ContentNode section = new ContentNode(NodeType.SECTION, "S");
    section.setAttribute(AttributeKey.MAX_SELECT_COUNT, Integer.valueOf(4));
    final ContentNode caseStudy = new ContentNode(NodeType.SECTION, "C1");
    caseStudy.setAttribute(AttributeKey.MAX_SELECT_COUNT, Integer.valueOf(1));
    final ContentNode kind = new ContentNode(NodeType.METADATA, null);
    kind.setAttribute(AttributeKey.METADATA_KEY, "kind");
    kind.setAttribute(AttributeKey.METADATA_VALUE, "case");
    caseStudy.setAttribute(AttributeKey.SECTION_METADATA, new ContentNode[] {kind});
    section.addChild(caseStudy);
    for (int i = 1; i <= 4; i++) {
      section.addChild(new ContentNode(NodeType.ITEM, "I" + i));
    }
    final ProviderNode provider = new ProviderNode(null, section);
    final MetadataStore metadata = new MetadataStore();
    metadata.store(section);
    provider.addService(metadata);
    // Every child, the case study C1 included, becomes a STRICT candidate of the section's
    // provider.
    final List<Candidate> candidates = new ArrayList<Candidate>();
    for (final ContentNode child : section.getChildren()) {
      candidates.add(new Candidate(child, provider, Eligibility.STRICT));
    }

    final ContentNode type = new ContentNode(NodeType.METADATA, null);
    type.setAttribute(AttributeKey.CASE_STUDY_TYPE_KEY, "case");
    type.setAttribute(AttributeKey.CASE_STUDY_TYPE_MIN, Integer.valueOf(1));
    type.setAttribute(AttributeKey.CASE_STUDY_TYPE_MAX, Integer.valueOf(1));
    final ContentNode pool = new ContentNode(NodeType.SECTION, "P");
    pool.setAttribute(AttributeKey.CASE_STUDY_TYPES, new ContentNode[] {type});
    pool.setAttribute(AttributeKey.METADATA_KEY, "kind");
    // The pool asks for one case study of type case, placed between positions 2 and 3, matched
    // through the metadata key kind, which C1 carries with value case.
    pool.setAttribute(AttributeKey.CASE_STUDY_MIN_POSITION, Integer.valueOf(2));
    pool.setAttribute(AttributeKey.CASE_STUDY_MAX_POSITION, Integer.valueOf(3));
    pool.setAttribute(AttributeKey.CASE_STUDY_SELECT_COUNT, Integer.valueOf(1));
    // Any call on this store throws UnsupportedOperationException, so populate and applyResponse
    // must finish without touching it.
    final ExamStore store = (ExamStore) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {ExamStore.class}, (proxy, method, args) -> {
          throw new UnsupportedOperationException(method.getName());
        });
    final CaseStudyOrdering ordering = new CaseStudyOrdering(new Random(7), store);
    ordering.populate(provider, pool, candidates);

    final List<String> given = new ArrayList<String>();
    try {
      for (;;) {
        final ContentNode node = ordering.getEntries().get(0).getEntry().getNode();
        // Each pass answers the first entry with its own node, and the name is recorded only after
        // applyResponse returns.
        ordering.applyResponse(Response.of(node));
        given.add(node.getName());
      }
    } catch (IllegalStateException noMoreEntries) {
      // every position is given
    }
    // Four answers match the section's maximum select count of 4. C1 at index 1 or 2 is the second
    // or third position, within the pool's range of 2 to 3.
    assertEquals(4, given.size());
    assertEquals(true, given.indexOf("C1") == 1 || given.indexOf("C1") == 2);
  }
}
