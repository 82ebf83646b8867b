// Stand-in for the IntelliJ Platform: the context of Python type evaluation (Python plugin, not present here).
package com.jetbrains.python.psi.types;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class TypeEvalContext {
    private TypeEvalContext() {}

    public static TypeEvalContext codeAnalysis(Project project, PsiFile origin) { return new TypeEvalContext(); }
}
