package com.ralnoro.drugdev.remote.session;

public class UserInactiveException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs an <code>UserInactiveException</code> with no detail message.
   */
  public UserInactiveException() {
    super();
  }

  /**
   * Constructs an <code>UserInactiveException</code> with the specified detail
   * message. A detail message is a String that describes this particular
   * exception.
   * 
   * @param s the detail message.
   */
  public UserInactiveException(String s) {
    super(s);
  }

  /**
   * Constructs an <code>UserInactiveException</code> with the specified nested
   * <code>Throwable</code>.
   * 
   * @param rootCause the nested <code>Throwable</code>.
   */
  public UserInactiveException(Throwable rootCause) {
    super(rootCause);
  }

  /**
   * Constructs an <code>UserInactiveException</code> with the specified detail
   * message and nested <code>Throwable</code>.
   * 
   * @param s the detail message.
   * @param rootCause the nested <code>Throwable</code>.
   */
  public UserInactiveException(String s, Throwable rootCause) {
    super(s, rootCause);
  }
}
