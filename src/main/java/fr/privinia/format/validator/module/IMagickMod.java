package fr.privinia.format.validator.module;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.ValidatorBean;
import fr.privinia.util.ProcessHandler;

import java.io.File;

/**
 * Classe de génération d'identifyFile et convertFile
 *
 */
public class IMagickMod {

    private File identifyScript;

    private File convertScript;
    
    /**
    * message
     */
    private String message;


    /**
     * Constructeur par défaut
     */
    public IMagickMod() {
        // Only the two paths are built here. Unlike the other constructor, this one does not
        // launch identify.
        String binariesDirectoryPath = new ValidatorBean().getValidatorConfiguration().getModules().get("IMagick").getBin();
        identifyScript = new File(binariesDirectoryPath, "identify");
        convertScript = new File(binariesDirectoryPath, "convert");

    }

    /**
     * Constructeur
     *
     * @param binariesDirectoryPath : repertoire binaires
     */
    public IMagickMod(String binariesDirectoryPath) {
        identifyScript = new File(binariesDirectoryPath, "identify");
        convertScript = new File(binariesDirectoryPath, "convert");
        /**
         * Execute la commande identify avec l'argument version
         */
        ProcessHandler p = new ProcessHandler(new String[]{identifyScript.getAbsolutePath(), "-version"});
        // Running "identify -version" checks that the binary can be launched. Its output is not
        // used.
        p.run();
    }

    /**
     * Transformation de format
     *
     * @param file : fichier à transformer
     * @return true : si le fichier peut être converti
     */
    public boolean isConvertible(File file) throws FormatErrorException {
        // convert writes image.jpg into the input's directory, which is also the working
        // directory, so numbered pages land there as well.
        String[] convertCmd = new String[3];
        convertCmd[0] = getConvertScript().getAbsolutePath();
        convertCmd[1] = file.getAbsolutePath();
        convertCmd[2] = file.getParentFile().getAbsolutePath() + "/image.jpg";

        ProcessHandler processTool = new ProcessHandler(convertCmd);
        processTool.getProcessBuilder().directory(file.getParentFile());
        processTool.run();
        String input = processTool.getInput();
        // Any output from convert is stored as the message. Output containing "XMLPacket" is still
        // accepted as convertible, and any other output is an error.
        if(!input.isEmpty()){
        	setMessage(input);
        	if(input.contains("XMLPacket")){
        		return true;
        	}
        	throw new FormatErrorException("Conversion avec erreur: "+processTool.getInput());
        }


        // A single image.jpg means a single-page source. It is removed and the file is accepted.
        File fileJpg = new File(file.getParentFile().getAbsolutePath() + "/image.jpg");
        /**
         * Gestion du cas où le fichier n'est pas multi-pages
         */
        if (fileJpg.exists()) {
            fileJpg.delete();
            return true;
        }


        /**
         * Suppression des fichiers images générés par convert
         */
        File[] files = file.getParentFile().listFiles();
        // Multi-page sources produce image-0.jpg, image-1.jpg and so on. Those files are removed
        // here.
        for (File f : files) {
            if (f.getName().matches("image-[0-9]+.jpg")) {
                f.delete();
            }
        }
        // The input is empty at this point, so this always returns true.
        return input.isEmpty();
    }


    /**
     * Accesseur identifyFile
     *
     * @return File : identifyFile
     */
    public File getIdentifyScript() {
        return identifyScript;
    }

    /**
     * Accesseur convertFile
     *
     * @return File : convertFile
     */
    public File getConvertScript() {
        return convertScript;
    }

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}



}
