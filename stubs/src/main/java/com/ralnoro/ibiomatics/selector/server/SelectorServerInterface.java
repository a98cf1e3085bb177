/*
 * Stand-in for the Selector's server interface (selector.server.SelectorServerInterface),
 * which finds the user's files in the systems it is connected to.
 */
package com.ralnoro.ibiomatics.selector.server;

public interface SelectorServerInterface {
}
