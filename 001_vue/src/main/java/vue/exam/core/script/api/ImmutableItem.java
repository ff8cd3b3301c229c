/*
 * Script-facing, read-only view of a single exam item. It covers timing, responses, variables,
 * objectives, scoring flags and the owning section.
 */
package vue.exam.core.script.api;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import vue.exam.driver.control.providers.timing.TimingMode;

public interface ImmutableItem extends Scriptable {
    Map<String, Object> getAuditData();

    /**
     * The timing modes are passed as varargs, so callers may pass none, one or several.
     */
    long getElapsedTime(TimingMode... timingModes);

    String getFirstResponseValue();

    ImmutableIRTStatistics getIRTStatistics();

    UUID getMasterGUID();

    long getMaxProcessingTime();

    int getMaxResponses();

    Map<String, Object> getMetadata();

    String getName();

    List<ImmutableObjective> getObjectives();

    ImmutableSection getParent();

    /**
     * The implementation matches the token against response names ignoring case, and returns null
     * when nothing matches.
     */
    ImmutableResponse getResponse(String token);

    ImmutableResponseRuleSet getResponseRuleSet();

    ImmutableResponse[] getResponses();

    UUID getRevisionGUID();

    ImmutableVariable getVariable(String key);

    String getTitle();

    Set<String> getVariableNames();

    /**
     * The implementation returns null for a key with no variable.
     */
    String getVariableTitle(String key);

    String getVariableValue(String key);

    Set<ImmutableVariable> getVariables();

    boolean isAnswered();

    boolean isComplete();

    boolean isCorrect();

    boolean isFullScreen();

    boolean isPresented();

    boolean isScored();

    boolean isSkipped();
}
