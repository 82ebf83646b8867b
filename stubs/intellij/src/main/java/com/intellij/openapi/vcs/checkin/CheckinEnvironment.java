// Stand-in for the IntelliJ Platform: adds and commits files in a version control system.
package com.intellij.openapi.vcs.checkin;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public interface CheckinEnvironment {
    List<?> scheduleUnversionedFilesForAddition(java.util.Collection<? extends VirtualFile> files);
}
