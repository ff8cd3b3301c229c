/*
 * Read-only contract that scripts use to query exam identity, client, language and text direction.
 */
package vue.exam.core.script.api;

public interface ImmutableExam extends Scriptable {
    int getClientId();

    String getClientName();

    String getClientScoreReportNumber();

    Integer getExamVersionID();

    String getLanguageCode();

    String getName();

    /**
     * Marked deprecated. The implementation returns this value as text.
     */
    @Deprecated
    String getRegistrationID();

    String getSeriesCode();

    String getTitle();

    String getVersion();

    boolean isLeftToRight();
}
