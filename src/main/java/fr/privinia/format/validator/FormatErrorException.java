/*
 * Checked exception for a file that fails a format check, carrying the Tool that reported it;
 * getMessage caps the text at 10000 characters and appends a suffix.
 */
package fr.privinia.format.validator;

import fr.privinia.format.validator.tool.Tool;

public class FormatErrorException extends Exception {

  private static final long serialVersionUID = 1L;

  private Tool _tool;

  public FormatErrorException(String in) {
    super(in);
    _tool = new Tool();
  }
  public FormatErrorException(Tool tool,String in) {
    super(in);
    _tool = tool;
  }
  /**
   * This constructor leaves the tool null, so getTool returns null.
   */
  public FormatErrorException(Exception e){
    super(e);
  }
public Tool getTool() {
  return _tool;
}
  @Override
  public String getMessage() {
    String message = super.getMessage();
    int max = 10000;
    if (message.length() > max) {
      return message.substring(0,max) + "... message limit à 1000 caractères";
    }
    return message;
  }
}
