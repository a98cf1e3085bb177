/*
 * Stand-in for the repository server's security realm (p21.server.security.exceptions):
 * login refused because the user must first give consent. The stand-in keeps no consent,
 * so it never throws this; AuthenticationServlet maps it.
 */
package com.ralnoro.ibiomatics.p21.server.security.exceptions;

import javax.security.auth.login.LoginException;

public class AccountConsentException extends LoginException {
}
