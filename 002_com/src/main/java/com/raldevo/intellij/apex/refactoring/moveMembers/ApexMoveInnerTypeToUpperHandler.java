/*
 * Offers a Move action for a single nested Apex type and asks the user whether to lift it to the
 * top level or move it into another class. Both canMove and tryToMove accept only a physical type
 * declared as a member of another type, and only while the license check passes. Choosing the
 * upper level builds ApexMoveInnerTypeToUpperProcessor with options naming just that type and
 * queues it on the event thread. Choosing another class hands the same elements to
 * ApexMoveMembersHandler.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.move.MoveHandlerDelegate;
import com.intellij.util.ArrayUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMoveInnerTypeToUpperHandler extends MoveHandlerDelegate {

    @Nullable
    @Override
    public @NlsActions.ActionText String getActionName(@NotNull PsiElement[] elementsToMove) {
        return "Move Inner Type...";
    }

    @Override
    public boolean supportsLanguage(@NotNull Language targetContextLanguage) {
        return targetContextLanguage instanceof ApexLanguage;
    }

    @Override
    public boolean canMove(PsiElement[] elements, @Nullable PsiElement targetContainer, @Nullable PsiReference reference) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        // Exactly one element is required, so an inner type selected together with anything else
        // is rejected.
        if (elements.length != 1) {
            return false;
        }
        PsiElement psiElement = ArrayUtil.getFirstElement(elements);
        if (!isInnerTypeDeclaration(psiElement)) {
            return false;
        }
        // With no target chosen yet the move is allowed outright, and a concrete target is judged
        // by the base delegate.
        if (targetContainer == null) {
            return true;
        }
        return super.canMove(elements, targetContainer, reference);
    }

    @Override
    public void doMove(Project project, PsiElement[] elements, @Nullable PsiElement targetContainer, @Nullable MoveCallback callback) {
        ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) ArrayUtil.getFirstElement(elements);

        String typeName = typeDeclaration.getDeclarationTypeName();
        // Yes means upper level and No means another class; Cancel or closing the dialog falls
        // through to the base doMove.
        int choice = Messages.showYesNoCancelDialog(project,
                "Move inner " + typeName + " '" + typeDeclaration.getFullName() + "' to upper level or another class?",
                "Move Inner " + StringUtil.capitalize(typeName), "Upper Level", "Another Class", Messages.getCancelButton(), Messages.getQuestionIcon());
        if (choice == Messages.YES) {
            moveToUpperLevel(project, typeDeclaration, callback);
        } else if (choice == Messages.NO) {
            new ApexMoveMembersHandler().doMove(project, elements, targetContainer, callback);
        } else {
            super.doMove(project, elements, targetContainer, callback);
        }
    }

    private void moveToUpperLevel(@NotNull Project project, @NotNull ApexTypeDeclaration typeDeclaration, @Nullable MoveCallback callback) {
        // The options report the moved type as the only selected member and its own full name as
        // the target class name, and the final true turns on the search for text occurrences.
        ApexMoveInnerTypeToUpperProcessor processor = new ApexMoveInnerTypeToUpperProcessor(project, callback, new ApexMoveMembersOptions() {
            @Override
            public @NotNull Collection<ApexDeclaration> getSelectedMembers() {
                return Collections.singleton(typeDeclaration);
            }

            @Override
            public @Nullable String getMemberVisibility() {
                return "EscalateVisible";
            }

            @Override
            public @NotNull String getTargetClassName() {
                return typeDeclaration.getFullName();
            }
        }, true);
        // Preview is turned off, and invokeLater queues the processor to run on the event dispatch
        // thread after the current event.
        processor.setPreviewUsages(false);
        ApplicationManager.getApplication().invokeLater(processor);
    }

    @Override
    public boolean tryToMove(PsiElement element, Project project, DataContext dataContext, @Nullable PsiReference reference, Editor editor) {
        if (LicenseValidator.isProductEnabled() && isInnerTypeDeclaration(element)) {
            // No target and no callback are passed, so the destination is picked through the
            // dialog; returning true tells the framework this delegate took the action.
            doMove(project, new PsiElement[]{element}, null, null);
            return true;
        }
        return false;
    }

    private static boolean isInnerTypeDeclaration(@Nullable PsiElement element) {
        // isMemberDeclaration separates nested types from top-level ones, and isPhysical excludes
        // elements that do not belong to a real file.
        return element instanceof ApexTypeDeclaration &&
                ((ApexTypeDeclaration) element).isMemberDeclaration() &&
                element.isPhysical();
    }
}
