// Stand-in for the IntelliJ Platform: the New-file action: asks for a name and a template kind, then creates the file from that template in the chosen directory.
package com.intellij.ide.actions;

import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class CreateFileFromTemplateAction extends AnAction {
    protected CreateFileFromTemplateAction(String text, String description, Icon icon) { super(text, description, icon); }

    protected abstract void buildDialog(@NotNull Project project, @NotNull PsiDirectory directory, @NotNull CreateFileFromTemplateDialog.Builder builder);

    protected abstract String getActionName(PsiDirectory directory, @NotNull String newName, String templateName);

    protected boolean isAvailable(@NotNull DataContext dataContext) { return LangDataKeys.IDE_VIEW.getData(dataContext) != null; }

    protected PsiDirectory adjustDirectory(@NotNull PsiDirectory originalDir) { return originalDir; }

    /** Creates the file from the named internal template; null when there is no such template. */
    protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
        FileTemplate template = FileTemplateManager.getInstance(dir.getProject()).getInternalTemplate(templateName);
        if (template == null) return null;
        try {
            PsiElement element = FileTemplateUtil.createFromTemplate(template, name, FileTemplateManager.getInstance(dir.getProject()).getDefaultProperties(), dir);
            return element instanceof PsiFile ? (PsiFile) element : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir) {
        try {
            PsiElement element = FileTemplateUtil.createFromTemplate(template, name, FileTemplateManager.getInstance(dir.getProject()).getDefaultProperties(), dir);
            return element instanceof PsiFile ? (PsiFile) element : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected void postProcess(@NotNull PsiFile createdFile, String templateName, Map<String, String> customProperties) {}

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        IdeView view = LangDataKeys.IDE_VIEW.getData(e.getDataContext());
        PsiDirectory chosen = view != null ? view.getOrChooseDirectory() : null;
        if (chosen == null || e.getProject() == null) return;
        PsiDirectory directory = adjustDirectory(chosen);
        List<String> templateNames = new ArrayList<>();
        String[] title = {getTemplateText()};
        InputValidator[] validator = {null};
        buildDialog(e.getProject(), directory, new CreateFileFromTemplateDialog.Builder() {
            @Override public CreateFileFromTemplateDialog.Builder setTitle(String text) { title[0] = text; return this; }

            @Override public CreateFileFromTemplateDialog.Builder setValidator(InputValidator inputValidator) { validator[0] = inputValidator; return this; }

            // The kind label and icon are dropped here, and only the template name is kept.
            @Override public CreateFileFromTemplateDialog.Builder addKind(String kind, Icon icon, String templateName) { templateNames.add(templateName); return this; }
        });
        if (templateNames.isEmpty()) return;
        // The name is asked for in a plain input dialog; the IntelliJ dialog also lists the kinds
        // to choose from.
        String name = Messages.showInputDialog(e.getProject(), "Name:", title[0], null, "", validator[0]);
        if (name == null) return;
        // Only the first kind added by buildDialog is used; in IntelliJ the user picks one.
        String templateName = templateNames.get(0);
        PsiFile[] created = {null};
        WriteCommandAction.runWriteCommandAction(e.getProject(), () -> created[0] = createFile(name, templateName, directory));
        if (created[0] != null) {
            if (view != null) view.selectElement(created[0]);
            postProcess(created[0], templateName, Collections.emptyMap());
        }
    }
}
