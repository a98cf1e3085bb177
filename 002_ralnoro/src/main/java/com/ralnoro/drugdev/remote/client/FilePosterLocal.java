/*
 * Stores uploaded content as uniquely named files in a RemoteAPI subdirectory of the domain's temp
 * directory, and reads or deletes them by name, all in the calling process. The constructor
 * resolves that directory once into tmpDir, and every method relies on it. postFile returns only
 * the bare file name; getFile and deleteFile resolve such names against tmpDir.
 */
package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilePosterLocal implements FilePoster
{

    private static Log log = LogFactory.getLog(FilePosterLocal.class.getName());

    private static final String TEMP_FILE_PREFIX = "SDDRemoteAPI_Upload";
    private static final String TEMP_FILE_POSTFIX = "XXX";
    private File tmpDir= null;
    
    protected FilePosterLocal(DomainToken domainToken)
    {
        // Get temporary directory which we will use for our upload operations.
        try
        {
            tmpDir = domainToken.getDomain().
                        getServiceManager().getHierarchyService().getTempDir(domainToken);
            // The RemoteAPI subdirectory must already exist for createTempFile in postFile to
            // succeed, because nothing here creates it.
            tmpDir = new File(tmpDir.getAbsolutePath() + File.separator + "RemoteAPI");
        }
        catch (Exception e)
        {
            log.error("Exception getting temp dir from the domain", e);
            // Rethrown unchecked, so construction fails instead of leaving tmpDir null for the
            // later methods.
            throw new RuntimeException("Exception getting temp dir from the domain: " + e.getMessage());
        }         
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.client.FilePoster#postFile(java.io.InputStream)
     */
    public String postFile(InputStream stream) throws RemoteException
    {
        try
        {
            // Names take the form prefix, generated digits, suffix (for example
            // SDDRemoteAPI_Upload123XXX), which is the pattern deleteFile checks before removing
            // anything.
            File tempFile = File.createTempFile(TEMP_FILE_PREFIX, TEMP_FILE_POSTFIX, tmpDir);
            IOUtils.copy(stream, new FileOutputStream(tempFile));
            // Only the name is returned, and getFile and deleteFile resolve it back against
            // tmpDir.
            return tempFile.getName();
        }
        catch (Exception e)
        {
            throw new RemoteException("Exception creating temp file for createFile", e);
        }
        
    }
    
    public String postFile(File file) throws RemoteException, FileNotFoundException
    {
        // Reports a missing file with its absolute path before any stream is opened.
        if (!file.exists())
            throw new FileNotFoundException(file.getAbsolutePath());
        return postFile(new FileInputStream(file));
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.client.FilePoster#getFile(java.lang.String, java.io.OutputStream)
     */
    public void getFile(String serverPath, OutputStream ostream) throws RemoteException
    {
        InputStream fis;
        try
        {
            fis = null;
            // relative names are resolved against the temp directory
            if (!serverPath.startsWith(tmpDir.getAbsolutePath()))
                fis = new FileInputStream(new File(tmpDir, serverPath));
            else
                fis = new FileInputStream(serverPath);
            IOUtils.copy(fis, ostream);
        }
        catch (FileNotFoundException e)
        {
            // The not-found case is logged with its cause, but the thrown RemoteException carries
            // only the path.
            log.error("File not found: " + serverPath, e);
            throw new RemoteException("File not found: " + serverPath);
        }
        catch (IOException ioe)
        {
            throw new RemoteException("Exception getting file from server", ioe);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.client.FilePoster#deleteFile(java.lang.String)
     */
    public void deleteFile(String serverPath)
    {
       // ensure it is in our directory and matches temp naming scheme so we don't
       // delete things in file system that aren't ours
       String tmpDirPath = tmpDir.getAbsolutePath();
       File file = new File(serverPath);
       // A bare name such as SDDRemoteAPI_Upload123XXX becomes tmpDir/SDDRemoteAPI_Upload123XXX.
       if (!file.isAbsolute())
           file = new File(tmpDir, serverPath);
       String filePath = file.getAbsolutePath();
       // For example, tmpDir/notes.txt fails the prefix test and is left alone, and so does any
       // absolute path outside tmpDir.
       if (filePath.startsWith(tmpDirPath + File.separator + TEMP_FILE_PREFIX) &&
               filePath.endsWith(TEMP_FILE_POSTFIX))
       {
           if (file.exists())
               file.delete();
       }
    }

}
