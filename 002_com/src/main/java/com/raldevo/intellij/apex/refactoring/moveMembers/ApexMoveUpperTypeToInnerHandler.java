/*
 * Offers a move refactoring for one top-level Apex type declaration, letting the user either make
 * it an inner type of another class or move its whole file to another directory. canMove and
 * tryToMove both require an enabled license and pass the element through
 * isValidUpperTypeDeclaration before doMove asks the user where to move it. The "Another Class"
 * answer opens ApexMoveUpperTypeToInnerDialog, and the "Another Directory" answer hands the
 * containing file to the platform's file mover. Eligible types are enums, interfaces with no inner
 * types, and classes whose physical body declarations include no nested types or static members.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsActions.ActionText;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.move.MoveHandlerDelegate;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFilesOrDirectoriesHandler;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveUpperTypeToInnerHandler extends MoveHandlerDelegate {
    @Nullable
    @ActionText
    @Override
    public String getActionName(@NotNull PsiElement[] elements) {
        return "Move Type...";
    }

    @Override
    public boolean supportsLanguage(@NotNull Language language) {
        return language instanceof ApexLanguage;
    }

    @Override
    public boolean canMove(PsiElement[] elements, @Nullable PsiElement targetContainer, @Nullable PsiReference reference) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // Exactly one element must be given; an empty array or a multi-element selection makes the
        // handler decline.
        if (elements.length != 1) {
            return false;
        }

        if (!isValidUpperTypeDeclaration(ArrayUtil.getFirstElement(elements))) {
            return false;
        }

        // With no target container, eligibility alone decides; when a target is supplied, the base
        // class check must also accept it.
        return targetContainer == null || super.canMove(elements, targetContainer, reference);
    }

    @Override
    public void doMove(final Project project, PsiElement[] elements, @Nullable PsiElement targetContainer, @Nullable MoveCallback callback) {
        // The cast relies on canMove or tryToMove having already confirmed that the first element
        // is an ApexTypeDeclaration, since doMove does not check again.
        ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) ArrayUtil.getFirstElement(elements);
        String typeLabel = typeDeclaration.getDeclarationTypeName();
        // YES is bound to the "Another Class" button and NO to "Another Directory", so the
        // branches below depend on this button order.
        int result = Messages.showYesNoCancelDialog(project,
                "Move " + typeLabel + " '" + typeDeclaration.getFullName() + "' to another class or another directory?",
                "Move " + StringUtil.capitalize(typeLabel),
                "Another Class",
                "Another Directory",
                Messages.getCancelButton(),
                Messages.getQuestionIcon());

        if (result == Messages.YES) { // another class
            moveToAnotherClass(project, typeDeclaration, callback);
        } else if (result == Messages.NO) { // another directory
            // The directory option moves the containing file as a whole; if no file is found,
            // nothing is moved and the callback is not invoked.
            PsiFile containingFile = IcPsiUtil.getContainingFile(typeDeclaration);
            if (containingFile != null) {
                new MoveFilesOrDirectoriesHandler().doMove(project, new PsiElement[]{containingFile}, targetContainer, callback);
            }
        } else { // cancel
            // Cancelling or closing the dialog defers to the base implementation with the original
            // arguments.
            super.doMove(project, elements, targetContainer, callback);
        }
    }

    private void moveToAnotherClass(@NotNull Project project, @NotNull ApexTypeDeclaration typeDeclaration, @Nullable MoveCallback callback) {
        new ApexMoveUpperTypeToInnerDialog(project, typeDeclaration, callback).show();
    }

    /**
     * Starts the move directly if the element is a supported upper-level type declaration.
     *
     * @return - true if the move was started, false otherwise
     */
    @Override
    public boolean tryToMove(PsiElement element, Project project, DataContext dataContext, @Nullable PsiReference reference, Editor editor) {
        // The move starts with no target container and no callback, which matches the null-target
        // path that canMove accepts.
        if (LicenseValidator.isProductEnabled() && isValidUpperTypeDeclaration(element)) {
            doMove(project, new PsiElement[]{element}, null, null);
            return true;
        }

        return false;
    }

    private static boolean isValidUpperTypeDeclaration(@Nullable PsiElement element) {
        // Anything that is not a type declaration is rejected, and so is a non-physical element.
        if (!(element instanceof ApexTypeDeclaration) || !element.isPhysical()) {
            return false;
        }

        ApexTypeDeclaration declaration = (ApexTypeDeclaration) element;

        // only support upper-level declarations
        if (declaration.getContainingTypeDeclaration() != null) {
            return false;
        }

        // all enums are supported
        // interfaces are supported only if they have no inner type declarations
        if (declaration instanceof ApexEnumDeclaration) {
            return true;
        } else if (declaration instanceof ApexInterfaceDeclaration) {
            // ContainerUtil.isEmpty treats both a null list and an empty list as having no inner
            // types.
            return ContainerUtil.isEmpty(((ApexInterfaceDeclaration) declaration).getInnerTypeDeclarations());
        }

        // if this is an outer class we can only support it if no members are type declarations or static members
        if (declaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration)declaration;
            // Example: a class with an instance method and a static field is rejected because of
            // the field, while a class with only instance members is accepted.
            for (ApexDeclaration bodyDeclaration : classDeclaration.getBodyDeclarations()) {
                // ignore any non-physical declarations
                if (!bodyDeclaration.isPhysical()) {
                    continue;
                }
                // only support if there are no inner types or static members
                if (bodyDeclaration instanceof ApexTypeDeclaration || bodyDeclaration.hasModifier(ApexTypes.STATIC)) {
                    return false;
                }
            }

            return true;
        }

        // Any other kind of type declaration is rejected.
        return false;
    }
}
