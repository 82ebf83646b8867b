// Stand-in for the IntelliJ Platform: the handler of a toolbar decorator button.
package com.intellij.ui;

@FunctionalInterface
public interface AnActionButtonRunnable {
    void run(AnActionButton button);
}
