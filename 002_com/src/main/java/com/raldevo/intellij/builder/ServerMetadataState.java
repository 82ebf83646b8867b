/*
 * Collects the results of comparing local files with the server: the files found out of date, and
 * one merge conflict record per file.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ServerMetadataState {
    /**
     * Keeps insertion order and holds each file once; addOutOfDateFile drops null files.
     */
    private final Set<VirtualFile> outOfDateFiles = new LinkedHashSet<VirtualFile>();
    /**
     * Keyed by file, so a later MergeInfo for the same file replaces the earlier one; a record
     * with no file is never stored.
     */
    private final Map<VirtualFile, MergeInfo> mergeInfosByFile = new HashMap<VirtualFile, MergeInfo>();

    public void addOutOfDateFile(VirtualFile outOfDateFile) {
        ContainerUtil.addIfNotNull(outOfDateFiles, outOfDateFile);
    }

    /**
     * Returns the field itself, so changes made by callers change this state.
     */
    public Set<VirtualFile> getOutOfDateFiles() {
        return outOfDateFiles;
    }

    public void addMergeInfo(MergeInfo mergeInfo) {
        if (mergeInfo != null) {
            VirtualFile file = mergeInfo.getFile();
            if (file != null) {
                mergeInfosByFile.put(file, mergeInfo);
            }
        }
    }

    public Collection<MergeInfo> getMergeInfos() {
        return mergeInfosByFile.values();
    }
}
