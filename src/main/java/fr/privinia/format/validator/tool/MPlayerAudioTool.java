package fr.privinia.format.validator.tool;

import java.io.File;

/**
 * Réglages de lecture du son par MPlayer.
 */
public class MPlayerAudioTool {

    private File _file;

    private File _mPlayerBinary;

    /**
     * Marque du décodeur audio attendu dans la sortie de MPlayer, par exemple "[flac @".
     */
    private String specAudio;

    /**
     * Only the file, the binary and the expected decoder mark are held; nothing is run here.
     */
    public MPlayerAudioTool(File file, File mPlayerBinary) {
        _file = file;
        _mPlayerBinary = mPlayerBinary;
    }

    public void setSpecAudio(String specAudio) {
        this.specAudio = specAudio;
    }
}
