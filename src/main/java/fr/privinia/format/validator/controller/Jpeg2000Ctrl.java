/*
 * JPEG2000 controller that relies only on Jpylyzer. Well-formedness does nothing. Validity comes
 * from JpylyzerMod, whose message is stored for getMessage. The version is read by running the
 * configured Jpylyzer name with python.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.ValidatorBean;
import fr.privinia.format.validator.module.JpylyzerMod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Controller class for the format JPEG2000
 */
public class Jpeg2000Ctrl extends FormatCtrl {

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		// A new JpylyzerMod is built per call, so its message concerns only this file.
		JpylyzerMod jpylyzerMod = new JpylyzerMod();
		/**  Invoke isValid method of JpylyzerMod */

		boolean isValid = jpylyzerMod.isValid(getFile());
		// The message is copied whether or not the file is valid.
		message = jpylyzerMod.getMessage();
		return isValid ? 1 : 0;
	}

	@Override
	public String getToolName() {
		// Takes the name of the module registered under Jpylyzer in the validator configuration;
		// getToolVersion passes it to python.
		return new ValidatorBean().getValidatorConfiguration()
				.getModules().get("Jpylyzer").getName();
	}

	@Override
	public String getToolVersion() {
		Process process = null;
		try {
			process = new ProcessBuilder("python", getToolName(), "--version").start();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return getOuputResult(process);
	}
	
	/**
	 * Collects every stdout line, each followed by a newline, after one leading newline; e.g. a
	 * single output line v yields "\nv\n".
	 */
	private String getOuputResult(Process process){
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
	
}
