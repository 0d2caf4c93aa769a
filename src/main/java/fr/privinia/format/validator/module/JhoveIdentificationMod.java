/*
 * Identifies a file as TIFF and reads its version with a JHOVE-based tool. It returns the
 * configured format for that name and version.
 */
package fr.privinia.format.validator.module;

import fr.privinia.Format;
import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;
import fr.privinia.format.validator.tool.JhoveTiffTool;

import java.io.File;

public class JhoveIdentificationMod extends IdentificationModule {

    public JhoveIdentificationMod(ValidatorConfiguration conf) {
        super(conf);
    }

    /**
     * The base class calls this when any module reports TIFF. The name is therefore fixed, and
     * only the version comes from the file.
     */
    @Override
    protected ValidableFormat performIdentification(File file) {
        JhoveTiffTool jhoveTiff = new JhoveTiffTool(file, new JhoveMod());
        Format format = new Format();
        format.setName("TIFF");
        format.setVersion(jhoveTiff.getVersionFormat());
        return validatorConfiguration.getFormat(format);
    }

    @Override
    public String getName(){
    	return "Jhove";
    }
}
