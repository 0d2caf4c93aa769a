package fr.privinia.format;

import java.io.File;

/**
 * Un fichier d'un SIP, avec le format que déclare son bordereau.
 */
public class PacSipFichMeta {

    private File file;

    private String format;

    /**
     * The format is kept as the bordereau text, trimmed; it is not checked against any known
     * format here.
     */
    public PacSipFichMeta(File file, String format) {
        this.file = file;
        this.format = format;
    }

    public File getFile() {
        return file;
    }

    public String getFormat() {
        return format;
    }
}
