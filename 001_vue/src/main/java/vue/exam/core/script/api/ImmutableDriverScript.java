/*
 * Script-facing, read-only view of a driver script: one accommodation value and a map of string
 * tokens.
 */
package vue.exam.core.script.api;

import java.util.Map;

public interface ImmutableDriverScript extends Scriptable {

    String getEnabledAccommodation();

    Map<String, String> getTokens();

}
