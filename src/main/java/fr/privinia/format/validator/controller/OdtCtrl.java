/*
 * ODT controller with no separate well-formedness step. Validity comes from the ODF tool's check,
 * and the name and version are fixed strings.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class OdtCtrl extends FormatCtrl{
	/**
	 * Public constants giving the ODT media type and format id.
	 */
	public static final String MEDIA_TYPE = "application/vnd.oasis.opendocument.text";
	public static final String FORMAT_ID_TYPE = "odt";	
	
	@Override
	public void checkIsWellFormed() throws FormatErrorException {
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		return  getTools().getOdfTool().check();
	}

	@Override
	public String getToolName() {
		return "ODF Toolkit";
	}
	
	@Override
	public String getToolVersion() {
		return "0.6.1";
	}
}
