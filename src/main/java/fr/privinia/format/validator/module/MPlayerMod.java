package fr.privinia.format.validator.module;

import java.io.File;

/**
 * Mplayer
 *
 */
public class MPlayerMod {

    /**
     * Binaire Mplayer
     */
    File _mPlayerBinary;

    /**
     * Binaire Mencoder
     */
    File _mEncoderBinary;

    /**
     * Constructeur
     *
     * @param binaryPath : chemin du binaire
     */
    public MPlayerMod(String binaryPath) {

        // binaryPath is a directory, and mplayer is resolved inside it. The mencoder field is
        // never set here, so getMencoderBinary returns null.
        _mPlayerBinary = new File(binaryPath, "mplayer");
    }

    /**
     * Methode getMplayerBinary, getter pour la propriete binary
     *
     * @return File
     */
    public File getMplayerBinary() {
        return _mPlayerBinary;
    }

    /**
     * Methode getMencoderBinary, getter pour la propriete binary
     *
     * @return File
     */
    public File getMencoderBinary() {
        return _mEncoderBinary;
    }

}
