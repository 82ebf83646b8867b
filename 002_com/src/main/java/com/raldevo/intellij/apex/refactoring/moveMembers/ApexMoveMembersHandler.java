/*
 * Hooks the Move refactoring for Apex so that static members and nested types of a class or
 * trigger are moved through ApexMoveMembersDialog with them preselected. canMove and isValidTarget
 * decide whether the platform offers this handler and which drop targets it accepts, limiting
 * targets to top-level classes in source files. canMove, isValidTarget and tryToMove each consult
 * LicenseValidator first and decline when it reports the product off. isMovableMemberDeclaration
 * is the shared test, which the dialog also uses to fill its member table.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.move.MoveHandlerDelegate;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveMembersHandler extends MoveHandlerDelegate {
    @Nullable
    @NlsActions.ActionText
    public String getActionName(@NotNull PsiElement[] elements) {
        return "Move Members...";
    }

    public boolean supportsLanguage(@NotNull Language language) {
        return language instanceof ApexLanguage;
    }

    public boolean canMove(PsiElement[] elements, @Nullable PsiElement targetElement, @Nullable PsiReference reference) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        } else {
            PsiElement[] elementsToMove = elements;
            int elementCount = elements.length;

            // Every element must pass the movable test: one nonmovable element rejects the whole
            // selection, while an empty array passes the loop.
            for (int index = 0; index < elementCount; ++index) {
                PsiElement element = elementsToMove[index];
                if (!isMovableMemberDeclaration(element)) {
                    return false;
                }
            }

            // With no target the move is allowed here, leaving the choice of target to the dialog;
            // otherwise the base class decides.
            return targetElement == null || super.canMove(elements, targetElement, reference);
        }
    }

    public boolean isValidTarget(@Nullable PsiElement targetElement, PsiElement[] sources) {
        if (LicenseValidator.isProductDisabled() || !(targetElement instanceof ApexClassDeclaration) || ((ApexClassDeclaration) targetElement).getContainingTypeDeclaration() != null) {
            return false;
        }

        ApexClassDeclaration targetClassDeclaration = (ApexClassDeclaration) targetElement;
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(targetClassDeclaration);
        // Targets without a virtual file, or whose file the index does not treat as a source file,
        // are refused.
        return virtualFile != null && IcIndexUtil.getInstance().isSourceFile(virtualFile, false);
    }

    public void doMove(Project project, PsiElement[] elements, @Nullable PsiElement targetContainer, @Nullable MoveCallback callback) {
        // The source is the nearest class enclosing the elements' common parent, falling back to a
        // trigger; for several members of one class, that class is the source.
        PsiElement parentElement = PsiTreeUtil.findCommonParent(elements);
        ApexDeclaration sourceDeclaration = IcPsiUtil.getParentOfType(parentElement, ApexClassDeclaration.class, true);
        if (sourceDeclaration == null) {
            sourceDeclaration = IcPsiUtil.getParentOfType(parentElement, ApexTriggerDeclaration.class, true);
        }

        // Nothing happens when no source is found or its file stays read-only; checkReadOnlyStatus
        // reports the latter itself.
        if (sourceDeclaration != null && CommonRefactoringUtil.checkReadOnlyStatus(project, sourceDeclaration)) {
            // A target that is not an Apex class also makes the call do nothing; a null target
            // leaves the dialog's target name empty.
            if (targetContainer == null || targetContainer instanceof ApexClassDeclaration) {
                ApexClassDeclaration targetClassDeclaration = (ApexClassDeclaration) targetContainer;
                // The LinkedHashSet drops duplicate elements while keeping selection order;
                // nonmovable elements are skipped silently rather than aborting the move.
                Set<ApexDeclaration> memberDeclarations = new LinkedHashSet(elements.length);
                PsiElement[] elementsToMove = elements;
                int elementCount = elements.length;

                for (int index = 0; index < elementCount; ++index) {
                    PsiElement element = elementsToMove[index];
                    if (isMovableMemberDeclaration(element)) {
                        memberDeclarations.add((ApexDeclaration) element);
                    }
                }

                if (!memberDeclarations.isEmpty()) {
                    (new ApexMoveMembersDialog(project, sourceDeclaration, targetClassDeclaration, memberDeclarations, callback)).show();
                }
            }
        }
    }

    public boolean tryToMove(PsiElement element, Project project, DataContext dataContext, @Nullable PsiReference reference, Editor editor) {
        if (!LicenseValidator.isProductEnabled()) {
            return false;
        } else if (isMovableMemberDeclaration(element)) {
            // Moves just the given element with no preset target or callback, and reports the move
            // as handled even when doMove ends up opening nothing.
            this.doMove(project, new PsiElement[]{element}, null, null);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMovableMemberDeclaration(@Nullable PsiElement element) {
        // True only for a physical member declaration that is static or is itself a type: a static
        // method or a nested class qualifies, but an instance field does not.
        return element instanceof ApexDeclaration && element.isPhysical() && ((ApexDeclaration) element).isMemberDeclaration() && (((ApexDeclaration) element).hasModifier(ApexTypes.STATIC) || element instanceof ApexTypeDeclaration);
    }
}
