package fr.privinia.format.validator.module;

import fr.privinia.format.validator.ValidatorBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Wrapper jpylyzer utilisé pour la validation les fichiers JP2
 *
 */
public class JpylyzerMod {

    /**
    * Chemin de l'executable
     */
    private String binaryPath;
      
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Message de la dernière validation : les tests en échec du rapport, ou la sortie de la commande
     * quand elle n'a pas donné de rapport
     */
    private String message;

    public JpylyzerMod() {		
    	 // Path of the jpylyzer script from the "Jpylyzer" module. The script is run through a
    	 // python interpreter at a fixed path.
    	 binaryPath = new ValidatorBean().getValidatorConfiguration().getModules().get("Jpylyzer").getBin();		
    }
    public boolean isValid(File file){
    	try{
			ProcessBuilder processBuilder = new ProcessBuilder("/usr/local/bin/python", binaryPath, file.getCanonicalPath());
			 Process process = processBuilder.start(); 
			 logger.debug(binaryPath +" "+ file.getCanonicalPath());	
			String chaine = getOuputResult(process);
			logger.debug(chaine);	
			int tests = chaine.indexOf("<tests>");
			int testsEnd = chaine.indexOf("</tests>");
			message = (tests < 0 || testsEnd < 0) ? "" : chaine.substring(tests, testsEnd + 8);
			// Output without the isValidJP2 element, for example when the script fails, counts as
			// invalid.
			if(!chaine.contains("<isValidJP2>")){				
				message = chaine;
				return false;
			}

			int isValidStart = chaine.indexOf("<isValidJP2>");
			int isValidEnd = chaine.indexOf("</isValidJP2>");
			// 12 is the length of "<isValidJP2>", so this takes the element's text, such as
			// "True".
			String status = chaine.substring(isValidStart+12, isValidEnd);
			// contains is used, so whitespace around the value is tolerated.
			if(status.contains("True")){
				logger.debug("Sortie commande jpylyser : True");
				return true;
				
			}
			
			logger.debug("Sortie commande jpylyser : False");
			return false;
		} catch (IOException e1) {
    		logger.warn(e1.getLocalizedMessage());
		}
    	return false;

    }
    
    public String getMessage() {
        return message;
    }

    private String getOuputResult(Process process){
   	 InputStream is = process.getInputStream();
   	 
        InputStreamReader isr = new InputStreamReader(is);

        // Create a buffering character-input stream
        BufferedReader br = new  BufferedReader(isr);
        // Read the log text from the input stream
        String line;
        // The result always starts with a newline.
        String chaine="\n";
        
        try {
			// Standard output is read to the end first. Standard error is then appended to the
			// same string, so the tag search covers both.
			while ((line = br.readLine()) != null) {
				chaine += line + "\n"; 
				logger.debug(line);	
			    
			}
		} catch (IOException e) {
    		logger.warn(e.getLocalizedMessage());
		}
   	 
        //Essai extraction du stratum d'erreur standard
        // Create an input stream that reads from the process to be executed
        InputStream eis = process.getErrorStream();

        // Create an input stream reader
        InputStreamReader eisr = new InputStreamReader(eis);

        // Create a buffering character-input stream
        BufferedReader ebr = new  BufferedReader(eisr);
        // Read the log text from the input stream 
       
        try {
			while ((line = ebr.readLine()) != null) {
				chaine += line + "\n"; 
				logger.debug(line);							    
			}
		} catch (IOException e) {
    		logger.warn(e.getLocalizedMessage());
		}
    
        return chaine;
       	
   }

}
