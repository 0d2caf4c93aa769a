/*
 * Checks one file against a declared or detected format. The configuration is read from
 * /conf/validator.xml on the classpath, a FormatIdentifier finds the file's actual format, and the
 * matching configuration entry names the FormatCtrl class that runs the checks. Setup goes in
 * order: configuration, optional parsing of the declared format string, configuration entry, then
 * controller, with identification before or after depending on the entry point. Results are cached
 * in tri-state fields until setFile resets them, and isValid always runs isWellFormed first.
 */
package fr.privinia.format.validator;

import fr.privinia.Format;
import fr.privinia.format.FormatIdentifier;
import fr.privinia.format.validator.controller.FormatCtrl;
import fr.privinia.format.validator.model.ValidableFormat;
import fr.privinia.format.validator.model.ValidatorConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;

public class ValidatorBean implements Validator {

  public static String                NAME                    = "Validateur de formats";

  private Logger                      logger                  = Logger.getLogger(getClass().getName());


  private FormatCtrl                  controller;

  private ValidableFormat             validableFormat;

  /**
   * Parsed from formatStatement; null when no format was declared, which makes isWellFormed skip
   * the concordance check.
   */
  private Format                      assertedFormat;

  private FormatIdentifier            formatIdentifier;
  private Format                      identifiedFormat;

  /**
   * Tri-state cache: 0 means not yet checked, 1 passed, -1 failed; reset puts it back to 0.
   */
  private int                         isValid                 = 0;

  private int                         isWellFormed            = 0;

  /**
   * Elapsed milliseconds: the well-formed one is set only on success, the valid one whenever
   * checkIsValid returns without throwing.
   */
  private long                        isWellFormedDuration;
  private long                        isValidDuration;

  /**
   * Raw declared format string; null when the format is only detected.
   */
  private String                      formatStatement;

  private File                        file;

  private String                      message;

  private ValidatorConfiguration      validatorConfiguration;

  public ValidatorBean() {
    loadConfiguration();
  }

  /**
   * The coding argument is ignored; an encoding can only be given inside the format string.
   */
  public ValidatorBean(File file, String shortName, String coding) throws IOException, UnknownFormatException {
    this(file, shortName);
  }

  public ValidatorBean(File file, String format) throws IOException,
          UnknownFormatException {
    if (!file.canRead()) {
      throw new IOException("le fichier  " + file.getAbsolutePath() + " n'est pas accessible en lecture");
    }
    logger.debug("Initialisation du validateur pour le fichier " + file.getAbsolutePath() + " selon le format " + format);

    this.file = file;

    loadConfiguration();

    // Declared-format path: the controller comes from the configuration entry of the declared
    // format, and identification afterwards must still succeed or construction fails.
    formatStatement = format;

    parseStatement();

    loadFormat(assertedFormat);
    loadControllerClass();

    // identify() returns null instead of throwing when detection fails, so null is turned into the
    // exception here.
    if (identify() == null) {
      throw new UnknownFormatException("Impossible d'identifier le format de " + file.getAbsolutePath());
    }
  }

  private void loadFormat(Format format) throws UnknownFormatException {
    logger.debug("Chargement du format " + format + " depuis le fichier validator.xml");

    validableFormat = getValidatorConfiguration().getFormat(format);
    if (validableFormat == null) {
      throw new UnknownFormatException("Le format n'est pas pris en charge par le validateur de format");
    }
  }

  /**
   * Detection path: with no declared format the configuration entry is chosen from the identified
   * format, so identify must run before the lookup; the identifier's own message is appended when
   * one exists.
   */
  public ValidatorBean(File file) throws IOException, UnknownFormatException {
    this.file = file;
    loadConfiguration();
    if (identify() == null) {
      throw new UnknownFormatException("Impossible d'identifier le format de " + file.getAbsolutePath()
              + (formatIdentifier == null ? "" : "\n" + formatIdentifier.getMessage()));
    }

    validableFormat = getValidatorConfiguration().getFormat(identifiedFormat);
    if (validableFormat == null) {
      throw new UnknownFormatException("Le format n'est pas pris en charge par le validateur de format");
    }
    loadControllerClass();
  }

