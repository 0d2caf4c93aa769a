package fr.privinia.format.validator.module;

import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * <p/>
 * Module de base permettant l'identification du format du fichier
 */
public abstract class IdentificationModule {

    /**
     * Referemce sur la configuration du validateur
     */
    protected ValidatorConfiguration validatorConfiguration;
    /**
     * Logger
     */
    protected Logger logger = Logger.getLogger(getClass().getName());
    
    /**
     * message 
     */
    private static String message;

    /**
     * Module suivant dans la chaine
     */
    protected IdentificationModule successor;
    
    /**
     * Format d'identification
     */
    private ValidableFormat format;
    
    /**
     * Static, so it is shared by every module and every chain. It holds the last module that
     * called setModuleUsed.
     */
    private static IdentificationModule moduleUsed;

    /**
     * Constructeur par défaut
     *
     * @param conf : configuration du validateur
     */
    public IdentificationModule(ValidatorConfiguration conf) {
        validatorConfiguration = conf;
    }

    /**
     * Identification du format
     *
     * @param file : entree sur laquelle on applique le traitement
     * @return format d'identification
     */
    protected abstract ValidableFormat performIdentification(File file);
    
    /**
     * Retourne le nom du module
     */
    public abstract String getName();

    /**
     * Definie le module successeur
     *
     * @param h : module successeur
     */
    public void setSuccessor(IdentificationModule h) {
        successor = h;
    }

    /**
     * Identification du fichier, en passant au module successeur si besoin
     *
     * @param file : fichier en cours de identification
     * @return format
     */
    public ValidableFormat identify(File file) {
    	// The first module that returns a non-null format ends the chain. A null result passes the
    	// file to the successor, and the end of the chain returns null.
    	ValidableFormat validableFormat = performIdentification(file);
        if (validableFormat != null) {
        	// A TIFF hit from any module is replaced by Jhove's identification to get the TIFF
        	// version. That result can be null even though a format was found.
        	if(validableFormat.getName().equals("TIFF")){
        		validableFormat = patchJhoveTiff(file);
        	}
            return validableFormat;
        } else if (successor != null) {
        	return successor.identify(file);  
        }
        return null;
    }
    
    /**
     * Builds a new Jhove module on each call. It is outside the chain and does not set moduleUsed.
     */
    private ValidableFormat patchJhoveTiff(File file){
    	JhoveIdentificationMod jhove = new JhoveIdentificationMod(validatorConfiguration);
    	return jhove.performIdentification(file);
    	
    }

	public ValidableFormat getFormat() {
		return format;
	}

	public void setFormat(ValidableFormat format) {
		this.format = format;
	}

	public IdentificationModule getModuleUsed() {
		return moduleUsed;
	}

	public void setModuleUsed(IdentificationModule moduleUsed) {
		IdentificationModule.moduleUsed = moduleUsed;
	}

	public static String getMessage() {
		return message;
	}

	/**
	 * The message is static and shared by all modules, so a later message overwrites an earlier
	 * one.
	 */
	public static void setMessage(String mes) {
		message = mes;
	}

}
