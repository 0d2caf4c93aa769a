/*
 * Stand-in for the old DROID API: one format that a file matched.
 */
package uk.gov.nationalarchives.droid;

import uk.gov.nationalarchives.droid.signatureFile.FileFormat;

public class IdentificationHit {

    private final FileFormat fileFormat;

    public IdentificationHit(FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    public FileFormat getFileFormat() {
        return fileFormat;
    }
}
