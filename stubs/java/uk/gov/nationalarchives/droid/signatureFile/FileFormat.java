/*
 * Stand-in for the old DROID API: a format of the signature file.
 */
package uk.gov.nationalarchives.droid.signatureFile;

/**
 * This stub holds only the PUID, while DROID's FileFormat also gives name and version.
 */
public class FileFormat {

    private final String puid;

    public FileFormat(String puid) {
        this.puid = puid;
    }

    public String getPUID() {
        return puid;
    }
}
