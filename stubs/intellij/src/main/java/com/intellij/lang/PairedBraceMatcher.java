// Stand-in for the IntelliJ Platform: a language's brace pairs for brace matching.
package com.intellij.lang;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PairedBraceMatcher {
    BracePair @NotNull [] getPairs();

    boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType);

    int getCodeConstructStart(PsiFile file, int openingBraceOffset);
}
