/*
 * Implements Go to Super for Apex files. invoke returns early when the product is disabled,
 * records feature usage, and finds the declaration around the caret. It then collects that
 * declaration's base declarations, dropping any type declaration that ApexDataType reports as
 * OBJECT. With no bases it does nothing, with one it opens an editor at the base's name
 * identifier, and with several it shows a chooser: a method-style list for invokable declarations
 * and a plain popup for everything else.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.ui.ApexMethodDeclarationCellRenderer;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexGoToSuperHandler implements LanguageCodeInsightActionHandler {

    public boolean isValidFor(Editor editor, PsiFile file) {
        // isKindOf also accepts any language registered as a dialect of ApexLanguage.
        return file.getLanguage().isKindOf(ApexLanguage.getInstance());
    }

    public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Usage is recorded before the caret checks, so it is counted even when no target is
        // found.
        FeatureUsageTracker.getInstance().triggerFeatureUsed("navigation.goto.super");

        int offset = editor.getCaretModel().getOffset();
        PsiElement element = file.findElementAt(offset);
        if (element == null) {
            return;
        }

        // A caret that is not inside any declaration ends the action with nothing shown.
        ApexDeclaration parentDeclaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
        if (parentDeclaration == null) {
            return;
        }

        List<? extends ApexDeclaration> baseDeclarations = getBaseDeclarations(parentDeclaration);

        // No base declarations means no navigation and no message.
        if (baseDeclarations.isEmpty()) {
            // NoOp
        } else if (baseDeclarations.size() == 1) {
            // A single target is opened directly, with no chooser.
            ApexDeclaration baseDeclaration = ContainerUtil.getFirstItem(baseDeclarations);
            ApexNameIdentifier baseNameIdentifier = baseDeclaration.getNameIdentifier();
            // If the base has no containing file, or the file has no virtual file behind it, the
            // action stops silently.
            PsiFile containingFile = ApexPsiUtil.getContainingFile(baseNameIdentifier);
            if (containingFile == null) {
                return;
            }

            VirtualFile virtualFile = containingFile.getVirtualFile();
            if (virtualFile == null) {
                return;
            }

            OpenFileDescriptor descriptor = new OpenFileDescriptor(project, virtualFile,
                                                                   ApexPsiUtil.getStartOffset(baseNameIdentifier));
            FileEditorManager.getInstance(project).openTextEditor(descriptor, true);

        } else {
            // Each chooser entry is the base's name identifier, so picking one jumps to the name.
            List<ApexNameIdentifier> baseNameIdentifiers = new LinkedList<>();
            for (ApexDeclaration baseDeclaration : baseDeclarations) {
                baseNameIdentifiers.add(baseDeclaration.getNameIdentifier());
            }

            NavigatablePsiElement[] targets =
                    baseNameIdentifiers.toArray(new NavigatablePsiElement[baseNameIdentifiers.size()]);

            // Invokable declarations get the method chooser with a usages title built from the
            // method's name; any other declaration gets the class chooser.
            if (parentDeclaration instanceof ApexInvokableDeclaration) {
                String title = parentDeclaration.getName();
                PsiElementListNavigator.openTargets(
                        editor,
                        targets,
                        CodeInsightBundle.message("goto.super.method.chooser.title"),
                        CodeInsightBundle.message("goto.super.method.findUsages.title", title),
                        new ApexMethodDeclarationCellRenderer(true));
            } else {
                NavigationUtil.getPsiElementPopup(targets, CodeInsightBundle.message("goto.super.class.chooser.title")).
                        showInBestPositionFor(editor);
            }
        }
    }

    /**
     * Keeps every base declaration except type declarations that ApexDataType treats as OBJECT, so
     * a class whose only base is OBJECT behaves as if it had no super at all.
     */
    private List<? extends ApexDeclaration> getBaseDeclarations(ApexDeclaration parentDeclaration) {
        List<ApexDeclaration> baseDeclarations = new LinkedList<>();
        for (ApexDeclaration baseDeclaration : parentDeclaration.getBaseDeclarations()) {
            if (!(baseDeclaration instanceof ApexTypeDeclaration &&
                    ApexDataType.isInstance((ApexTypeDeclaration) baseDeclaration, ApexDataType.OBJECT))) {
                baseDeclarations.add(baseDeclaration);
            }
        }
        return baseDeclarations;
    }

    /**
     * Navigation modifies no PSI, so the handler declines to run inside a write action.
     */
    public boolean startInWriteAction() {
        return false;
    }

}
