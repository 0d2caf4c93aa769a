package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Checks like Mpeg4AvcAacCtrl but registers no tolerated audio errors.
 */
public class Mpeg4AvcNaCtrl extends VideoCtrl{

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		// H.264 marker for the video tool, set before the inherited checks run.
		getTools().getMEncoder().setSpecVideo("[h264 @");
		super.checkIsWellFormed();
	}

	@Override
	public String getToolName() {
		return "MPlayer";
	}
	
	/**
	 * 
	 * @return String
	 */
	@Override
	public String getToolVersion() {
		Process process = null;
		try {
			// mencoder with no arguments; the first stdout line is returned, or "" if there is
			// none.
			process = new ProcessBuilder("mencoder").start();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return getOuputResult(process);
	}
	
	/**
	 * Method to get the input stream returned by execution of the process and to return its first line.
	 * @param process
	 * @return
	 */
	private String getOuputResult(Process process){
		InputStream is = process.getInputStream();
		InputStreamReader isr=new InputStreamReader(is);
		BufferedReader br=new BufferedReader(isr);
		String chaine="";
		try {
			String firstLine = br.readLine();
			if (firstLine != null) {
				// readLine already strips line terminators, so lines[0] is always the whole first
				// line.
				String [] lines = firstLine.split("\\r?\\n");
				chaine = lines[0];
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Ferme les flux du processus et l'arrete s'il tourne encore
			process.destroy();
		}
		return chaine;
	}

}
