// Stand-in for the IntelliJ Platform: the standard file types.
package com.intellij.openapi.fileTypes;

public class StdFileTypes implements FileTypes {
}
