package fr.privinia.format.validator.tool;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.OdfMod;

import java.io.File;

/**
 * Validation d'un document OpenDocument par l'ODF Validator.
 */
public class OdfTool {

    private File _file;

    private OdfMod _odfMod;

    public OdfTool(File file, OdfMod odfMod) {
        _file = file;
        _odfMod = odfMod;
    }

    /**
     * @return 1 si le document est valide
     * @throws FormatErrorException avec les messages de l'ODF Validator s'il ne l'est pas
     */
    public int check() throws FormatErrorException {
        // An empty string from OdfMod means valid, so this returns 1 or throws, and never returns
        // 0.
        String errors = _odfMod.validate(_file);
        if (!errors.isEmpty()) {
            throw new FormatErrorException("ODF Validator : document non valide\n" + errors);
        }
        return 1;
    }
}
