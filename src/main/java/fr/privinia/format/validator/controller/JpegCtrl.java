package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.IMagickMod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Controller class for the format JPEG.
 * 
 */
public class JpegCtrl extends FormatCtrl {

	private IMagickMod imageMagickMod;

	/**
	 * 
	 * @throws FormatErrorException
	 */
	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		getTools().getJhoveJpegTool().checkIsWellFormed();
	}

	/**
	 *
	 * @throws FormatErrorException
	 */
	@Override
	public int checkIsValid() throws FormatErrorException {
		/*
		 * The file is valid if ImageMagick is able to convert it
		 */
		imageMagickMod = new IMagickMod();

		// Convertible maps to 1 and not convertible maps to 0; no exception carries a reason.
		return imageMagickMod.isConvertible(getFile()) ? 1 : 0;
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
			// Starts identify from PATH on every call; getToolName calls this too.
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
		// Gives "Jhove <version>", a newline, then the identify output.
		return "Jhove "+getTools().getJhoveJpegTool().getJhoveVersion()+"\n"+getToolVersion();
	}


}
