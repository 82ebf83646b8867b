// Stand-in for the IntelliJ Platform: a listener for editor caret moves in a structure view.
package com.intellij.ide.structureView;

public interface FileEditorPositionListener {
}
