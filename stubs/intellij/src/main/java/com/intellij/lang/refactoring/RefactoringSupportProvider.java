// Stand-in for the IntelliJ Platform: a language's refactoring handlers.
package com.intellij.lang.refactoring;

import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;
import org.jetbrains.annotations.Nullable;

public abstract class RefactoringSupportProvider {
    public @Nullable ChangeSignatureHandler getChangeSignatureHandler() { return null; }
}
