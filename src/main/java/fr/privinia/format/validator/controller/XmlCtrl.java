/*
 * Checks XML files through the shared XML tool for well-formedness and validity, keeping the
 * tool's message after validation.
 */
package fr.privinia.format.validator.controller;

import fr.privinia.format.validator.FormatErrorException;

	/**
	 * Controller for xml
	 *
	 */
	public class XmlCtrl extends FormatCtrl {
		
		@Override
		public void checkIsWellFormed() throws FormatErrorException {
			// xml

			getTools().getXmlTool().isWellFormed();

			
		}

		@Override
		public int checkIsValid() throws FormatErrorException {
			
			// xml
			boolean isOk = getTools().getXmlTool().isValid();
			message = getTools().getXmlTool().getMessage();
			// 1 means valid, 0 invalid.
			return isOk ? 1 : 0;
		}
		
		/**
		 * No tool name or version is reported, so both getters return null.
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
