package com.ralnoro.ibiomatics.framework.server.remote;

import com.ralnoro.ibiomatics.framework.remote.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * The server proxies of one client (the ProxyServlet keeps one per HTTP session),
 * each under the token the client proxy names it by.
 */
public class ServerObjectTable {

  private Map proxies = new HashMap();

  private int lastId = 0;

  /**
   * Registers the proxy under a new token.
   * @param proxy The proxy to register.
   * @return The token naming the proxy.
   */
  public synchronized Token register(ServerProxy proxy) {
    Token token = new Token(String.valueOf(++lastId));
    proxies.put(token, proxy);
    return token;
  }

  /**
   * Removes the proxy registered under the token.
   * @param token The token of the proxy.
   */
  public synchronized void deregister(Token token) {
    proxies.remove(token);
  }

  /**
   * Gets the proxy registered under the token.
   * @param token The token of the proxy.
   * @return The proxy.
   * @throws Exception If no proxy is registered under the token.
   */
  public synchronized ServerProxy get(Token token) throws Exception {
    ServerProxy proxy = (ServerProxy) proxies.get(token);
    if (proxy == null) {
      throw new Exception("No server object for token " + token);
    }
    return proxy;
  }
}
