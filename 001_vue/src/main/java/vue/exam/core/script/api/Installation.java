package vue.exam.core.script.api;

import java.io.File;

/**
 * The directories of the delivery's installation.
 */
public interface Installation {
    /** @return the directory of the application */
    File getApplicationDirectory();

    /** @return the directory of the event files */
    File getEventDirectory();

    /** @return the local directory of the application */
    File getLocalApplicationDirectory();

    /** @return the local directory of the media files */
    File getLocalMediaDirectory();

    /** @return the directory of the media files */
    File getMediaDirectory();

    /** @return the directory the results are written to */
    File getResultDirectory();

    /** @return the directory of the system files */
    File getSystemDirectory();

    /** @return the directory of the temporary files */
    File getTempDirectory();
}
