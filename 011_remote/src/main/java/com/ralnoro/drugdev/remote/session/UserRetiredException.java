package com.ralnoro.drugdev.remote.session;

public class UserRetiredException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs an <code>UserRetiredException</code> with no detail message.
   */
  public UserRetiredException() {
    super();
  }

  /**
   * Constructs an <code>UserRetiredException</code> with the specified detail
   * message. A detail message is a String that describes this particular
   * exception.
   * 
   * @param s the detail message.
   */
  public UserRetiredException(String s) {
    super(s);
  }

  /**
   * Constructs an <code>UserRetiredException</code> with the specified nested
   * <code>Throwable</code>.
   * 
   * @param rootCause the nested <code>Throwable</code>.
   */
  public UserRetiredException(Throwable rootCause) {
    super(rootCause);
  }

  /**
   * Constructs an <code>UserRetiredException</code> with the specified detail
   * message and nested <code>Throwable</code>.
   * 
   * @param s the detail message.
   * @param rootCause the nested <code>Throwable</code>.
   */
  public UserRetiredException(String s, Throwable rootCause) {
    super(s, rootCause);
  }
}