  private void parseStatement() throws UnknownFormatException {
    logger.debug("Analyse du format passé en paramètre : " + formatStatement);
    // Accepts name[/encoding[/letters]][\version]: group 1 is the name, group 3 the encoding with
    // its optional letter suffix, group 6 the version. For example "XML/ISO-8859-1\1.0" gives name
    // XML, encoding ISO-8859-1, version 1.0, while "PDF" leaves both at "NA". matches() requires
    // the whole string to fit.
    Pattern p = Pattern.compile("([^/\\\\]+)(/([^/\\\\]+(/[A-Za-z]+)?))?(\\\\([^\\\\]+))?");
    Matcher m = p.matcher(formatStatement);
    assertedFormat = new Format();
    // NA marks a part the caller did not declare; checkConcordance compares against this value.
    assertedFormat.setEncoding("NA");
    assertedFormat.setVersion("NA");
    if (!m.matches()) {
      throw new UnknownFormatException("Impossible d'analyser la chaîne format : " + formatStatement);
    } else {
      assertedFormat.setName(m.group(1));
      if (m.group(3) != null) {
        assertedFormat.setEncoding(m.group(3));
      }
      if (m.group(6) != null) {
        assertedFormat.setVersion(m.group(6));
      }
    }
  }

  private void loadControllerClass() throws UnknownFormatException {
    logger.debug("Chargement de la classe contrôleur associée au format " + assertedFormat);
    // A controller is built only once per file; reset clears it so setFile builds a new one.
    if (controller == null) {
      // The configured class name is prefixed with the controller package; a null from the factory
      // is reported as UnknownFormatException.
      controller = FormatCtrl.factory("fr.privinia.format.validator.controller." + validableFormat.getControllerClass().getClassName());
      if (controller == null) {
        throw new UnknownFormatException("impossible de charger la classe de contrôle correspondant au format (" + this.formatStatement + "), impossible de charger la classe" + validableFormat
                .getControllerClass().getClassName());
      }
      logger.debug("Classe " + controller.getClass().getName() + " chargée");
      // init binds the controller to the current file, so file and validableFormat must be set
      // before this call.
      controller.init(file, validableFormat, getValidatorConfiguration().getModules());
    }
  }

  private void loadConfiguration() {
    logger.debug("Chargement de la configuration du validateur de format");
    // The configuration is re-read for each bean; only an IOException from closing the stream is
    // caught and logged.
    try (InputStream is = this.getClass().getResourceAsStream("/conf/validator.xml")) {
      setValidatorConfiguration(JAXB.unmarshal(is, ValidatorConfiguration.class));
    } catch (IOException e) {
      logger.warn("Impossible de fermer le fichier validator.xml : " + e.getMessage());
    }
  }

  /**
   * Returns true when nothing is identified; otherwise the first mismatch of name, version or
   * encoding stores a message and sets isWellFormed to -1, so the failure sticks until reset.
   */
  public boolean checkConcordance() {
    logger.debug("Vérification que le format déclaré corresponde au format identifié");
    if (getIdentifiedFormat() != null) {
      if (assertedFormat.getName() != null && !getIdentifiedFormat().getName().equals(assertedFormat.getName())) {
        // A file declared PDF and identified as PDFA is accepted at once, before version and
        // encoding are compared.
        if (assertedFormat.getName().equals("PDF") && getIdentifiedFormat().getName().equals("PDFA")) {
          return true;
        }
        this.message = "Le format annoncé " + assertedFormat.getName() + " ne correspond pas avec le format du fichier " + getIdentifiedFormat().getName();
        isWellFormed = -1;
        return false;
      }
      if (assertedFormat.getVersion() != "NA" && !getIdentifiedFormat()
              .getVersion()
              .equals(assertedFormat.getVersion())) {
        message = "La version annoncée " + assertedFormat.getVersion() + " ne correspond pas avec la version du fichier " + getIdentifiedFormat().getVersion();
        isWellFormed = -1;
        return false;
      }
      if (assertedFormat.getEncoding() != "NA" && !getIdentifiedFormat()
              .getEncoding()
              .equals(assertedFormat.getEncoding())) {
        message = "L'encodage " + assertedFormat.getEncoding() + " ne correspond pas avec l'encodage du fichier " + getIdentifiedFormat().getEncoding();
        isWellFormed = -1;
        return false;
      }
    }
    return true;
  }

  public boolean isWellFormed() {
    // When a format was declared, concordance is rechecked on every call before the cached result
    // is read.
    if (assertedFormat != null) {
      if (!checkConcordance()) {
        return false;
      }
    }
    // The controller runs only while the result is unknown; a FormatErrorException marks failure
    // and keeps its message.
    if (isWellFormed == 0) {
      long startTime = System.currentTimeMillis();
      try {
        getFormatCtrl().checkIsWellFormed();
        isWellFormedDuration = System.currentTimeMillis() - startTime;
        isWellFormed = 1;
      } catch (FormatErrorException e) {
        isWellFormed = -1;
        message = e.getLocalizedMessage();
      }
    }
    return isWellFormed == 1;
  }

