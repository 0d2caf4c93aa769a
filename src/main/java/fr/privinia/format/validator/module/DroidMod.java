/*
 * Identifies a file's format with the Droid library. The constructor loads a signature file
 * located relative to the jar's folder, and hides Droid's console output while it loads.
 * performIdentification then maps the PUID of the first hit to a validable format from the
 * configuration. The latest identification result is kept in a field that other code can read or
 * replace.
 */
package fr.privinia.format.validator.module;

import fr.privinia.format.validator.FileUtils;
import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import uk.gov.nationalarchives.droid.Droid;
import uk.gov.nationalarchives.droid.IdentificationFile;
import uk.gov.nationalarchives.droid.signatureFile.FileFormat;

public class DroidMod extends IdentificationModule {

	private IdentificationFile identificationFile;
	private Droid droid ;
	
    public DroidMod(ValidatorConfiguration conf) {
        super(conf);
        String droidConfPath = validatorConfiguration.getModules().get("Droid").getConf();
        try {
        	droid = new Droid();
            /**Desactivation de la sortie console de Droid.*/
        	PrintStream p = System.out;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            PrintStream droidConsole = new PrintStream(stream);
            System.setOut(droidConsole); 
            // The configured signature path is relative to the folder that holds the jar.
            droid.readSignatureFile(FileUtils.getJarFolder(DroidMod.class)+ "/"+droidConfPath);
            System.out.flush();
            System.setOut(p); // on remet la sortie normal
            logger.info(stream.toString());
			
			
        } catch (Exception e) {
            logger.error("Impossible d'initialiser Droid\n" + e.getLocalizedMessage());
        }
    }

    @Override
    public ValidableFormat performIdentification(File file) {

    	identificationFile  = droid.identify(file.getAbsolutePath());
    	// Only the first hit is used. With no hits the method returns null, and identify in the
    	// base class then passes the file to the successor module.
    	if(identificationFile.getNumHits() > 0){
    		FileFormat fileFormat = identificationFile.getHit(0).getFileFormat();
    		ValidableFormat vf = validatorConfiguration.getFormatFromPuid(fileFormat.getPUID());
    		// Records this module in the static field that every identification module shares.
    		setModuleUsed(this);
    		return vf;
    	}
        return null;
    }

    public IdentificationFile getIdentificationFile() {
        return identificationFile;
    }

    public void setIdentificationFile(IdentificationFile identificationFile) {
        this.identificationFile = identificationFile;
    }
    
    @Override
    public String getName(){
    	// The signature file version is part of the module name.
    	return "Droid - Fichier de signature V"+droid.getSignatureFileVersion();
    }

}
