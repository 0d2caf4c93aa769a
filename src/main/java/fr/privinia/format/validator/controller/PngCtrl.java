package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PngCtrl extends FormatCtrl {

	/*
	 * Pas de verification de la forme pour le format png
	 */
	@Override
	public void checkIsWellFormed() throws FormatErrorException { /* Pas besoin */
	}

	/* Appel à la méthode isConvertible du module imagemagick */
	@Override
	public int checkIsValid() throws FormatErrorException {

		// Validity is whatever the ImageMagick module's conversion check returns; well-formedness
		// is never checked for PNG.
		return getTools().getIMagickTool().isConvertible();
	}

	@Override
	public String getToolName() {
		return "Image Magick";
	}

	@Override
	public String getToolVersion() {
		Process process = null;
		try {
			// If identify cannot be started, process stays null and the helper returns a lone
			// newline.
			process = new ProcessBuilder("identify", "--version").start();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String exitResult = this.getOuputResult(process);
		// The lone newline from a failed launch, or output without "Version", is replaced by a
		// fixed message.
		if (!exitResult.contains("Version")) {
			exitResult = "Impossible de retourner la version...";
		}
		return exitResult;
	}

	private String getOuputResult(Process process) {
		// Output starts with a newline, so a successful result always begins with an empty line.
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

}
