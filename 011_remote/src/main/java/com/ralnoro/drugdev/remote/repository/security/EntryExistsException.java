package com.ralnoro.drugdev.remote.repository.security;

public class EntryExistsException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs an <code>EntryExistsException</code> with no detail message.
   */
  public EntryExistsException() {
    super();
  }

  /**
   * Constructs an <code>EntryExistsException</code> with the specified detail
   * message. A detail message is a String that describes this particular
   * exception.
   * 
   * @param s the detail message.
   */
  public EntryExistsException(String s) {
    super(s);
  }

  /**
   * Constructs an <code>EntryExistsException</code> with the specified nested
   * <code>Throwable</code>.
   * 
   * @param rootCause the nested <code>Throwable</code>.
   */
  public EntryExistsException(Throwable rootCause) {
    super(rootCause);
  }

  /**
   * Constructs an <code>EntryExistsException</code> with the specified detail
   * message and nested <code>Throwable</code>.
   * 
   * @param s the detail message.
   * @param rootCause the nested <code>Throwable</code>.
   */
  public EntryExistsException(String s, Throwable rootCause) {
    super(s, rootCause);
  }
}
