/*
 * Implements Go To Super for Apex files. It starts at the caret token, takes an enclosing Apex
 * declaration and collects that declaration's base declarations, leaving out the implicit Object
 * type. With one target it opens an editor at that target's name identifier. With several targets
 * it shows a chooser: a plain element popup for non-invokable declarations, or the platform's
 * super-method list with a method-aware cell renderer for invokable ones. Whenever a lookup step
 * finds nothing, the action returns without any feedback.
 */
package com.raldevo.intellij.apex.navigation;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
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

    @Override
    public boolean isValidFor(Editor editor, PsiFile file) {
        // isKindOf accepts the Apex language itself and any language registered as a dialect of
        // it.
        return file.getLanguage().isKindOf(ApexLanguage.INSTANCE);
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // When the license check reports the product disabled, this returns before any usage is
        // recorded or any PSI is read.
        if (LicenseValidator.isProductDisabled()) return;
        FeatureUsageTracker.getInstance().triggerFeatureUsed("navigation.goto.super");
        PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
        if (element == null) return;
        // If no Apex declaration is found for the caret token, the action does nothing.
        ApexDeclaration declaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
        if (declaration == null) return;
        List<? extends ApexDeclaration> targetDeclarations = getBaseDeclarations(declaration);
        if (targetDeclarations.isEmpty()) return;
        // A single target is opened directly without a popup, and the caret is placed at the start
        // of its name identifier.
        if (targetDeclarations.size() == 1) {
            ApexNameIdentifier target = ContainerUtil.getFirstItem(targetDeclarations).getNameIdentifier();
            PsiFile targetFile = IcPsiUtil.getContainingFile(target);
            // A target with no containing PSI file, or with no virtual file behind it, cannot be
            // opened in an editor, so the action stops here.
            if (targetFile == null) return;
            VirtualFile targetVirtualFile = targetFile.getVirtualFile();
            if (targetVirtualFile == null) return;
            // The second argument, true, asks the editor manager to focus the opened editor.
            FileEditorManager.getInstance(project).openTextEditor(
                    new OpenFileDescriptor(project, targetVirtualFile, IcPsiUtil.getStartOffset(target)), true);
        } else {
            // Name identifiers are collected because both popups take NavigatablePsiElements, and
            // the renderer expects identifiers.
            List<NavigatablePsiElement> navigationTargets = new LinkedList<>();
            for (ApexDeclaration target : targetDeclarations) {
                navigationTargets.add(target.getNameIdentifier());
            }
            NavigatablePsiElement[] targetElements = navigationTargets.toArray(new NavigatablePsiElement[0]);
            // Non-invokable declarations get a popup with a fixed title. Only invokable
            // declarations use the super-method chooser, whose find-usages title includes the
            // declaration's name.
            if (!(declaration instanceof ApexInvokableDeclaration)) {
                String title = "Choose super class or interface";
                NavigationUtil.getPsiElementPopup(targetElements, title).showInBestPositionFor(editor);
                return;
            }
            String title = CodeInsightBundle.message("goto.super.method.chooser.title");
            String findUsagesTitle = CodeInsightBundle.message("goto.super.method.findUsages.title", declaration.getName());
            PsiElementListNavigator.openTargets(editor, targetElements, title, findUsagesTitle,
                    new ApexMethodDeclarationCellRenderer(true));
        }
    }

    @Override
    public boolean startInWriteAction() {
        // Returning false keeps the handler out of a write action.
        return false;
    }

    /**
     * Builds a new list from declaration.getBaseDeclarations() in the same order. When Object is
     * the only base, the list is empty and invoke returns early.
     */
    private List<? extends ApexDeclaration> getBaseDeclarations(ApexDeclaration declaration) {
        List<ApexDeclaration> declarations = new LinkedList<>();
        for (ApexDeclaration parentDeclaration : declaration.getBaseDeclarations()) {
            // The implicit Object base type is not offered as a navigation target
            if (parentDeclaration instanceof ApexTypeDeclaration &&
                    ApexDataType.isInstance((ApexTypeDeclaration) parentDeclaration, ApexDataType.OBJECT))
                continue;
            declarations.add(parentDeclaration);
        }
        return declarations;
    }
}
