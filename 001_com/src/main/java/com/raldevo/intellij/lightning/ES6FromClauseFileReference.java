/*
 * Reference over the file part of an ES6 import's from clause. On rename it rewrites the clause
 * text with the new name minus its extension and parses a throwaway import statement. It then
 * swaps the first element of the same PSI class as the original into the tree. In the community
 * edition the rename leaves the element untouched.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.psi.reference.PsiElementReference;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.psi.util.ApexPsiUtil.createJavaScriptFile;
import static com.intellij.openapi.util.io.FileUtilRt.getNameWithoutExtension;
import static com.intellij.psi.util.PsiTreeUtil.collectElementsOfType;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;

public class ES6FromClauseFileReference<T extends PsiElement> extends PsiElementReference<T> {
    public ES6FromClauseFileReference(@NotNull PsiElement fromClause, @NotNull TextRange textRange,
                                      @NotNull Collection<T> targetElements) {
        super(fromClause, textRange, targetElements);
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) {
        PsiElement element = getElement();
        String fullClause;
        TextRange rangeInElement;
        String fileName;
        PsiFile copy;
        PsiElement firstItem;

        // In the community edition nothing is rewritten, and the unchanged element is returned.
        if (!RaldeVoPlatformUtil.isCommunityEdition()) {
            fullClause = element.getText();
            rangeInElement = getRangeInElement();
            fileName = getFilename(newElementName);
            // Only the referenced range is spliced, so "from 'c/oldName'" renamed to "newName.js"
            // becomes "from 'c/newName'".
            fullClause = fullClause.substring(0, rangeInElement.getStartOffset()) + fileName + fullClause.substring(rangeInElement.getEndOffset());

            // Parse a throwaway import statement to obtain a replacement from clause
            String tempFileContents = "import foo " + fullClause + ";";

            if ((copy = createJavaScriptFile(element.getProject(), tempFileContents)) != null) {

                // Matching on the original's runtime class picks out the from clause of the parsed
                // statement rather than some other element of it.
                Collection<?> originalElements = collectElementsOfType(copy, element.getClass());
                if ((firstItem = (PsiElement) getFirstItem(originalElements)) != null) {
                    // replace returns the element now in the tree, which is what the caller
                    // receives. If parsing found no match, the old element comes back unchanged.
                    element = element.replace(firstItem);
                }
            }
        }
        return element;
    }

    @NotNull
    protected String getFilename(@NotNull String newElementName) {
        return getNameWithoutExtension(newElementName);
    }
}
