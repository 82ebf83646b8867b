// Stand-in for the IntelliJ Platform: finds //noinspection comments.
package com.intellij.codeInspection;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

public final class SuppressionUtil {
    private SuppressionUtil() {}

    public static boolean isSuppressedInStatement(@NotNull PsiElement place, @NotNull String toolId, @NotNull Class<? extends PsiElement> statementClass) {
        // Each enclosing element of statementClass is checked, not only the nearest one, which is
        // all the platform checks.
        for (PsiElement statement = place; statement != null; statement = statement.getParent()) {
            if (!statementClass.isInstance(statement)) continue;
            PsiElement prev = statement.getPrevSibling();
            while (prev instanceof PsiWhiteSpace) prev = prev.getPrevSibling();
            if (prev instanceof PsiComment && prev.getText().matches("//\\s*noinspection\\s+.*\\b" + java.util.regex.Pattern.quote(toolId) + "\\b.*")) return true;
        }
        return false;
    }
}
