package vue.exam.driver.info;

import java.io.File;

/**
 * What the delivery knows of the candidate.
 */
public interface CandidateInfo {
    /**
     * @return the candidate's photo, <code>null</code> if there is none
     */
    File getPhotoFile();
}
