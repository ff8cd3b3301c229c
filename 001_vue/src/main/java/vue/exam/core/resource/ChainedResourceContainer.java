/*
 * Serves each resource lookup by asking other resource containers in turn, keyed by an integer
 * priority in a sorted map. Single-value lookups walk the priorities from lowest to highest and
 * return the first non-null answer. They skip delegates that throw ResourceNotFoundException and
 * throw it themselves, with a message from a static string table, when none answers. getResources
 * merges the maps of all delegates instead, and setDelegate passes its value to every registered
 * container. Containers must be registered with add first; with none, most single-value lookups
 * end in ResourceNotFoundException.
 */
package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

/**
 * A resource container that delegates action to a collection of other resource containers.
 * <p>
 * If a given resource is not found in one particular ResourceContainer, the next is tried and next
 * (in ascending priority order) until the end of the map.
 */
public final class ChainedResourceContainer implements ResourceContainer {
  /**
   * The chained {@link ResourceContainer}s, ordered by priority.
   */
  private final Map<Integer, ResourceContainer> delegateMap = new TreeMap<Integer, ResourceContainer>();

  /**
   * {@inheritDoc}
   */
  @Override
  public Border getBorderResource(String resourceGroup, String localName) {
    Border result = null;
    // TreeMap yields its keys in ascending order, so a container at priority 0 is asked before one
    // at priority 5. A container later in the chain is only called when every earlier one returned
    // null or threw ResourceNotFoundException.
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getBorderResource(resourceGroup, localName);
        if (result != null) {
          // The first non-null result wins; later delegates are never called for this lookup.
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    // Reached when every delegate threw, when every delegate returned null, or when the map is
    // empty. A different exception type from a delegate is not caught and ends the search before
    // this point.
    if (result == null) {
      throw new ResourceNotFoundException(strings[10], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Button getButtonResource(String resourceGroup, String localName) {
    Button result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        // Each typed lookup below repeats the same walk; only the delegate method called and the
        // message index differ.
        result = delegate.getButtonResource(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[4], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Color getColorResource(String resourceGroup, String localName, boolean allowNull) {
    Color result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        // allowNull is passed on, so a delegate may answer null without throwing, and the loop
        // then goes on to the next priority.
        result = delegate.getColorResource(resourceGroup, localName, allowNull);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    // With allowNull true, an unresolved color comes back as null instead of an exception. For
    // example, if both delegates return null and allowNull is false, this throws; if allowNull is
    // true, null is returned.
    if ((result == null) && (!allowNull)) {
      throw new ResourceNotFoundException(strings[15], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   * <p>
   * Returns the delegate of the ResourceContainer registered with priority 0.
   */
  @Override
  public ResourceContainer getDelegate() {
    // Only the container at priority 0 is consulted here, while setDelegate writes to every
    // container.
    return delegateMap.get(0).getDelegate();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DimensionResource getDimensionResource(String resourceGroup, String localName) {
    DimensionResource result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getDimensionResource(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[5], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Font getFontResource(String resourceGroup, String localName) {
    Font result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getFontResource(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[0], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ImageIcon getImageResource(String resourceGroup, String localName) {
    ImageIcon result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getImageResource(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[2], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ImageIcon getImageResourceByURI(String imageURI) {
    ImageIcon result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        // The URI lookup takes no group, so the same first-match rule applies to imageURI alone.
        result = delegate.getImageResourceByURI(imageURI);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      // strings[3] fills the group slot because a URI lookup has no group; the same index is used
      // by getResourceAsStream.
      throw new ResourceNotFoundException(strings[2], strings[3], imageURI);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public InputEventsResource getInputEvents(String resourceGroup, String localName) {
    InputEventsResource result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getInputEvents(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[14], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<String> getOrderedPropertyListResource(String resourceGroup, String localName) {
    List<String> result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getOrderedPropertyListResource(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[7], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Message getMessageResource(String resourceGroup, String localName) {
    Message result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getMessageResource(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[1], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getPropertyResource(String resourceGroup, String localName) {
    String result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getPropertyResource(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[12], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public <T> Map<String, T> getResources(String resourceURI, Class<T> componentClass) {
    // A TreeMap result keeps the merged entries sorted by name, whatever order the delegates
    // return them in.
    Map<String, T> result = new TreeMap<String, T>();
    // Lower priorities are merged last so that their entries take precedence.
    List<Integer> delegateKeys = new ArrayList<Integer>(delegateMap.keySet());
    // Example: with priorities 0 and 5 both defining key "a", the reversed order visits 5 first,
    // then 0. The putAll from 0 then overwrites the value from 5.
    Collections.reverse(delegateKeys);
    for (int delegateKey : delegateKeys) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      // No try block here, so a ResourceNotFoundException from any delegate ends the merge and
      // reaches the caller, unlike the single-value lookups.
      result.putAll(delegate.<T> getResources(resourceURI, componentClass));
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Window getWindowResource(String resourceGroup, String localName) {
    Window result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        result = delegate.getWindowResource(resourceGroup, localName);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      throw new ResourceNotFoundException(strings[6], resourceGroup, localName);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public InputStream getResourceAsStream(String location) {
    InputStream result = null;
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer delegate = delegateMap.get(delegateKey);
      try {
        // Only the winning delegate's stream is returned; the caller owns it and must close it.
        result = delegate.getResourceAsStream(location);
        if (result != null) {
          break;
        }
      } catch (ResourceNotFoundException exception) {
        // go ahead and ignore
      }
    }
    if (result == null) {
      // The location goes where a local name would go, with strings[3] in the group slot.
      throw new ResourceNotFoundException(strings[13], strings[3], location);
    }
    return result;
  }

  /**
   * Removes the ResourceContainer registered under the given priority.
   * 
   * @param priority
   *          the priority of the ResourceContainer that shall be removed; must be positive
   */
  public void remove(int priority) {
    // Zero and negative priorities are refused. A container at priority 0 can be replaced through
    // add but cannot be removed.
    if (priority <= 0) {
      throw new IllegalArgumentException(strings[8] + priority + "");
    }
    // An unknown priority raises an error rather than being ignored, so a caller cannot remove the
    // same priority twice.
    if (!delegateMap.containsKey(priority)) {
      throw new IllegalArgumentException(strings[9]);
    }
    delegateMap.remove(priority);
  }

  /**
   * Adds the given ResourceContainer at the given priority.
   * 
   * @param delegate
   *          the ResourceContainer that shall be added
   * @param priority
   *          the priority under which it is registered
   */
  public void add(ResourceContainer delegate, int priority) {
    if (delegate == null) {
      throw new IllegalArgumentException(strings[11]);
    }
    // Map.put replaces any container already at this priority. No range check is made, so a
    // negative priority is accepted and would be asked before priority 0.
    delegateMap.put(priority, delegate);
  }

  /**
   * {@inheritDoc} The delegate is passed on to every chained ResourceContainer.
   */
  @Override
  public void setDelegate(ResourceContainer value) {
    // Every registered container receives the same value, in ascending priority order.
    for (int delegateKey : delegateMap.keySet()) {
      ResourceContainer currentDelegate = delegateMap.get(delegateKey);
      currentDelegate.setDelegate(value);
    }
  }

  /**
   * Holds the sixteen exception message texts that the methods above pick by index, from 0 to 15.
   */
  private static final String[] strings;

  // Decodes the obfuscated message literals.
  static {
    // Each entry is turned into the matching table slot by the loop below, keeping the same index.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] table = new String[16];

    // One pass per message; state is the index shared by encoded, table and strings.
    for (int state = 0; state < table.length; state++) {
      char[] chars = encoded[state].toCharArray();
      for (int index = 0; index < chars.length; index++) {
        int key;
        // The key depends only on the character's position modulo 5. Positions 0, 5 and 10 use
        // 100, and positions 1, 6 and 11 use 34, so the five keys repeat along the string.
        switch (index % 5) {
        case 0:
          key = 100;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 14;
          break;
        case 3:
          key = 90;
          break;
        default:
          key = 5;
          break;
        }
        // XOR with the same key is its own inverse, so applying this pattern twice returns the
        // input characters.
        chars[index] = (char) (chars[index] ^ key);
      }
      // Interning lets equal texts share one String instance in the JVM string pool.
      table[state] = (new String(chars)).intern();
    }
    // The field is assigned only after every slot is filled, so the lookup methods see the
    // complete table.
    strings = table;
  }

}
