/*
 * Supplies documentation for function names and global variables in embedded markup.
 * getCustomDocumentationElement and getDocumentationElementForLookupItem both resolve to an
 * EmbeddedMarkupFunctionName or EmbeddedMarkupGlobalVariable element. getFullName turns that
 * element into a prefixed lookup name, and transformOfflineDocumentation narrows the superclass's
 * offline text with extractSubset. Both generated-documentation methods return null.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.psi.EmbeddedMarkupGlobalVariable;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFunctionDocumentationProvider extends AbstractDocumentationProvider {

    private static final String FUNCTION_PREFIX = "Function.";
    private static final String GLOBAL_VARIABLE_PREFIX = "GlobalVariable.";
    private static final String FUNCTION_DATA_TITLE = "Function";

    @Nullable
    @Override
    public PsiElement getCustomDocumentationElement(@NotNull final Editor editor, @NotNull final PsiFile file, @Nullable final PsiElement contextElement) {
        // documentation is shown for the enclosing function name or global variable
        if (contextElement != null) {
            // Only the direct parent is checked; a context element nested more than one level
            // under the name gets no documentation element.
            final PsiElement maybeFunctionName = contextElement.getParent();

            if (maybeFunctionName instanceof EmbeddedMarkupFunctionName || maybeFunctionName instanceof EmbeddedMarkupGlobalVariable) {
                return maybeFunctionName;
            }
        }

        return null;
    }

    @Override
    public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, final PsiElement element) {
        if (element instanceof EmbeddedMarkupFunctionName || element instanceof EmbeddedMarkupGlobalVariable) {
            return element;
        }

        return super.getDocumentationElementForLookupItem(psiManager,  object, element);
    }

    @Override
    protected String getFullName(PsiElement element, PsiElement originalElement) {
        // For example, a function named X yields "Function.X" and a global variable named Y yields
        // "GlobalVariable.Y"; any other element yields the empty string.
        String fullName = "";

        if (element instanceof EmbeddedMarkupFunctionName) {
            final EmbeddedMarkupFunctionName funcName = (EmbeddedMarkupFunctionName) element;
            fullName = FUNCTION_PREFIX + funcName.getName();
        } else if (element instanceof EmbeddedMarkupGlobalVariable) {
            final EmbeddedMarkupGlobalVariable globalVar = (EmbeddedMarkupGlobalVariable) element;
            fullName = GLOBAL_VARIABLE_PREFIX + globalVar.getName();
        }

        return fullName;
    }

    @Override
    protected String transformOfflineDocumentation(final PsiElement element, final PsiElement originalElement, final String doc) {
        // The superclass transform runs first, and its result goes to extractSubset together with
        // the title "Function" and false.
        return extractSubset(element, originalElement, super.transformOfflineDocumentation(element, originalElement, doc), FUNCTION_DATA_TITLE, false);
    }

    @Override
    public String generateDoc(PsiElement psiElement, @Nullable PsiElement psiElement1) {
        // No documentation is generated here for any element.
        return null;
    }

    @Override
    protected String getGeneratedDoc(PsiElement element, String doc) {
        return null;
    }
}
