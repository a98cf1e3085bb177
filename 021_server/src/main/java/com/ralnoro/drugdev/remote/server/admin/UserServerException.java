/*
 * Server exception carrying a numeric code that names the kind of user-management failure.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerException;

public class UserServerException extends ServerException {


  private static final long serialVersionUID = 1L;
  /**
   * Codes 1 to 7 are passed as exceptionCode to the ServerException constructors.
   */
  public static final int INSUFFICIENT_PRIVILEGES_EXCEPTION = 1;
  public static final int NO_CONSENT_EXCEPTION = 2;
  public static final int INVALID_USERID_EXCEPTION = 3;
  public static final int INVALID_PASSWORD_EXCEPTION = 4;
  public static final int INVALID_EMAIL_EXCEPTION = 5;
  public static final int USER_MODIFIED_EXCEPTION = 6;
  public static final int INVALID_USER_EXCEPTION = 7;

  /**
   * All constructors are protected, so only subclasses or classes in this package can create one.
   */
  protected UserServerException(int exceptionCode, String message, Throwable cause) {
    super(exceptionCode, message, cause);
  }

  protected UserServerException(int exceptionCode, String message) {
    super(exceptionCode, message);
  }

  protected UserServerException(int exceptionCode, Throwable cause) {
    super(exceptionCode, cause);
  }

  protected UserServerException(int exceptionCode) {
    super(exceptionCode);
  }

}
