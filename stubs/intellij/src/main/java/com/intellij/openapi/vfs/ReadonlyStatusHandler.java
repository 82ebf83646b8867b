// Stand-in for the IntelliJ Platform: makes files writable before they are changed.
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReadonlyStatusHandler {
    private static final ReadonlyStatusHandler INSTANCE = new ReadonlyStatusHandler();

    public static ReadonlyStatusHandler getInstance(Project project) { return INSTANCE; }

    /**
     * This stub only reports files that are not writable; the platform first tries to make them
     * writable.
     */
    public OperationStatus ensureFilesWritable(Collection<? extends VirtualFile> files) {
        List<VirtualFile> readonly = new ArrayList<>();
        for (VirtualFile file : files) if (!file.isWritable()) readonly.add(file);
        return new OperationStatus(readonly.toArray(VirtualFile.EMPTY_ARRAY));
    }

    public static final class OperationStatus {
        private final VirtualFile[] readonlyFiles;

        OperationStatus(VirtualFile[] readonlyFiles) { this.readonlyFiles = readonlyFiles; }

        public VirtualFile[] getReadonlyFiles() { return readonlyFiles; }

        public boolean hasReadonlyFiles() { return readonlyFiles.length > 0; }
    }
}