  /**
   * Returns the cached format if any; otherwise reuses the existing identifier by pointing it at
   * the current file, or creates one from the configuration. Any exception is logged and leaves
   * the result null rather than propagating.
   */
  public Format identify() {
    logger.debug("Identification du format du fichier " + file.getAbsolutePath());
    if (identifiedFormat != null) {
      return identifiedFormat;
    }
    try {
      if (formatIdentifier == null) {
        formatIdentifier = new FormatIdentifier(file, validatorConfiguration);
      } else {
        getFormatIdentifier().setFile(file);
      }
      this.setIdentifiedFormat(getFormatIdentifier().getFormat());
      logger.debug("Le format identifié est :" + identifiedFormat);
    } catch (Exception e) {
      logger.warn("Impossible d'identifier le format : " + e.getMessage());
    }
    return identifiedFormat;
  }

  public boolean isValid() {
    if (!isWellFormed()) {
      return false;
    }
    // isValid is set here only to 1 or -1; if checkIsValid returns another value without throwing,
    // the field stays 0 and the controller runs again on the next call.
    if (isValid == 0) {
      try {
        long startTime = System.currentTimeMillis();
        if (getFormatCtrl().checkIsValid() == 1) {
          isValid = 1;
        }
        // The controller's message replaces any earlier one even when the file is valid.
        this.message = getFormatCtrl().getMessage();
        isValidDuration = System.currentTimeMillis() - startTime;
      } catch (FormatErrorException e) {
        isValid = -1;
        message = e.getLocalizedMessage();
      }
    }
    return isValid == 1;
  }

  public String getMessage() {
    return this.message;
  }

  public String getVersion() {
    return VERSION;
  }


  public long getValidDuration() {
    return isValidDuration;
  }

  public long getWellFormedDuration() {
    return isWellFormedDuration;
  }


  private FormatCtrl getFormatCtrl() {
    return controller;
  }

  private String getStatement() {
    return this.formatStatement;
  }

  private File getFile() {
    return file;
  }

  public String toString() {
    return "Validator version :" + getVersion() + " - fichier " + getFile().getName() + " format " + getStatement() + " - " + getStatus() + " - " +
          " - message=" + getMessage() + " - duration v:" + getValidDuration() + "/wf:" + getWellFormedDuration();
  }

  /**
   * Goes through isValid, so printing the bean can run both checks on the file.
   */
  private String getStatus() {
    if (this.isValid()) {
      return "VALIDE";
    } else if (this.isWellFormed()) {
      return "WELL_FORMED";
    } else {
      return "NOT_WELL_FORMED";
    }
  }

  public ValidatorConfiguration getValidatorConfiguration() {
    return validatorConfiguration;
  }

  public void setValidatorConfiguration(ValidatorConfiguration validatorConfiguration) {
    this.validatorConfiguration = validatorConfiguration;
  }

  /**
   * Switches to another file by detection: reset clears cached state, getIdentifiedFormat
   * identifies the new file, and its configuration entry and controller are loaded. No declared
   * format remains, so concordance is not checked.
   */
  public void setFile(File file) throws IOException, UnknownFormatException {
    if (!file.canRead()) {
      throw new IOException("le fichier  " + file.getAbsolutePath() + " n'est pas accessible en lecture");
    }
    this.file = file;
    reset();
    if (getIdentifiedFormat() == null) {
      throw new UnknownFormatException("Le format du fichier " + file.getAbsolutePath() + " n'est pas pris en charge par le validateur.");
    }
    loadFormat(getIdentifiedFormat());
    loadControllerClass();
  }

  /**
   * Clears state tied to the previous file; the FormatIdentifier is kept and identify reuses it
   * through setFile.
   */
  private void reset() {
    controller = null;
    formatStatement = null;
    isValid = 0;
    isWellFormed = 0;
    assertedFormat = null;
    this.setIdentifiedFormat(null);
  }

  @Override
  public void setFile(File file, String format) throws
          IOException, UnknownFormatException {
    if (!file.canRead()) {
      throw new IOException("le fichier  " + file.getAbsolutePath() + " n'est pas accessible en lecture");
    }
    this.file = file;
    reset();
    formatStatement = format;
    parseStatement();
    loadFormat(assertedFormat);
    loadControllerClass();

    if (identify() == null) {
      throw new UnknownFormatException("Impossible d'identifier le format de " + file.getAbsolutePath());
    }
  }

  /**
   * Lazily triggers identify, so a null result means detection failed or threw.
   */
  public Format getIdentifiedFormat() {
    if (identifiedFormat == null) {
      identify();
    }
    return identifiedFormat;
  }

  public void setIdentifiedFormat(Format identifiedFormat) {
    this.identifiedFormat = identifiedFormat;
  }

  public FormatIdentifier getFormatIdentifier() {
    return formatIdentifier;
  }

  public void setFormatIdentifier(FormatIdentifier formatIdentifier) {
    this.formatIdentifier = formatIdentifier;
  }
}
