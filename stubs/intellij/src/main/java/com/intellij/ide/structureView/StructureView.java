// Stand-in for the IntelliJ Platform: a structure view component.
package com.intellij.ide.structureView;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface StructureView extends Disposable {
    JComponent getComponent();
}
