// Stand-in for the IntelliJ Platform: the data sent with refactoring events.
package com.intellij.refactoring.listeners;

import com.intellij.openapi.util.UserDataHolderBase;

public class RefactoringEventData extends UserDataHolderBase {
}
