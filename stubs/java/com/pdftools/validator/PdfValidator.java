/*
 * Stand-in for the PDF Tools PDF/A validator API, which is licensed and served by no registry.
 * It holds only the members that PdfToolsDotComMod and PdfToolsDotComTool call. Its licence check
 * refuses every key, so no document is ever opened or validated.
 */
package com.pdftools.validator;

public class PdfValidator {

    private static boolean licenseValid = false;

    private boolean open = false;

    private String errorMessage = "";

    /**
     * @return whether the key is accepted: this stand-in accepts none
     */
    public static boolean setLicenseKey(String key) {
        licenseValid = false;
        return licenseValid;
    }

    /**
     * Opens a document for validation against a PDF/A compliance level.
     */
    public boolean open(String path, int compliance) {
        if (!licenseValid) {
            errorMessage = "licence refusée";
            return false;
        }
        open = true;
        return open;
    }

    /**
     * Returns false even for an open document, where a real validator accepts a compliant one.
     */
    public boolean validate() {
        if (!open) {
            errorMessage = "aucun document ouvert";
        }
        return false;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void close() {
        open = false;
    }
}
