/*
 * PDF 1.4 controller that delegates well-formedness and validity to the Jhove PDF tool. The
 * reported tool name and version are fixed strings, not queried from the tool.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class Pdf14Ctrl extends FormatCtrl {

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
		return "Jhove";
	}
	
	/**
	 * 
	 * @return String
	 */
	@Override
	public String getToolVersion() {
		return "1.11";
	}

}
