package com.ralnoro.drugdev.remote.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;

/**
 * Spring's HTTP invoker request executor, reading from the server's answer
 * only the classes of a call's result: its result, java and com.ralnoro classes.
 */
public class FilteredHttpInvokerRequestExecutor extends CommonsHttpInvokerRequestExecutor {

    protected ObjectInputStream createObjectInputStream(InputStream is, String codebaseUrl) throws IOException {
        ObjectInputStream in = super.createObjectInputStream(is, codebaseUrl);
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.ralnoro.**;org.springframework.remoting.support.*;!*"));
        return in;
    }
}
