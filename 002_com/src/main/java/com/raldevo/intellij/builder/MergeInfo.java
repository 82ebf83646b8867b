/*
 * Holds what is known about one file whose local copy conflicts with the server: the file, who
 * last changed it and when, and the kind of conflict. Everything except the resolved User is fixed
 * at construction.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.tooling.sobject.User;

import java.util.Date;

public class MergeInfo {

    public enum ConflictType {
        SERVER_NEWER, // server version of a file is newer than local version
        NOT_DEPLOYED  // local file but no corresponding file in the server
    }

    private final VirtualFile virtualFile;
    private final String lastModifiedByUserId;
    /**
     * Not final, and null until the package-private setter fills it in, so callers must allow for
     * a MergeInfo that carries only the user ID.
     */
    private User lastModifiedByUser;
    private final Date lastModifiedDate;
    private final ConflictType conflictType;

    public MergeInfo(VirtualFile virtualFile, String lastModifiedByUserId, Date lastModifiedDate,
                     ConflictType conflictType) {
        this.virtualFile = virtualFile;
        this.lastModifiedByUserId = lastModifiedByUserId;
        this.lastModifiedDate = lastModifiedDate;
        this.conflictType = conflictType;
    }

    public VirtualFile getFile() {
        return virtualFile;
    }

    public String getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public User getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    void setLastModifiedByUser(User lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public ConflictType getConflictType() {
        return conflictType;
    }
}
