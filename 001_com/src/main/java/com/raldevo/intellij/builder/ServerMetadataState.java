package com.raldevo.intellij.builder;

import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The ServerMetadataState class represents the state of the metadata on the server after a
 * retrieval operation.  In general this consists of a list of {@link MergeInfo} objects and a list
 * of out-of-date local files.
 * <p/>
 */
public class ServerMetadataState {

    /**
     * Keeps insertion order and duplicates; null files are never added.
     */
    private final List<VirtualFile> outOfDateFiles = new LinkedList<>();
    /**
     * One entry per file. A later MergeInfo for the same file replaces the earlier one.
     */
    private final Map<VirtualFile, MergeInfo> mergeInfosByFile = new HashMap<>();

    public void addOutOfDateFile(VirtualFile outOfDateFile) {
        ContainerUtil.addIfNotNull(outOfDateFiles, outOfDateFile);
    }

    public List<VirtualFile> getOutOfDateFiles() {
        // Returns the live list, so changes made by callers affect this state.
        return outOfDateFiles;
    }

    public void addMergeInfo(MergeInfo mergeInfo) {
        // Infos that are null or have no file are dropped.
        if (mergeInfo != null) {
            VirtualFile file = mergeInfo.getFile();
            if (file != null) {
                mergeInfosByFile.put(file, mergeInfo);
            }
        }
    }

    public List<MergeInfo> getMergeInfos() {
        // Returns a fresh copy in HashMap order, which is unspecified.
        return new ArrayList<MergeInfo>(mergeInfosByFile.values());
    }
}
