package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

/**
 * Controller for xml-schema
 *
 */
public class XsdCtrl extends FormatCtrl {

	/**
	 * Fully qualified class name of the Xerces SAX parser.
	 */
	public static final String _DEFAULT_PARSER_NAME = "org.apache.xerces.parsers.SAXParser";
	
	@Override
	public void checkIsWellFormed() throws FormatErrorException {

		// Parses the whole schema file; a schema that is not well-formed throws with the parser's
		// message.
		try {

			//test of wellFormed of xsd file
			getTools().getXsdlTool().getParser().parse(getFile());

		} catch (Exception e) {
			throw new FormatErrorException(e.getLocalizedMessage());
			
		}

	}

	/**
	 * Every file gets 1 here, so an XSD is counted as valid once it gets past the well-formedness
	 * step.
	 */
	@Override
	public int checkIsValid() throws FormatErrorException {
		//check valid not implemented
		return 1;

	}

	/**
	 * No tool name or version is reported for schemas, so both methods return null.
	 */
	@Override
	public String getToolName() {
		return null;
	}
	
	@Override
	public String getToolVersion() {
		return null;
	}
	
}
