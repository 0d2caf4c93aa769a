/*
 * Generic PDF controller that delegates well-formedness and validity to the Jhove PDF tool. It
 * reports the Jhove version obtained from that same tool, not a fixed string.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class PdfCtrl extends FormatCtrl {

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		getTools().getJhovePdfTool().checkIsWellFormed();
	}

	@Override
	public int checkIsValid() throws FormatErrorException{
		return getTools().getJhovePdfTool().checkIsValid();
	}

	@Override
	public String getToolName() {
		return "Jhove";
	}
	
	/**
	 * 
	 * @return String
	 */
	@Override
	public String getToolVersion() {
		return getTools().getJhovePdfTool().getJhoveVersion();
	}
}
