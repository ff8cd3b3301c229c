package vue.exam.driver.result;

/**
 * The type of an item's response as written in the results.
 *
 */
public enum ItemResultType {
  /** One choice. */
  SINGLE("single"),
  /** Several choices. */
  MULTIPLE("multiple"),
  /** Free text. */
  FREEFORM("freeform"),
  /** A recorded answer. */
  AUDIO_RESPONSE("audio_response");

  private final String id;

  ItemResultType(final String id) {
    this.id = id;
  }

  /** @return the identifier of the type as written in the results */
  public String getID() {
    return id;
  }
}
