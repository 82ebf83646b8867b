// Stand-in for the IntelliJ Platform: a file listener whose callbacks all do nothing.
package com.intellij.openapi.vfs;

public abstract class VirtualFileAdapter implements VirtualFileListener {
}
