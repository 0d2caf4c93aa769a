package fr.privinia.format.validator.tool;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.IMagickMod;

import java.io.File;

/**
 * Conversion d'un fichier image par ImageMagick.
 */
public class IMagickTool {

    private File _file;

    private IMagickMod _iMagickMod;

    public IMagickTool(File file, IMagickMod iMagickMod) {
        _file = file;
        _iMagickMod = iMagickMod;
    }

    /**
     * @return 1 si ImageMagick convertit le fichier, 0 sinon
     * @throws FormatErrorException si la conversion donne une erreur
     */
    public int isConvertible() throws FormatErrorException {
        // An int, not a boolean, matching the 1 or 0 that other tools return, as in
        // JhoveTool.checkIsValid.
        return _iMagickMod.isConvertible(_file) ? 1 : 0;
    }
}
