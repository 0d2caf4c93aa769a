/*
 * PDF/A-1b controller that validates with PDFBox Preflight. The file is parsed, then the Preflight
 * document is validated and closed. Validation errors and parser exceptions become a
 * FormatErrorException with a message. Well-formedness has no separate step, and validity returns
 * 1 only when nothing was thrown.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

import java.io.IOException;

import javax.activation.FileDataSource;

import org.apache.pdfbox.preflight.PreflightDocument;
import org.apache.pdfbox.preflight.ValidationResult;
import org.apache.pdfbox.preflight.exception.SyntaxValidationException;
import org.apache.pdfbox.preflight.exception.ValidationException;
import org.apache.pdfbox.preflight.parser.PreflightParser;

public class PdfA1bCtrl extends FormatCtrl {

	@Override
	public void checkIsWellFormed() throws FormatErrorException {
		
	}

	@Override
	public int checkIsValid() throws FormatErrorException{
		
		// Wraps the absolute path in a FileDataSource for the PreflightParser constructor.
		FileDataSource fd = new FileDataSource(getFile().getAbsolutePath());

		try {
			PreflightParser parser = new PreflightParser(fd);
			// parse must run before getPreflightDocument, which returns the document to validate.
			parser.parse();
			PreflightDocument document = parser.getPreflightDocument();
			ValidationResult result;
			try {
				document.validate();
				result = document.getResult();
			} finally {
				// Closing in finally releases the document even when validation throws; the result
				// was already read.
				document.close();
			}
			
			if (!result.isValid()) {
				String message = "";
				for (ValidationResult.ValidationError error : result.getErrorsList()) {
					// Each error adds one line holding its code and details, e.g. code C with
					// details D gives "C D\n".
					message+=error.getErrorCode()+" "+error.getDetails()+"\n";
		        }
				throw new FormatErrorException(message);
			}
		} catch (SyntaxValidationException se) {
			// Syntax errors get their own message; this catch precedes the generic
			// ValidationException one.
			se.printStackTrace();
			throw new FormatErrorException("Erreur PDFBox : erreur de syntaxe. " + se.getMessage());
		} catch (ValidationException ve){
			throw new FormatErrorException("Erreur PDFBox : " + ve.getMessage());
		} catch(NullPointerException nullException){
			nullException.printStackTrace();
			// A NullPointerException during parsing or validation is reported as a failure to
			// analyse the file.
			throw new FormatErrorException("Erreur PDFBox : impossible d'analyser le fichier.");
		} catch (IOException e) {
			e.printStackTrace();
			throw new FormatErrorException("Erreur PDFBox : impossible de lire le fichier. " + e.getMessage());
		}
		return 1;
	}

	@Override
	public String getToolName() {
		return "Apache Preflight";
	}
	
	/**
	 * 
	 * @return String
	 */
	@Override
	public String getToolVersion() {
		return "1.8.6";
	}
	
}
