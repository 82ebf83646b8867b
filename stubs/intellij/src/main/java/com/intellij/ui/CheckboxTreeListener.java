// Stand-in for the IntelliJ Platform: notified when check boxes of a check-box tree change.
package com.intellij.ui;

import java.util.EventListener;

public interface CheckboxTreeListener extends EventListener {
    default void nodeStateChanged(CheckedTreeNode node) {}
}
