package vue.core.content;

/** Interface that all Attribute keys must support.
 * The valid attribute keys for a given NodeType must be unique and comprise of immutable data.
 * All keys within a given arrangement must also be of the same class.
 * Implementations must have an end user friendly equals implement.
 */
public interface AttributeKey {

  /** Get a numerical identifier for this key.
   * Must be unique within an arrangement of these objects.
   */
  public int getId();
  
  /** A human readable name for this key.
   * The name should be a short as is possible while still conveying the attributes purpose.
   * This object will be used directly (without translation) by the UI framework wherever
   * this attribute is visually represented. */
  public String getLabel();

  /** The internal name of this key.  This is the non-localizable name in English.
   * The name should be a short as is possible while still conveying the attributes purpose.
   * Must be unique within an arrangement of these objects.
   * Must not change between versions of this software. */
  public String getName();

  /** Get's the type of the value associated with this attribute key. */
  public Class<?> getValueType();
  
  /** Gets the value that should be used if there is no value assigned to this key on a node.
   * At a minimum this should return the default value for the result of "getValueType()". */
  public Object getDefault();
}
