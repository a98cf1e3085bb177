package com.ralnoro.drugdev.remote.repository.security;

public class UndeleteableEntryException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs an <code>UndeleteableEntryException</code> with no detail
   * message.
   */
  public UndeleteableEntryException() {
    super();
  }

  /**
   * Constructs an <code>UndeleteableEntryException</code> with the specified
   * detail message. A detail message is a String that describes this
   * particular exception.
   * 
   * @param s the detail message.
   */
  public UndeleteableEntryException(String s) {
    super(s);
  }

  public UndeleteableEntryException(Throwable t) {
    super(t);
  }

  public UndeleteableEntryException(String s, Throwable t) {
    super(s, t);
  }
}
