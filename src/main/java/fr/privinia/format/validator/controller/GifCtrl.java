package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Controller class for the format GIF.
 */
public class GifCtrl extends FormatCtrl {

	/**
	 * 
	 * @throws FormatErrorException
	 */
	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		getTools().getJhoveGifTool().checkIsWellFormed();
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		return getTools().getJhoveGifTool().checkIsValid();
	}
	
	/**
	 * Method to get the input stream returned by execution of the process and to return a String using builded.
	 * @param process 
	 * @return
	 */
	private String getOuputResult(Process process){
		// Result always starts with a newline, and each stdout line is added with one; a read
		// error returns what was read so far.
		InputStream is = process.getInputStream();
		InputStreamReader isr=new InputStreamReader(is);
		BufferedReader br=new BufferedReader(isr);
		String line;
		String chaine="\n";
		try {
			while ((line=br.readLine())!=null) {
				chaine += line+"\n";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Ferme les flux du processus et l'arrete s'il tourne encore
			process.destroy();
		}
		return chaine;
	}
	
	/**
	 * 
	 * @return String
	 */
	@Override
	public String getToolVersion() {
		Process process = null;
		try {
			// Runs ImageMagick's identify from PATH on every call.
			process = new ProcessBuilder("identify", "--version").start();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return getOuputResult(process);
	}
	/**
	 * 
	 * @return String 
	 */
	@Override
	public String getToolName() {

		// Jhove version, a newline, then the identify output; each call starts identify again.
		return "Jhove "+getTools().getJhoveGifTool().getJhoveVersion()+"\n"+getToolVersion();
	}
	
	
}
