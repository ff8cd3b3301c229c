package vue.exam.driver.control.providers.eligibility;

import com.dorlera.util.Validator;

/**
 * An entry of a content mask: an item with the exclusion recorded for it, or an item masked
 * out of the delivery when it has no exclusion.
 *
 */
public final class ContentMaskEntry {
  private final String name;
  private final Exclusion exclusion;

  /**
   * Constructor.
   *
   * @param name the name or revision of the item, not empty
   * @param exclusion the exclusion recorded, or null for an item masked out
   */
  public ContentMaskEntry(final String name, final Exclusion exclusion) {
    Validator.notEmpty("name", name);
    this.name = name;
    this.exclusion = exclusion;
  }

  /** @return the name or revision of the item */
  public String getName() {
    return name;
  }

  /** @return the exclusion recorded, or null for an item masked out */
  public Exclusion getExclusion() {
    return exclusion;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof ContentMaskEntry
        && name.equals(((ContentMaskEntry) other).name)
        && exclusion == ((ContentMaskEntry) other).exclusion;
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + (exclusion == null ? 0 : exclusion.hashCode());
  }

  @Override
  public String toString() {
    return exclusion == null ? name : name + '\t' + exclusion.name();
  }
}
