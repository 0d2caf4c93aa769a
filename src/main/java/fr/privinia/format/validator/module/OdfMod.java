package fr.privinia.format.validator.module;

import fr.privinia.format.validator.FormatErrorException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;
import org.odftoolkit.odfvalidator.ODFValidator;
import org.odftoolkit.odfvalidator.ODFValidatorException;
import org.odftoolkit.odfvalidator.OdfValidatorMode;

/**
 * Module ODF Validator (ODF Toolkit)
 */
public class OdfMod {

    private Logger logger = Logger.getLogger(getClass().getName());

    private ODFValidator validator;

    public OdfMod() {
        try {
            // sans configuration, la version ODF de chaque document choisit ses schémas
            validator = new ODFValidator(null, org.odftoolkit.odfvalidator.Logger.LogLevel.ERROR, null);
        } catch (ODFValidatorException e) {
            // A failure is only logged, so the module is still built, with no validator.
            logger.error("Impossible d'initialiser l'ODF Validator\n" + e.getLocalizedMessage());
        }
    }

    /**
     * Validation d'un document OpenDocument
     *
     * @param file : document à valider
     * @return les erreurs trouvées, une chaîne vide si le document est valide
     * @throws FormatErrorException si le document ne peut pas être validé
     */
    public String validate(File file) throws FormatErrorException {
        // Validator output goes to memory and is read back as UTF-8, the same charset the
        // PrintStream writes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Autoflush pushes each printed line into the buffer before it is read.
            boolean hasErrors = validator.validateFile(new PrintStream(out, true, "UTF-8"), file, OdfValidatorMode.VALIDATE, null);
            String errors = out.toString("UTF-8");
            // A failure that printed nothing still returns a non-empty text, because an empty
            // string is what callers such as OdfTool treat as valid.
            return hasErrors ? (errors.isEmpty() ? "erreur de validation" : errors) : "";
        } catch (ODFValidatorException | UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, but UnsupportedEncodingException is checked and
            // must still be caught.
            throw new FormatErrorException("ODF Validator : impossible de valider le document " + file.getAbsolutePath() + " : " + e.getLocalizedMessage());
        }
    }
}
