package vue.exam.driver.info;

import vue.exam.core.resource.LanguageCode;

/**
 * What the delivery knows of the exam.
 */
public class ExamInfo {
    private final String name;
    private final String session;
    private final String seriesCode;
    private final int clientId;
    private final int registrationID;
    private final Integer examVersionID;
    private final String clientScoreReportNumber;
    private final String clientName;
    private final LanguageCode languageCode;

    /**
     * @param name the exam name
     * @param session the title of the session
     * @param seriesCode the exam series code
     * @param clientId the client id
     * @param registrationID the registration id
     * @param examVersionID the exam version id
     * @param clientScoreReportNumber the client's score report number
     * @param reviewType the kind of review
     * @param clientName the client name
     * @param languageCode the language of the exam
     * @param attempt the attempt number
     */
    public ExamInfo(String name, String session, String seriesCode, int clientId, int registrationID,
            Integer examVersionID, String clientScoreReportNumber, ExamReviewType reviewType, String clientName,
            LanguageCode languageCode, int attempt) {
        this.name = name;
        this.session = session;
        this.seriesCode = seriesCode;
        this.clientId = clientId;
        this.registrationID = registrationID;
        this.examVersionID = examVersionID;
        this.clientScoreReportNumber = clientScoreReportNumber;
        this.clientName = clientName;
        this.languageCode = languageCode;
    }

    /** @return the exam name */
    public String getName() {
        return name;
    }

    /** @return the title of the session */
    public String getSession() {
        return session;
    }

    /** @return the exam series code */
    public String getSeriesCode() {
        return seriesCode;
    }

    /** @return the client id */
    public int getClientId() {
        return clientId;
    }

    /** @return the registration id */
    public int getRegistrationID() {
        return registrationID;
    }

    /** @return the exam version id */
    public Integer getExamVersionID() {
        return examVersionID;
    }

    /** @return the client's score report number */
    public String getClientScoreReportNumber() {
        return clientScoreReportNumber;
    }

    /** @return the client name */
    public String getClientName() {
        return clientName;
    }

    /** @return the language tag of the exam */
    public String getLanguageCode() {
        return languageCode.getID();
    }

    /** @return whether the exam's language is written from left to right */
    public boolean isLeftToRight() {
        return languageCode.isLeftToRight();
    }

}
