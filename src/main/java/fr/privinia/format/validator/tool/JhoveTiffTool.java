package fr.privinia.format.validator.tool;

import edu.harvard.hul.ois.jhove.module.TiffModule;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.JhoveMod;

import java.io.File;

/**
 * Analyse Jhove d'un fichier TIFF.
 */
public class JhoveTiffTool extends JhoveTool {

    public JhoveTiffTool(File file, JhoveMod jhoveMod) {
        super(file, jhoveMod, new TiffModule());
    }

    /**
     * @return la version TIFF que Jhove reconnaît au fichier, "NA" s'il n'en reconnaît pas
     */
    public String getVersionFormat() {
        // A file Jhove cannot analyse gives "NA" rather than an exception, just like a file with
        // no version.
        try {
            String version = getRepInfo().getVersion();
            return version == null ? "NA" : version;
        } catch (FormatErrorException e) {
            return "NA";
        }
    }
}
