/*
 * Delegates UTF-8 checks to the JHOVE UTF-8 tool from getTools(), passing its validity code
 * through; tool name and version are fixed strings rather than queried.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class Utf8Ctrl extends FormatCtrl {

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		getTools().getJhoveUtf8Tool().checkIsWellFormed();

	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		return getTools().getJhoveUtf8Tool().checkIsValid();
	}

	@Override
	public String getToolName() {
		return "Jhove";
	}

	@Override
	public String getToolVersion() {
		return "1.11";
	}

}
