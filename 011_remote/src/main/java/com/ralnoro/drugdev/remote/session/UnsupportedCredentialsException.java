package com.ralnoro.drugdev.remote.session;

public class UnsupportedCredentialsException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs an <code>UnsupportedCredentialsException</code> with no detail
   * message.
   */
  public UnsupportedCredentialsException() {
    super();
  }

  /**
   * Constructs an <code>UnsupportedCredentialsException</code> with the
   * specified detail message. A detail message is a String that describes this
   * particular exception.
   * 
   * @param s the detail message.
   */
  public UnsupportedCredentialsException(String s) {
    super(s);
  }

  /**
   * Constructs an <code>UnsupportedCredentialsException</code> with the
   * specified nested <code>Throwable</code>.
   * 
   * @param rootCause the nested <code>Throwable</code>.
   */
  public UnsupportedCredentialsException(Throwable rootCause) {
    super(rootCause);
  }

  /**
   * Constructs an <code>UnsupportedCredentialsException</code> with the
   * specified detail message and nested <code>Throwable</code>.
   * 
   * @param s the detail message.
   * @param rootCause the nested <code>Throwable</code>.
   */
  public UnsupportedCredentialsException(String s, Throwable rootCause) {
    super(s, rootCause);
  }
}
