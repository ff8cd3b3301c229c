package com.dorlera.mediaplayer;

import java.util.HashMap;

/**
 * The MediaPlayerProgIDProvider is the location to obtain values for this component.
 */
public final class MediaPlayerProgIDProvider {

  /**
   * Filled once in the static block; "ProgID" is its only key.
   */
  private static final HashMap<String, String> values;
  
  static {
    // Hash map to store key value pairs
    values = new HashMap<>();
    
    // Add the media player ProgID
    values.put("ProgID", "PearsonMediaPlayer.PearsonPlayer.2.0.10.1");
  }

  private MediaPlayerProgIDProvider() {}

  /**
   * Provides access to values based on key.
   */
  public static String getValue(String name) {
    // An unknown key throws rather than returning null.
    if (!values.containsKey(name)) {
      throw new RuntimeException("Key '" + name + "' doesn't exist!");
    }
    return values.get(name);
  }
}
