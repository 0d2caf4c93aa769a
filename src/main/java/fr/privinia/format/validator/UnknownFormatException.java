/*
 * Checked exception raised when a file's format cannot be parsed, identified or handled.
 */
package fr.privinia.format.validator;

public class UnknownFormatException extends Exception {

  private static final long serialVersionUID = 1L;

  public UnknownFormatException(String message){
      super(message);
  }

}
