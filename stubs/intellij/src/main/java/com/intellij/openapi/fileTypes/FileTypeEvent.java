// Stand-in for the IntelliJ Platform: a change of the registered file types.
package com.intellij.openapi.fileTypes;

import java.util.EventObject;

public class FileTypeEvent extends EventObject {
    public FileTypeEvent(Object source) { super(source); }
}
