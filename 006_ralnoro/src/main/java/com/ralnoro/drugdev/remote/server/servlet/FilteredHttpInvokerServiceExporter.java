package com.ralnoro.drugdev.remote.server.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;

/**
 * Spring's HTTP invoker exporter, reading from the request body only the
 * classes of a remote call: its invocation, java and com.ralnoro classes.
 */
public class FilteredHttpInvokerServiceExporter extends HttpInvokerServiceExporter {

  protected ObjectInputStream createObjectInputStream(InputStream is) throws IOException {
    ObjectInputStream in = super.createObjectInputStream(is);
    in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.ralnoro.**;org.springframework.remoting.support.*;!*"));
    return in;
  }
}
