package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;
import fr.privinia.format.validator.model.Module;
import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.tool.Tools;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class responsible to make the process between the format tool and the validator format/model
 *
 */
public abstract class FormatCtrl {
	
	/**
	 * logger
	 */
	Logger _logger = Logger.getLogger(this.getClass().getName());
	/**
	 * Analyzed file
	 */
	private File _file;
	
	/**
	 * Format tools
	 */
	private Tools _tools;
	
	/**
	 * Format validator
	 */
	protected ValidableFormat _format;
	
	/**
	 * Empty by default, so getMessage returns "" when no subclass sets it.
	 */
	protected String message="";

	/**
	 * Initialize controller
	 * @param file Analyzed file 
	 * @param format Format validator
	 * @param mapModules All Modules
	 */
	public void init(File file, ValidableFormat format, Map<String, Module> mapModules){
		_logger.debug("initialization du controlleur : "+this.getClass().getSimpleName());
		_file = file;
		// Each init builds a new Tools for the given file; getTools returns null until init has
		// run.
		_tools= new Tools(file, mapModules);
		_format = format;
	
	}
	
	public ValidableFormat getFormat(){
		return _format;
	}
	
	/**
	 * Method use to create an instance of controller for a Format validator
	 * @param className Class name of controller
	 * @return The controller requested or null
	 */
	public static FormatCtrl factory(String className){
		try {
			// className must be fully qualified and have an accessible no-argument constructor;
			// lookup or instantiation failures return null.
			Class<?> c = Class.forName(className);
			// A class that is not a FormatCtrl throws ClassCastException, which is not caught
			// here.
			return (FormatCtrl) c.newInstance();
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
	
	}
	
	/**
	 * Implementations report a failure by throwing FormatErrorException; checkIsValid returns 1
	 * for valid and 0 for invalid.
	 */
	abstract public void checkIsWellFormed() throws FormatErrorException;
	abstract public int checkIsValid() throws FormatErrorException;
	
	abstract public String getToolName();
	abstract public String getToolVersion();
	

	public String getMessage() {
		return message;
	}

	/**
	 * Return all analyzer tools
	 * @return the analyzer tools
	 */
	Tools getTools(){
		return _tools;
	}
	
	File getFile(){
		return _file;
	}
	
}
