// Stand-in for the IntelliJ Platform: adds file types whose JavaScript is indexed.
package com.intellij.lang.javascript.index;

import com.intellij.openapi.fileTypes.FileType;

public interface IndexedFileTypeProvider {
    FileType[] getFileTypesToIndex();
}
