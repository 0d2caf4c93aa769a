/*
 * Validates AIFF audio by running the shared audio checks first and then the Jhove AIFF tool,
 * which also supplies the reported version.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class AiffPcmCtrl extends AudioCtrl {


	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		// The audio-only and single-stream checks run first, so a failing file never reaches
		// Jhove.
		super.checkIsWellFormed();
		getTools().getJhoveAiffTool().checkIsWellFormed();
		// The profile check runs after well-formedness and requires AIFF.
		getTools().getJhoveAiffTool().checkProfil("AIFF");
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		super.checkIsValid();
		return getTools().getJhoveAiffTool().checkIsValid();
	}

	@Override
	public String getToolName() {
		return "Jhove";
	}

	@Override
	public String getToolVersion() {
		return getTools().getJhoveAiffTool().getJhoveVersion();
	}
	
}
