/*
 * PDF/A-1a controller that runs the Jhove PDF tool for both well-formedness and validity. The
 * reported tool name and version are fixed strings.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class PdfA1aCtrl extends FormatCtrl{

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		getTools().getJhovePdfTool().checkIsWellFormed();
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		return getTools().getJhovePdfTool().checkIsValid();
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
