/*
 * Contract of a format validator: a file is set, with or without a declared format string, then
 * identified and checked for well-formedness and validity, with a message describing the outcome.
 * VERSION is a shared version constant.
 */
package fr.privinia.format.validator;

import fr.privinia.Format;
import fr.privinia.format.FormatIdentifier;
import fr.privinia.format.validator.model.ValidatorConfiguration;

import java.io.File;
import java.io.IOException;

public interface Validator {

  String VERSION = "3.4";

  boolean isWellFormed();

  Format identify() throws UnknownFormatException;

  boolean isValid();

  String getMessage();

  String getVersion();

  void setFile(File file) throws IOException, UnknownFormatException;

  ValidatorConfiguration getValidatorConfiguration();

  void setFile(File file, String format) throws
          IOException, UnknownFormatException;

  FormatIdentifier getFormatIdentifier();
}
