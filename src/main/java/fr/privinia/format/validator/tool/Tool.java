package fr.privinia.format.validator.tool;

import fr.privinia.format.validator.FormatErrorException;

import java.io.File;

/**
 * Outil d'analyse d'un fichier. L'outil nu, sans fichier, n'a rien à vérifier.
 */
public class Tool {

    protected File _file;

    public Tool() {
    }

    public Tool(File file) {
        _file = file;
    }

    public File getFile() {
        return _file;
    }

    /**
     * The bare tool has no version and returns null.
     */
    public String getVersion() {
        return null;
    }

    /**
     * These empty checks let every file pass.
     */
    public void checkIsWellFormed() throws FormatErrorException {
    }

    public void checkIsValid() throws FormatErrorException {
    }
}
