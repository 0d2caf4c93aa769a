package fr.privinia.format.validator.tool;

import com.pdftools.validator.PdfValidator;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.PdfToolsDotComMod;

import java.io.File;

/**
 * Vérification de la conformité PDF/A d'un fichier par le validateur PDF Tools.
 */
public class PdfToolsDotComTool {

    private File _file;

    private PdfToolsDotComMod _pdfToolsDotComMod;

    /**
     * Code de conformité PDF Tools, par exemple 0x1701 pour PDF/A-2b
     */
    private int _compliance;

    public PdfToolsDotComTool(File file, PdfToolsDotComMod pdfToolsDotComMod, int compliance) {
        _file = file;
        _pdfToolsDotComMod = pdfToolsDotComMod;
        _compliance = compliance;
    }

    /**
     * @return 1 si le fichier est conforme
     * @throws FormatErrorException si la licence est refusée ou si le fichier n'est pas conforme
     */
    public int check() throws FormatErrorException {
        // The licence is checked before the file is opened, so a refused key reads nothing.
        if (!_pdfToolsDotComMod.isLicenceValid()) {
            throw new FormatErrorException("Licence PDF Tools refusée : la conformité PDF/A du fichier n'a pas pu être vérifiée");
        }
        PdfValidator validator = new PdfValidator();
        try {
            // When open fails, validate is not called, because of ||; both failures report the
            // validator's error message.
            if (!validator.open(_file.getAbsolutePath(), _compliance) || !validator.validate()) {
                throw new FormatErrorException("PDF Tools : " + validator.getErrorMessage());
            }
            return 1;
        } finally {
            // close runs in every case, including after a failed open and after the exception
            // above.
            validator.close();
        }
    }
}
