/*
 * Base for the audio controllers. Well-formedness requires that MediaInfo reports no video format
 * and exactly one audio stream. Validity requires the audio ffmpeg tool's process to exit with
 * code zero. Each failure is raised as a FormatErrorException carrying a message or the process
 * input.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

public abstract class AudioCtrl extends FormatCtrl{

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		checkAudioIsOnly();
		checkAudioIsOnlyOne();
	}
	
	@Override
	public int checkIsValid() throws FormatErrorException{
		// The process is run first, then its exit value and input are read back from the same
		// handler.
		getTools().getFfmpegTool("audio").getProcessHandler().run();
		int exitValue = getTools().getFfmpegTool("audio").getProcessHandler().getExitValue();
		if(exitValue != 0){
			String input = getTools().getFfmpegTool("audio").getProcessHandler().getInput();
			throw new FormatErrorException(input);
		}
		
		return (exitValue == 0)?1:0;
	}
	
	private void checkAudioIsOnly() throws FormatErrorException {
		String videoFormatList = getTools().getMediaInfoTool().getGeneral("Video_Format_List");
		// Only the literal NA, in any letter case, counts as no video; any other value rejects the
		// file.
		if (!videoFormatList.equalsIgnoreCase("NA")) {
			throw new FormatErrorException(getTools().getMediaInfoTool(), "le fichier ne doit pas contenir le flux video "+videoFormatList);
		}
		if (!getTools().getMediaInfoTool().getVideoFormat().equalsIgnoreCase("NA")) {
			throw new FormatErrorException(getTools().getMediaInfoTool(), "le fichier ne doit pas contenir le flux video : "+getTools().getMediaInfoTool().getVideoFormat());
		}
	}

	private void checkAudioIsOnlyOne() throws FormatErrorException {
		String audioStreamCount = getTools().getMediaInfoTool().getReader().getGeneral().get("Count of audio streams");
		// A missing count is rejected before the comparison, so equalsIgnoreCase is never called
		// on null.
		if (audioStreamCount == null) {
			throw new FormatErrorException("impossible d'identifier le flux audio");
		}
		// Counts are compared as strings, so both 0 and 2 fail here.
		if (!audioStreamCount.equalsIgnoreCase("1")) {
			throw new FormatErrorException(getTools().getMediaInfoTool(), "le fichier ne doit pas contenir plus d'un flux audio. nombre de flux trouvé :  "+audioStreamCount);
		}
	}
	
	
	

}
