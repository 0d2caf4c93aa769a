package fr.privinia.format.validator.module;

import com.pdftools.validator.PdfValidator;

import org.apache.log4j.Logger;

/**
 * Module PDF Tools : validateur PDF/A sous licence
 */
public class PdfToolsDotComMod {

    private Logger logger = Logger.getLogger(getClass().getName());

    private boolean licenceValid;

    /**
     * Constructeur
     *
     * @param licenceKey : clé de licence du validateur PDF Tools
     */
    public PdfToolsDotComMod(String licenceKey) {
        // A refused key does not stop construction; the result is kept so that each tool can
        // refuse before validating.
        licenceValid = PdfValidator.setLicenseKey(licenceKey);
        if (!licenceValid) {
            logger.error("Licence PDF Tools refusée : la validation PDF/A-2 est impossible");
        }
    }

    public boolean isLicenceValid() {
        return licenceValid;
    }
}
