// Stand-in for the IntelliJ Platform: the VCS status of a file, shown by its color.
package com.intellij.openapi.vcs;

import java.awt.Color;

public interface FileStatus {
    FileStatus IGNORED = () -> Color.GRAY;
    FileStatus NOT_CHANGED = () -> null;

    Color getColor();
}
