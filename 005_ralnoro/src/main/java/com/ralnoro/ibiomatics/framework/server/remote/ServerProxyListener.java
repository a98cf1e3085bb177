package com.ralnoro.ibiomatics.framework.server.remote;

import java.util.EventListener;

/**
 * Told when a server proxy is registered in or removed from its ServerObjectTable.
 */
public interface ServerProxyListener extends EventListener {

  /**
   * Called when the proxy has been registered.
   * @param spe The event naming the proxy.
   */
  void proxyRegistered(ServerProxyEvent spe);

  /**
   * Called when the proxy is being destroyed.
   * @param spe The event naming the proxy.
   */
  void proxyDeregistered(ServerProxyEvent spe);
}
