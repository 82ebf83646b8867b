// Stand-in for the IntelliJ Platform: a listener for structure view model changes.
package com.intellij.ide.structureView;

public interface ModelListener {
}
