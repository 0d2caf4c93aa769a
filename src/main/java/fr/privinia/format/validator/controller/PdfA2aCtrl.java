/*
 * PDF/A-2a controller. Well-formedness selects a profile number on a configured PDF checker tool
 * and runs its check. Validity runs that check again and returns its result.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class PdfA2aCtrl extends FormatCtrl{

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		// This selection must come before any later getPdfToolsDotComTool call, including the one
		// in checkIsValid.
		getTools().setPdfToolsDotComTool(5891);
		getTools().getPdfToolsDotComTool().check();
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		return getTools().getPdfToolsDotComTool().check();
	}

	@Override
	public String getToolName() {
		return "PDFBox";
	}

	/**
	 * 
	 * @return String
	 */
	@Override
	public String getToolVersion() {
		return "0.7.3";
	}
	
}
