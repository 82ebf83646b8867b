/*
 * Data context built from a single PSI element that answers lookups for the element, its project,
 * its containing file, its virtual file and an editor. All values are resolved once in the
 * constructor, so later changes to the element are not reflected; getData only matches the
 * requested key name against the stored values.
 */
package com.raldevo.intellij.common.action;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExplicitDataContext implements DataContext {
    private final PsiElement element;
    private final Project project;
    private final PsiFile psiFile;
    private final VirtualFile virtualFile;
    private final Editor editor;

    public ExplicitDataContext(@NotNull PsiElement element) {
        this.element = element;
        this.project = element.getProject();
        this.psiFile = IcPsiUtil.getContainingFile(element);
        this.virtualFile = IcPsiUtil.getVirtualFile(element);
        // Opening the editor is a side effect of construction. The file is opened at the element's
        // text offset without requesting focus, and the resulting editor is what EDITOR lookups
        // return.
        this.editor = FileEditorManager.getInstance(this.project).openTextEditor(new OpenFileDescriptor(this.project, this.virtualFile, element.getTextOffset()), false);
    }

    @Nullable
    @Override
    public Object getData(@NotNull String dataId) {
        // Requests are matched by key name, so only these five keys are answered and any other key
        // yields null.
        if (StringUtil.equals(CommonDataKeys.PSI_ELEMENT.getName(), dataId)) {
            return element;
        } else if (StringUtil.equals(CommonDataKeys.PROJECT.getName(), dataId)) {
            return project;
        } else if (StringUtil.equals(CommonDataKeys.PSI_FILE.getName(), dataId)) {
            return psiFile;
        } else if (StringUtil.equals(CommonDataKeys.VIRTUAL_FILE.getName(), dataId)) {
            return virtualFile;
        } else if (StringUtil.equals(CommonDataKeys.EDITOR.getName(), dataId)) {
            return editor;
        }
        return null;
    }
}
