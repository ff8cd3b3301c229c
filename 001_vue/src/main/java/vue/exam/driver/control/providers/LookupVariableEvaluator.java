/*
 * Turns one named integer variable into another through a lookup table. evaluate reads the input
 * variable from the EvaluationListener as text and parses it as an Integer. It then looks the
 * value up in the sorted table and uses the exact entry when there is one. Otherwise it asks the
 * LookupTransformation to derive a value from the input and the whole table. The result is
 * returned as an IntegerVariable named outputName.
 */
package vue.exam.driver.control.providers;

import java.util.SortedMap;

import vue.exam.core.content.LookupTransformation;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.evaluation.EvaluationListener;
import vue.exam.driver.control.providers.evaluation.Evaluator;

final class LookupVariableEvaluator implements Evaluator {

  /**
   * Holds message fragments for the debug log line in evaluate. The static initializer fills it
   * once, at class load.
   */
  private static final String[] z;

  static {
    String[] decoded = new String[ 3 ];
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
              key = 81;
              break;
            case 1:
              key = 101;
              break;
            case 2:
              key = 125;
              break;
            case 3:
              key = 123;
              break;
            default:
              key = 69;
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
   * Stores its arguments as given, with no null checks, so any null surfaces only when evaluate
   * runs.
   */
  LookupVariableEvaluator( EvaluationListener source,
                           String variableName,
                           SortedMap<Integer,Integer> lookupTable,
                           LookupTransformation transformation,
                           String outputName ) {
    this.source = source;
    this.variableName = variableName;
    this.lookupTable = lookupTable;
    this.transformation = transformation;
    this.outputName = outputName;
  }

  @Override
  public Variable evaluate( EvaluationContext context ) {

    // The variable's string form must be a decimal integer, or the Integer constructor throws
    // NumberFormatException.
    Integer input = new Integer(source.getVariable(variableName).valueAsString() );
    // This is an exact-key lookup. It gives null when the input has no entry, which sends evaluate
    // to the transformation fallback below.
    Integer output = lookupTable.get( input );
    // The log line puts the variable name, input and output between fixed fragments. In the
    // fallback case the output prints as null, because the table had no entry.
    ACTLookupEvaluator.logger.debug( z[2] + variableName + z[1] +
                                     input + z[0] + output + '.' );

    // Example: with table {10→1, 20→2}, input 20 yields 2 directly. Input 15 has no key, so the
    // result is transformation.transform(15, table), which receives the full sorted map.
    return new IntegerVariable( outputName, output == null
                                ? transformation.transform( input, lookupTable )
                                : output.intValue() );
  }

  @Override
  public String getOutputName() {

    return outputName;
  }

  private final EvaluationListener source;
  private final String variableName;
  private final SortedMap<Integer,Integer> lookupTable;
  private final LookupTransformation transformation;
  private final String outputName;
}
