/*
 * Reports SIARD results from the SIARD tool's well-formed and valid flags, reached through
 * getTools(); a false flag becomes a FormatErrorException with an empty message.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class SiardCtrl extends FormatCtrl {

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		boolean result = getTools().getSiardTool().isWellFormed;

		if (!result) {
			throw new FormatErrorException(getTools().getSiardTool(), "");
		}

	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		boolean result = getTools().getSiardTool().isValid;

		if (!result) {
			throw new FormatErrorException(getTools().getSiardTool(), "");
		}

		// The false case has already thrown above, so this returns 1.
		return result ? 1 : 0;
	}

	@Override
	public String getToolName() {

		return null;
	}

	@Override
	public String getToolVersion() {

		return null;
	}

}
