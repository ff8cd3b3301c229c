/*
 * Defines a closed selector enumeration with exactly two values, PRIMARY and SECONDARY, and lets
 * it be written to and read from a content stream. parse finds a value by its string form among
 * the fixed list of both constants. stream writes the type with version 0 followed by the string
 * form. unstream accepts only revision 0, reads the string and parses it back, turning a lookup
 * failure into a StreamException.
 */
package vue.exam.driver.control.providers;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

import vue.exam.core.content.StreamDecoder;
import vue.exam.core.content.StreamEncoder;
import vue.exam.core.content.StreamException;
import vue.exam.core.content.Streamable;
import vue.type.SelectorEnumeration;

public final class WeightingType extends SelectorEnumeration implements Streamable {

  /**
   * Holds the string forms, labels and error-message fragments. The static initializer fills it
   * once, before the constants below are built, since they read from it.
   */
  private static final String[] z;

  static {
    String[] decoded = new String[ 9 ];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int step = -1;
    strings: while( true ) {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int end = length;
      char[] buffer = chars;
      int state;
      if( length == 1 )
        state = 0;
      else
        state = 1;
      while( true ) {
        if( state == 0 ) {
          char[] work = buffer;
          int at = position;
          while( true ) {
            char character = work[ at ];
            int key;
            switch( position % 5 ) {
            case 0:
              key = 64;
              break;
            case 1:
              key = 96;
              break;
            case 2:
              key = 84;
              break;
            case 3:
              key = 83;
              break;
            default:
              key = 49;
              break;
            }
            work[ at ] = ( char )( character ^ key );
            position++;
            if( end != 0 )
              break;
            work = buffer;
            at = end;
          }
          state = 1;
          continue;
        }
        if( end <= position ) {
          String value = new String( buffer ).intern();
          switch( current ) {
          case 0:
            target[ index ] = value;
            target = decoded;
            index = 2;
            encoded = "";
            step = 1;
            continue strings;
          case 1:
            target[ index ] = value;
            target = decoded;
            index = 3;
            encoded = "";
            step = 2;
            continue strings;
          case 2:
            target[ index ] = value;
            target = decoded;
            index = 4;
            encoded = "";
            step = 3;
            continue strings;
          case 3:
            target[ index ] = value;
            target = decoded;
            index = 5;
            encoded = "";
            step = 4;
            continue strings;
          case 4:
            target[ index ] = value;
            target = decoded;
            index = 6;
            encoded = "";
            step = 5;
            continue strings;
          case 5:
            target[ index ] = value;
            target = decoded;
            index = 7;
            encoded = "";
            step = 6;
            continue strings;
          case 6:
            target[ index ] = value;
            target = decoded;
            index = 8;
            encoded = "";
            step = 7;
            continue strings;
          case 7:
            target[ index ] = value;
            z = decoded;
            break strings;
          default:
            target[ index ] = value;
            target = decoded;
            index = 1;
            encoded = "";
            step = 0;
            continue strings;
          }
        }
        state = 0;
      }
    }
  }

  /**
   * The constructor is private, so PRIMARY and SECONDARY are the only instances. Callers may rely
   * on comparing them by identity.
   */
  private WeightingType( String string, String label ) {

    super( string, label );
  }

  /**
   * Each constant is built from a string form and a label taken from z.
   */
  public final static WeightingType PRIMARY = new WeightingType( z[5], z[6] );
  public final static WeightingType SECONDARY = new WeightingType( z[8], z[7] );

  /**
   * This fixed list, PRIMARY then SECONDARY, is the only set of candidates parse searches.
   */
  private final static Collection<WeightingType> allValues = Arrays.<WeightingType>asList( new WeightingType[] {  PRIMARY, SECONDARY } );


  /**
   * Matches the given value against the string forms of the two constants.
   */
  public static WeightingType parse( String value ) {

    return ( WeightingType )selectorFromString( Collections.<WeightingType>enumeration( allValues ), value );
  }

  /**
   * A null encoder fails at once. After the type and version, only toString is written, which
   * unstream later feeds to parse.
   */
  public void stream( StreamEncoder encoder ) {

    if( encoder == null )
      throw new IllegalArgumentException( z[0] );

    encoder.encodeType( getClass(), expectedVersion ).encodeString( toString() );
  }

  /**
   * A null decoder fails at once. The revision must equal expectedVersion. For example, revision 1
   * is rejected with a StreamException whose message includes 1.
   */
  public static WeightingType unstream( StreamDecoder decoder, int revision ) throws StreamException {

    if( decoder == null )
      throw new IllegalArgumentException( z[2] );

    if( revision != expectedVersion )
      throw new StreamException( z[3] + revision + z[4] );
    try {

      return parse( decoder.decodeString() );
    }
    catch( NoSuchElementException x ) {

      // A NoSuchElementException raised while reading or parsing is rethrown as a StreamException
      // that keeps it as the cause.
      throw new StreamException( z[1], x );
    }
  }

  /**
   * stream writes this version and unstream demands it. Changing it would make streams written
   * with 0 fail to load.
   */
  static private final int expectedVersion = 0;
}
