package vue.exam.driver.control.providers.eligibility;

import com.dorlera.util.Validator;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Records the exclusions of items by name and by revision.
 *
 */
public final class ExclusionRegistry {
  private final Map<String, Set<Exclusion>> byName = new HashMap<String, Set<Exclusion>>();
  private final Map<String, Set<Exclusion>> byRevision = new HashMap<String, Set<Exclusion>>();

  /**
   * Records an exclusion.
   *
   * @param name the name of the item, not empty
   * @param revision the revision of the item, or null
   * @param exclusion the exclusion, not null
   */
  public void addExclusion(final String name, final String revision, final Exclusion exclusion) {
    Validator.notEmpty("name", name);
    Validator.notNull("exclusion", exclusion);
    add(byName, name, exclusion);
    if (revision != null) {
      add(byRevision, revision.toUpperCase(), exclusion);
    }
  }

  private static void add(final Map<String, Set<Exclusion>> map, final String key, final Exclusion exclusion) {
    Set<Exclusion> set = map.get(key);
    if (set == null) {
      set = EnumSet.noneOf(Exclusion.class);
      map.put(key, set);
    }
    set.add(exclusion);
  }

  /**
   * Returns the exclusions recorded for an item.
   *
   * @param name the name of the item
   * @param revision the revision of the item, or null
   * @return the match
   */
  public ExclusionMatch findExclusion(final String name, final String revision) {
    final Set<Exclusion> named = get(byName, name);
    final Set<Exclusion> revised = revision == null ? null : get(byRevision, revision.toUpperCase());
    final Set<Exclusion> all = EnumSet.noneOf(Exclusion.class);
    all.addAll(named);
    if (revised != null) {
      all.addAll(revised);
    }
    return new ExclusionMatch(all, revised == null ? named : revised);
  }

  private static Set<Exclusion> get(final Map<String, Set<Exclusion>> map, final String key) {
    final Set<Exclusion> set = map.get(key);
    return set == null ? EnumSet.noneOf(Exclusion.class) : set;
  }
}
