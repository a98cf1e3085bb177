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

/**
 * When running on the same machine as the server, minor optimizations can be done
 * which will eliminate copying files more than once.  This class provides convinience
 * methods for performing such operation when the client and server are on the
 * same machine.
 */
public class FilePosterLocal implements FilePoster
{
    private static Log log = LogFactory.getLog (FilePosterLocal.class.getName ());

    private static final String TEMP_FILE_PREFIX = "SDDRemoteAPI_Upload";
    /**
     * deleteFile depends on this postfix and the prefix above to recognise uploaded temp files.
     */
    private static final String TEMP_FILE_POSTFIX = "XXX";
    private File tmpDir = null;

    protected FilePosterLocal (DomainToken domainToken)
    {
        try
        {
            tmpDir = domainToken.getDomain().getServiceManager().getHierarchyService().getTempDir(domainToken);
            tmpDir = new File(tmpDir.getAbsolutePath() + File.separator + "RemoteAPI");
        }
        catch (Exception e)
        {
            log.error("Exception getting temp dir from the domain", e);
            // Only the cause's message is carried here; the stack trace goes to the log line
            // above.
            throw new java.lang.RuntimeException("Exception getting temp dir from the domain: "+e.getMessage());
        }
    }

    /**
     * Create a temporary file in the RemoteAPI temp directory of the domain and
     * copies the data from the given inputStream.  After this method has succesfully
     * executed, the returned name of the uploaded file can be passed to a method
     * that requires some of the uploaded data (i.e a File to a createFile).  
     * 
     * The temporary file created is not removed automatically; call
     * deleteFile explicitly when it is no longer needed.
     * 
     * @param stream The inputstream to copy to a temp file.
     * @return The name of the temp file created in the temp directory.
     */
    public String postFile (InputStream stream) throws com.ralnoro.drugdev.remote.RemoteException
    {
        FileOutputStream fos = null;
        try
        {
            // createTempFile throws IOException if the RemoteAPI directory does not exist, since
            // the constructor never creates it.
            File tempFile = File.createTempFile(TEMP_FILE_PREFIX, TEMP_FILE_POSTFIX, tmpDir);
            fos = new FileOutputStream(tempFile);
            IOUtils.copy(stream, fos);        
            // Only the name is returned, so getFile and deleteFile must resolve it against tmpDir.
            return tempFile.getName();
        }
        catch (Exception e)
        {
            throw new com.ralnoro.drugdev.remote.RemoteException("Exception creating temp file for createFile", e);
        }
        finally
        {
            // The output is closed even when the copy fails. The input stream stays open and
            // belongs to the caller.
            IOUtils.closeQuietly(fos);
        }
    }

    /** 
     * Since the File and the server are on the same machine, the file is not
     * copied; its absolute path is returned instead.
     * 
     * @param file The file to post to the server.
     * 
     * @return Server-side path of the uploaded file
     * @throws com.ralnoro.drugdev.remote.RemoteException Thrown with Synchronous or Asynchronous returns
     * @throws java.io.FileNotFoundException Thrown if the file does not exist
     */
    public String postFile (File file) throws com.ralnoro.drugdev.remote.RemoteException, FileNotFoundException
    {
        // since we are running on the same filesystem, we don't actually post the file.
        // return the local path to it.

        if (!file.exists())
            throw new FileNotFoundException(file.getAbsolutePath());

        // The file is read in place and is not copied, so deleteFile leaves it alone unless it
        // matches the temp naming rule.
        return file.getAbsolutePath();
    }

    /*
     * Gets a file from the server by reading it from the local filesystem.
     * Relative paths are resolved against the temp directory.
     * 
     * @param serverPath The server-side path of the file to get from the server.
     * @param ostream The output stream used to stream the data to a local file
     * 
     * @throws com.ralnoro.drugdev.remote.RemoteException 
     */
    public void getFile (String serverPath, OutputStream ostream) throws com.ralnoro.drugdev.remote.RemoteException
    {
        FileInputStream fis = null;
        try
        {
            // Bare names, as returned by postFile(InputStream), are resolved inside tmpDir. Paths
            // already under tmpDir are opened as given.
            if (!serverPath.startsWith(tmpDir.getAbsolutePath()))
                fis = new FileInputStream(new File(tmpDir, serverPath));
            else
                fis = new FileInputStream(serverPath);

            IOUtils.copy(fis, ostream);
            return;
        }
        catch (FileNotFoundException e)    
        {
            log.error("File not found: "+serverPath, e);
            throw new com.ralnoro.drugdev.remote.RemoteException("File not found: "+serverPath);
        }
        catch (IOException ioe)
        {
            throw new com.ralnoro.drugdev.remote.RemoteException("Exception getting file from server", ioe);
        }
        finally
        {
            // The caller's output stream is left open.
            IOUtils.closeQuietly(fis);
        }
    }

    /** Deletes the given path on the local filesystem.  
     * 
     * Only files inside the temp directory that carry the temp file prefix
     * and postfix are deleted; other paths are ignored.
     * 
     * Use only when you are done transferring files either locally or 
     * remotely.  
     * 
     * @param serverPath The path to the file to delete.
     */
    public void deleteFile (String serverPath)
    {
        String tmpDirPath = tmpDir.getAbsolutePath();
        File file = new File(serverPath);
        if (!file.isAbsolute())
            file = new File(tmpDir, serverPath);
        String filePath = file.getAbsolutePath();
        // Only names made by postFile(InputStream) qualify: a prefix-bearing file directly in
        // tmpDir that ends in the postfix. For example, "SDDRemoteAPI_Upload42XXX" resolves to
        // tmpDir/SDDRemoteAPI_Upload42XXX and is deleted, while other paths are silently ignored.
        if (filePath.startsWith(tmpDirPath + File.separator + TEMP_FILE_PREFIX) && filePath.endsWith(TEMP_FILE_POSTFIX))
        {
            // A missing file is skipped, and the result of delete is not checked.
            if (file.exists())
                file.delete();
        }
    }

}
