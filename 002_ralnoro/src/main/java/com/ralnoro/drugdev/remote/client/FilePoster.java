package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is a client-side interface to the remote FilePoster mechanism.
 * <P>
 * There are two implementations of this interface:  FilePosterRemote used
 * when SDD client is accessing remote SDD server; and FilePosterLocal used
 * when SDD client is running in a single process.
 */
public interface FilePoster
{
    /**
     * Post a file to server given an InputStream.
     * @param stream the stream holding the contents to post
     * @return a String representing the file on the server
     */
    String postFile(InputStream stream) throws RemoteException;
    
    /**
     * Post a file to server given a File.
     * @param file the File to post
     * @return a String representing the file on the server
     */
    String postFile(File file) throws RemoteException, FileNotFoundException;
    
    /**
     * Get a file from server given the filename.
     * @param serverPath the path on the server to the file
     * @param ostream the stream the contents of the server's file are written to
     */
    void getFile(String serverPath, OutputStream ostream) throws RemoteException;

    /**
     * Delete a file on the server.
     * @param serverPath the path on the server to the file
     */
    void deleteFile(String serverPath);
}
