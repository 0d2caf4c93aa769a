/*
 * Checks video files: well-formedness is not checked, and validity comes from an ffmpeg module run
 * on the file.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.FfmpegMod;

/**
 * Controller for videos
 *
 */
public abstract class VideoCtrl extends FormatCtrl{

	
	@Override
	public void checkIsWellFormed() throws FormatErrorException  {
		
	}
	
	
	@Override
	public int checkIsValid() throws FormatErrorException {

		// ffmpeg
		FfmpegMod ffmpegMod = new FfmpegMod();
		boolean isOk = ffmpegMod.isValid(getFile());
		message = ffmpegMod.getMessage();
		// Returns 1 when ffmpeg reports the file valid, 0 otherwise.
		return isOk ? 1 : 0;

	}

}
