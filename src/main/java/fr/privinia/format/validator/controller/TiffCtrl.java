/*
 * Checks TIFF files in two stages: the JHOVE TIFF tool handles well-formedness and validity, then
 * an ImageMagick module tries converting getFile() and its outcome becomes the 1 or 0 code. The
 * module's message goes into the inherited message field either way. The tool version is the
 * output of running identify --version.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.module.IMagickMod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TiffCtrl extends FormatCtrl {

	private IMagickMod imageMagickMod;

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		getTools().getJhoveTiffTool().checkIsWellFormed();
	}

	@Override
	public int checkIsValid() throws FormatErrorException {
		// The JHOVE result is not kept; only the conversion decides the returned code.
		getTools().getJhoveTiffTool().checkIsValid();

		imageMagickMod = new IMagickMod();
		boolean isConvertible = imageMagickMod.isConvertible(getFile());

		// Get tiff informations when is valid and not valid
		message = imageMagickMod.getMessage();

		return isConvertible ? 1 : 0;
	}

	private String getOuputResult(Process process) {
		// Starting with a newline means a failed launch yields just "\n", and real output is
		// preceded by one.
		String chaine = "\n";
		// Le processus n'a pas pu etre lance
		if (process == null) {
			return chaine;
		}
		InputStream is = process.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);

		String line;
		try {
			while ((line = br.readLine()) != null) {
				chaine += line + "\n";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Ferme les flux du processus et l'arrete s'il tourne encore
			process.destroy();
		}
		return chaine;

	}

	@Override
	public String getToolVersion() {
		Process process = null;
		try {
			process = new ProcessBuilder("identify", "--version").start();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return this.getOuputResult(process);
	}

	@Override
	public String getToolName() {
		return "Jhove " + getTools().getJhoveTiffTool().getJhoveVersion() + "\n" + this.getToolVersion();
	}

}
