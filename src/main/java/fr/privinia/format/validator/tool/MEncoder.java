package fr.privinia.format.validator.tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Réglages du décodage par MEncoder : erreurs tolérées et décodeur vidéo attendu.
 */
public class MEncoder {

    private File _file;

    private File _mEncoderBinary;

    private List<String> authorizedAudioErrors = new ArrayList<String>();

    private List<String> authorizedVideoErrors = new ArrayList<String>();

    /**
     * Marque du décodeur vidéo attendu dans la sortie de MEncoder, par exemple "[h264 @".
     */
    private String specVideo;

    /**
     * Only the settings are held here; nothing is run by this class.
     */
    public MEncoder(File file, File mEncoderBinary) {
        _file = file;
        _mEncoderBinary = mEncoderBinary;
    }

    /**
     * Errors accumulate in order; the same text added twice is kept twice.
     */
    public void addAuthorizedAudioErrors(String error) {
        authorizedAudioErrors.add(error);
    }

    public void addAuthorizedVideoErrors(String error) {
        authorizedVideoErrors.add(error);
    }

    public void setSpecVideo(String specVideo) {
        this.specVideo = specVideo;
    }
}
