// Stand-in for the IntelliJ Platform: listens to changes of the registered file types.
package com.intellij.openapi.fileTypes;

public interface FileTypeListener {
    default void beforeFileTypesChanged(FileTypeEvent event) {}

    default void fileTypesChanged(FileTypeEvent event) {}
}
