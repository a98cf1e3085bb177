/*
 * Stand-in for the Selector's server (selector.server.SelectorServer), one per user (the
 * resource supervisor creates it by name).
 */
package com.ralnoro.ibiomatics.selector.server;

public class SelectorServer implements SelectorServerInterface {
}
