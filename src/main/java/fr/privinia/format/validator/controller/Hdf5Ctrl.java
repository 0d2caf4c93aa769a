/*
 * HDF5 controller whose well-formedness check is delegated to the h5check tool; validity always
 * returns 1, and no tool name or version is given.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class Hdf5Ctrl extends FormatCtrl {

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		getTools().getH5checkTool().check();
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		return 1;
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
