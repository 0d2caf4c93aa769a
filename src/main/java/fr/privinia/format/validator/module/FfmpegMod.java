package fr.privinia.format.validator.module;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.ValidatorBean;
import fr.privinia.util.ProcessHandler;
import fr.privinia.util.ProcessUtility;
import fr.privinia.util.StringUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * Module utilisant l'utilitaire Ffmpeg
 *
 */

public class FfmpegMod {
	
    public String binaryPath;
    
    private String message;
    
    private String outputFileName;
    
    private String version;
    
    private Logger logger = Logger.getLogger(getClass().getName());
    
    /**
     * Runs ffmpeg with no arguments only to read its version banner. Any failure is logged and
     * leaves the version null.
     */
    public FfmpegMod() {
    	binaryPath = new ValidatorBean().getValidatorConfiguration().getModules().get("Ffmpeg").getBin();
        try {       	    
            ProcessHandler p = new ProcessHandler(new String[] {binaryPath});
            p.run();
            setVersion(extractVersionNumber(p.getInput()));
		} catch (Exception e) {
            logger.error("Erreur lors du lancement du processus ffmpeg \n" + e.getLocalizedMessage());
		}
    }
    
    /**
     * Execute la commande ffmpeg sur un fichier.
     * @param file : fichier en cours de validation
     * @return true si un fichier de sortie non vide a ete produit
     * @throws FormatErrorException si le fichier de sortie n'est pas accessible en ecriture
     */
	public boolean isValid(File file) throws FormatErrorException{
		// getCommand also sets outputFileName, so it must run before the result file is looked up.
		String[] cmd_video = getCommand(file);
        logger.debug("Lancement de la commande : " + StringUtils.combine(cmd_video, " "));
		ProcessUtility.executeCommandWithWorker(cmd_video, true, true, 15000000L);		
        // The diagnostics are read from the shared ProcessUtility.errorOutput once the command has
        // finished.
        parse(ProcessUtility.errorOutput);	
        // The output is written next to the input file, so the input's directory must be writable.
        File resultFile = new File(file.getParent() + "/" +outputFileName);
        if(!resultFile.exists()){
        	return false;
        }
        if (!resultFile.canWrite()){
        	throw new FormatErrorException("Droit insuffisant pour accéder au fichier de sortie");
        }
        // An output file that exists but is empty counts as a failed decode.
        if(resultFile.length() == 0){
        	return false;
        }
        resultFile.delete();
		return true;
	}
    
    /**
     * Construit la commande ffmpeg selon l'extension du fichier
     * @param file : fichier en cours de validation
     * @return la commande a executer
     */
    private String[] getCommand(File file){
    	
    	// Ogg files are converted to MP3. Every other extension, including none, gets a video-only
    	// (-an) first-pass encode to AVI, and -y overwrites an earlier test file.
    	String extension = FilenameUtils.getExtension(file.getName());
    	if(extension.equalsIgnoreCase("ogg")){
    		String[] cmd = new String[]{binaryPath, "-i" ,file.getAbsolutePath(),file.getParent() + "/test_data.mp3"};
    		outputFileName = "test_data.mp3";
    		return cmd;
    	}else {
    	    String[] cmd = new String[]{binaryPath, "-loglevel", "verbose", "-i",file.getAbsolutePath(),"-pass","1","-an", "-f", "avi", "-y", file.getParent() + "/test_data.avi"};
    	    outputFileName = "test_data.avi";
    	    return cmd;
    	}
    }
  
    
    /**
     * Parser du résultat de la commande
     * @param errorOutput : sortie d'erreur de la commande
     */
    private void parse(String errorOutput){
    	
    	// Only the last matching line is kept. If no line matches, message keeps the value from
    	// the previous call.
    	for (String line: errorOutput.split("\n")) {
    		if( line.contains("matroska") || line.contains("moov atom not found") || line.contains("does not contain any stream")){
    			message = line;
    		}
    	}
    }
    
    private String extractVersionNumber(String input) {
        // Example: "ffmpeg version 1.2, rest" gives "1.2". A version line without a comma is not
        // matched.
        Pattern pattern = Pattern.compile("ffmpeg version ([^,]+),(.*)");
        for (String line: input.split("\n")) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        // Null when no line matches. The constructor then stores a null version.
        return null;
        
    }
	public String getMessage() {
		return message;
	}

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
	
	
}
