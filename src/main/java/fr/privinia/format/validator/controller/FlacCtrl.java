/*
 * Sets a marker string on the MPlayer audio tool, then runs the inherited audio checks; reports no
 * tool name or version.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public class FlacCtrl extends AudioCtrl {
	
	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		getTools().getMPlayerAudioTool().setSpecAudio("[flac @");
		super.checkIsWellFormed();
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
