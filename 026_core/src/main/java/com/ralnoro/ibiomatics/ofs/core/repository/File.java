package com.ralnoro.ibiomatics.ofs.core.repository;

import java.io.InputStream;
import java.util.List;

/**
 * <code>File</code> contains non-container, non-taxonomy data.
 *
 *
 */
public interface File
  extends Entity
{
    // Contents.

    /**
     * Returns the length of the contents of this File.
     *
     * @throws Exception
     */
    long getContentLength()
        throws Exception;

    InputStream getContents()
        throws Exception;

    void getContentsToFile(String file)
        throws Exception;

    void save(InputStream content)
        throws Exception;

    /**
     * Replaces the contents of this File with the specified String.
     *
     * @param	content		New contents for this File
     *
     * @throws Exception
     */
    void save(String content)
        throws Exception;

    /**
     * Replaces the contents of this File with the specified String or
     * update it with the supplied diffs
     *
     * @param	content		Contents or diffs
     * @param	diffs		Diff list or null
     *
     * @throws Exception
     */
    void save(String content, List diffs)
        throws Exception;

    // Check out/in.

    void checkOut()
        throws Exception;

    void checkIn(String message)
        throws Exception;

    void undoCheckOut()
        throws Exception;

    boolean isCheckedOut()
        throws Exception;

    String getCheckedOutBy()
        throws Exception;

    boolean isLocked()
        throws Exception;

    // Ownership.

    void setOwner(String newOwner)
        throws Exception;
} // interface File
