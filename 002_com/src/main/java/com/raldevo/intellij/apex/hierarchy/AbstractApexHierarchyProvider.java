/*
 * Locates the Apex declaration a hierarchy view should open on, starting from the editor caret.
 * getTargetDeclaration pulls the project and editor from the data context, finds the PSI leaf at
 * the caret and hands it to getDeclaration along with the accepted declaration types.
 * getDeclaration first checks whether the caret sits on a name identifier; otherwise it searches
 * the references cached by the nearest enclosing holder. getNamespaceRelativeFullName is a shared
 * static helper that strips the namespace from qualified names for display and sorting.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexHierarchyProvider implements HierarchyProvider {

    @Nullable
    @SafeVarargs
    protected final ApexDeclaration getTargetDeclaration(@NotNull DataContext dataContext,
                                                         @NotNull Class<? extends ApexDeclaration> ... validTargetTypes) {
        // When the product is disabled no target is found, so no hierarchy can be opened.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        Project project = CommonDataKeys.PROJECT.getData(dataContext);

        if (project == null) {
            return null;
        }

        Editor editor = CommonDataKeys.EDITOR.getData(dataContext);

        // Without an editor there is no caret to resolve, so the method falls through to null.
        if (editor != null) {
            PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());

            if (psiFile == null) {
                return null;
            }

            int offset = editor.getCaretModel().getOffset();
            PsiElement currentElement = psiFile.findElementAt(offset);

            if (currentElement != null) {
                return getDeclaration(currentElement, validTargetTypes);
            }
        }

        return null;
    }

    @Nullable
    protected ApexDeclaration getDeclaration(@NotNull PsiElement currentElement,
                                             @NotNull Class<? extends ApexDeclaration>[] validTargetTypes) {
        ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(currentElement, ApexNameIdentifier.class, false);

        // Once the caret is on a name identifier the search stops here: a declaration of the wrong
        // type yields null rather than falling back to references.
        if (nameIdentifier != null) {
            // This might be the identifier for the target we want to show the hierarchy for. Getting its declaration
            // will tell us what kind of item this is.
            ApexDeclaration declaration = nameIdentifier.getDeclaration();

            if (declaration != null) {
                for (Class<? extends ApexDeclaration> declarationType : validTargetTypes) {
                    if (declarationType.isAssignableFrom(declaration.getClass())) {
                        return declaration;
                    }
                }
            }

            return null;
        }

        // Find the nearest reference cache holder enclosing the current element.
        PsiReferenceCacheHolder referenceCacheHolder = IcPsiUtil.getParentOfType(currentElement,
                PsiReferenceCacheHolder.class, false);

        // Return the first referenced declaration that is one of the valid target types.
        return ApexDeclarationReference.findFirstReferencedDeclaration(referenceCacheHolder,
                potentialTarget -> {
                    // The filter returns the candidate itself when it matches any accepted type
                    // and null to reject it; isAssignableFrom lets subtypes of an accepted type
                    // qualify too.
                    for (Class<? extends ApexDeclaration> declarationType : validTargetTypes) {
                        if (declarationType.isAssignableFrom(potentialTarget.getClass())) {
                            return potentialTarget;
                        }
                    }

                    return null;
                });
    }

    @NotNull
    public static String getNamespaceRelativeFullName(@NotNull ApexDeclaration target) {
        String namespace = NamespaceUtil.getNamespace(target);
        String qualifiedName = target.getFullName();

        if (StringUtil.isNotEmpty(namespace)) {
            // The match is case-insensitive and anchored at the start, removing the namespace plus
            // either a dot or a double underscore: with namespace acme, acme.Util.run becomes
            // Util.run and ACME__Widget becomes Widget.
            qualifiedName = qualifiedName.replaceFirst("(?i)^" + namespace + "(?:\\.|__)", "");
        }

        return qualifiedName;
    }
}
