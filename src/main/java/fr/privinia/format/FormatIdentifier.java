package fr.privinia.format;

import fr.privinia.Format;
import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;
import fr.privinia.format.validator.module.IdentificationModule;
import fr.privinia.format.validator.module.Mods;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Identification du format d'un fichier par la chaîne des modules d'identification : le nom du
 * fichier pour les formats sans signature (RegExMapping), les signatures Droid, puis MediaInfo
 * pour les conteneurs audio et vidéo.
 */
public class FormatIdentifier {

    private Logger logger = Logger.getLogger(getClass().getName());

    private File file;

    /**
     * Premier module de la chaîne
     */
    private IdentificationModule chain;

    private String message;

    /**
     * The order set here, RegExMapping, then Droid, then MediaInfo, is the order in which the
     * modules of the chain are linked.
     */
    public FormatIdentifier(File file, ValidatorConfiguration configuration) {
        this.file = file;
        Mods mods = new Mods(configuration);
        chain = mods.getRegExMappingMod();
        chain.setSuccessor(mods.getDroidMod());
        mods.getDroidMod().setSuccessor(mods.getMediaInfoMod());
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * @return le format identifié, null si aucun module ne l'a reconnu
     */
    public Format getFormat() {
        // The message is static and the module used belongs to the head of the chain, so both are
        // reset before each file; otherwise the text of an earlier identification could be
        // reported for this one.
        IdentificationModule.setMessage(null);
        chain.setModuleUsed(null);
        ValidableFormat format = chain.identify(file);
        if (format == null) {
            // A message recorded by a module takes priority over the generic one, for example when
            // RegExMapping matched a name whose format id is absent from the configuration.
            message = IdentificationModule.getMessage() != null ? IdentificationModule.getMessage()
                    : "Aucun module d'identification n'a reconnu le fichier " + file.getName();
        } else {
            message = "Format " + format + " identifié par le module " + chain.getModuleUsed().getName();
        }
        logger.debug(message);
        return format;
    }

    /**
     * @return le message de la dernière identification
     */
    public String getMessage() {
        return message;
    }
}
