package fr.privinia.format.validator.module;

import java.io.File;

/**
 * Holds the h5check binary given by the caller. Nothing is run by this class.
 */
public class H5checkMod {

	/**
	 * binaire
	 */
    private File binary;

    /**
     * Constructeur
     *
     * @param file : binaire h5check
     */
    public H5checkMod(File file) {
        binary = file;
    }
    
    /**
     * Methode getBinary, getter pour la propriete binary
     *
     * @return File
     */
    public File getBinary() {
        return binary;
    }

}
