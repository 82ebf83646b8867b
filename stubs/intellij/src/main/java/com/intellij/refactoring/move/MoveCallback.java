// Stand-in for the IntelliJ Platform: is told when a move refactoring completes.
package com.intellij.refactoring.move;

public interface MoveCallback {
    void refactoringCompleted();
}
