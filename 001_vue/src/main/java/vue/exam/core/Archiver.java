package vue.exam.core;

import java.io.File;

/**
 * Encrypts files into archives.
 */
public interface Archiver {
    /**
     * Encrypts a file.
     * @param inFile the file to encrypt
     * @param password the password of the archive
     * @param outFile the encrypted file to write
     */
    void encrypt(File inFile, String password, File outFile);
}
