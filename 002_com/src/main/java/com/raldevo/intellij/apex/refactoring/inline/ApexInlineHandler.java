/*
 * Plugs Apex variable inlining into the IntelliJ inline refactoring. prepareInlineElement asks the
 * user whether to inline every reference or only the current one and records the answer in
 * ApexInlineSettings. createInliner supplies the ApexInliner that rewrites each usage.
 * removeDefinition deletes the declaration once no meaningful references remain. Every entry point
 * returns null or does nothing when the product is disabled by LicenseValidator or when the
 * element's file is lightweight.
 */
package com.raldevo.intellij.apex.refactoring.inline;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.refactoring.InlineHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInlineHandler implements InlineHandler {
    /**
     * An element counts as lightweight when its file has no VirtualFile or only an in-memory
     * LightVirtualFile; edits to such files are refused.
     */
    private boolean isLightweight(@NotNull PsiElement element) {
        if (element == null) {
            $$$reportNull$$$0(0);
        }

        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);
        return virtualFile == null || virtualFile instanceof LightVirtualFile;
    }

    @Nullable
    public Inliner createInliner(@NotNull PsiElement element, @NotNull Settings settings) {
        if (element == null) {
            $$$reportNull$$$0(1);
        }

        if (settings == null) {
            $$$reportNull$$$0(2);
        }

        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else if (this.isLightweight(element)) {
            return null;
        } else {
            return new ApexInliner();
        }
    }

    @Nullable
    public Settings prepareInlineElement(@NotNull PsiElement element, @Nullable Editor editor, boolean invokedOnReference) {
        if (element == null) {
            $$$reportNull$$$0(3);
        }

        if (LicenseValidator.isProductDisabled()) {
            return null;
        } else if (this.isLightweight(element)) {
            return null;
        } else {
            // Only variable declarations with an initializer can be inlined, because the
            // initializer text is what replaces each usage; anything else falls through to null.
            if (element instanceof ApexVariableDeclaration) {
                ApexVariableDeclaration declaration = (ApexVariableDeclaration) element;
                if (declaration.getExpression() != null) {
                    if (invokedOnReference) {
                        int result = Messages.showYesNoCancelDialog(element.getProject(), "Inline all references and remove the " + declaration.getDeclarationTypeName() + " or inline only this reference?", "Illuminated Cloud", "Inline all", "Inline current", Messages.getCancelButton(), Messages.getQuestionIcon());
                        // Button 0 ("Inline all") gives settings with onlyOneReferenceToInline
                        // false, and button 1 ("Inline current") gives true. Cancel, or closing
                        // the dialog, breaks out and returns null.
                        switch (result) {
                            case 0:
                                return new ApexInlineSettings(false);
                            case 1:
                                return new ApexInlineSettings(true);
                            default:
                                break;
                        }
                    } else if (0 == Messages.showYesNoDialog(element.getProject(), "Inline all references and remove the " + declaration.getDeclarationTypeName() + "?", "Illuminated Cloud", Messages.getQuestionIcon())) {
                        return new ApexInlineSettings(false);
                    }
                }
            }

            return null;
        }
    }

    public void removeDefinition(@NotNull PsiElement element, @NotNull Settings settings) {
        if (element == null) {
            $$$reportNull$$$0(4);
        }

        if (settings == null) {
            $$$reportNull$$$0(5);
        }

        if (element instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) element;
            // References are searched within the declaration's own use scope; usages that
            // ApexUtil.isUninterestingUsage flags are dropped before counting.
            Collection<PsiReference> usages = ReferencesSearch.search(declaration, declaration.getUseScope()).findAll();
            usages.removeIf(psiReference -> ApexUtil.isUninterestingUsage(psiReference.getElement()));
            // The declaration is deleted only when no references remain. After "Inline current"
            // the other references still exist, so the declaration is kept.
            if (ContainerUtil.isEmpty(usages)) {
                declaration.delete();
            }
        }

    }

    /**
     * Index 0, 1, 3 and 4 name 'element' and index 2 and 5 name 'settings'. The method name is
     * isLightweight for 0, createInliner for 1 and 2, prepareInlineElement for 3 and
     * removeDefinition for 4 and 5.
     */
    private static void $$$reportNull$$$0(int argNumber) {
        Object[] messageArgs = new Object[3];
        switch (argNumber) {
            case 0:
            case 1:
            case 3:
            case 4:
            default:
                messageArgs[0] = "element";
                break;
            case 2:
            case 5:
                messageArgs[0] = "settings";
        }

        messageArgs[1] = "com/raldevo/intellij/apex/refactoring/inline/ApexInlineHandler";
        switch (argNumber) {
            case 0:
            default:
                messageArgs[2] = "isLightweight";
                break;
            case 1:
            case 2:
                messageArgs[2] = "createInliner";
                break;
            case 3:
                messageArgs[2] = "prepareInlineElement";
                break;
            case 4:
            case 5:
                messageArgs[2] = "removeDefinition";
        }

        String exceptionMessage = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", messageArgs);
        throw new IllegalArgumentException(exceptionMessage);
    }
}
