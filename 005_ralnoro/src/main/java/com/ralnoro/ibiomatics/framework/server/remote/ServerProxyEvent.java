package com.ralnoro.ibiomatics.framework.server.remote;

import java.util.EventObject;

/**
 * Sent by a ServerProxy to its ServerProxyListeners; the source is the proxy.
 */
public class ServerProxyEvent extends EventObject {

  public ServerProxyEvent(ServerProxy proxy) {
    super(proxy);
  }
}
