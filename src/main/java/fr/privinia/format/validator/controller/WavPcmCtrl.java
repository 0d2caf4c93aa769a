/*
 * Checks PCM-encoded WAV files: the audio parent's checks run first, then the Jhove WAV tool
 * checks well-formedness, the PCMWAVEFORMAT profile and validity.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

/**
 * Controller for wav-pcm
 *
 */
public class WavPcmCtrl extends AudioCtrl {
	
	@Override
	public void checkIsWellFormed() throws FormatErrorException{
		super.checkIsWellFormed();
		
		// Jhove
		getTools().getJhoveWavTool().checkIsWellFormed();
		//check profil
		getTools().getJhoveWavTool().checkProfil("PCMWAVEFORMAT");
		
	}
	
	@Override
	public int checkIsValid() throws FormatErrorException{
		// The parent's result is discarded and only the Jhove result is returned, but an exception
		// from the parent still stops the check.
		super.checkIsValid();
		
        // Jhove
		return getTools().getJhoveWavTool().checkIsValid();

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
