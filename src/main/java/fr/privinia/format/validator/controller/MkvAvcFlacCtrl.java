package fr.privinia.format.validator.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Video controller that keeps VideoCtrl's checks and only reports FFmpeg's version.
 */
public class MkvAvcFlacCtrl extends VideoCtrl {

	@Override
	public String getToolName() {
		return "FFMpeg";
	}
	
	/**
	 * 
	 * @return String
	 */
	@Override
	public String getToolVersion() {
		Process process = null;
		try {
			// ffmpeg is started with no arguments only to capture its output, which it writes on
			// stderr; just the first line is kept.
			process = new ProcessBuilder("ffmpeg").redirectErrorStream(true).start();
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
