/*
 * Creates an Apex trigger file from the internal "Apex Trigger" file template. update shows and
 * enables the action only for a source root, or where isAvailable accepts the "triggers"
 * directory. actionPerformed resolves the target "triggers" directory and collects the trigger
 * name, SObject type and events through CreateApexTriggerDialog. It then fills the SOBJECT and
 * EVENTS template properties, creates and post-processes the file, selects it and opens it in an
 * editor. Any exception from file creation onward goes to RaldeVoExceptionUtil.handleError.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CreateApexTriggerAction extends AnAction {

    public static final String NEW_APEX_TRIGGER = "New Apex Trigger";
    /**
     * Internal template looked up after the dialog closes with OK; if the manager returns no
     * template under this name, the action ends silently without creating anything.
     */
    private static final String TEMPLATE_NAME = "Apex Trigger";

    public CreateApexTriggerAction() {
        super(NEW_APEX_TRIGGER, NEW_APEX_TRIGGER, RaldeVoIcons.APEX_TRIGGER_ICON);
    }

    /**
     * Visibility and enablement share one flag, so where the check fails the action is hidden
     * rather than shown greyed out.
     */
    public void update(final AnActionEvent event) {
        final DataContext dataContext = event.getDataContext();
        final Presentation presentation = event.getPresentation();
        final boolean nonNullDirectory = RaldeVoFileTemplateUtil.isSourceRoot(dataContext) ||
            RaldeVoFileTemplateUtil.isAvailable(dataContext, "triggers");

        presentation.setVisible(nonNullDirectory);
        presentation.setEnabled(nonNullDirectory);
    }

    public void actionPerformed(AnActionEvent event) {
        final DataContext dataContext = event.getDataContext();
        final IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);

        if (ideView == null) {
            return;
        }

        final Project project =  PlatformDataKeys.PROJECT.getData(dataContext);
        // A null directory or project ends the action before any dialog is shown.
        final PsiDirectory parentDirectory = ideView.getOrChooseDirectory();

        if (parentDirectory == null || project == null) {
            return;
        }

        // The file goes into the directory returned for "triggers", not into the chosen directory
        // itself. The search scope derived from it is handed to the dialog.
        final PsiDirectory directory = RaldeVoFileTemplateUtil.getOrCreateParentDirectory(parentDirectory, "triggers");
        final GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(directory);

        final CreateApexTriggerDialog dialog = new CreateApexTriggerDialog(project, searchScope);
        dialog.setTitle(NEW_APEX_TRIGGER);
        dialog.setResizable(false);
        dialog.pack();
        dialog.show();

        // Only the OK exit code continues; cancelling the dialog creates no file.
        if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
            final FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
            final FileTemplate template = fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);

            if (template == null) {
                return;
            }

            final String triggerName = dialog.getTriggerName();
            final String sobjectType = dialog.getSObjectType();

            final String parentNamespace = ApexLanguage.getNamespace(directory);
            final String typeNamespace = ApexLanguage.getNamespace(project, sobjectType);
            final boolean includeNamespace = ApexLanguage.includeNamespace(parentNamespace, typeNamespace);
            // When includeNamespace is true the SObject type is kept as typed; otherwise it is
            // rewritten relative to its own namespace before it reaches the template.
            final String sobjectName = includeNamespace ? sobjectType : ApexLanguage.toNamespaceRelativeName(typeNamespace, sobjectType);

            // Events are appended in this fixed order, whatever order the boxes were ticked. For
            // example, after update plus before insert gives "before insert, after update". With
            // none ticked, EVENTS becomes an empty string.
            final List<String> eventList = new LinkedList<String>();
            if (dialog.isBeforeInsert()) {
                eventList.add("before insert");
            }
            if (dialog.isBeforeUpdate()) {
                eventList.add("before update");
            }
            if (dialog.isBeforeDelete()) {
                eventList.add("before delete");
            }
            if (dialog.isAfterInsert()) {
                eventList.add("after insert");
            }
            if (dialog.isAfterUpdate()) {
                eventList.add("after update");
            }
            if (dialog.isAfterDelete()) {
                eventList.add("after delete");
            }
            if (dialog.isAfterUndelete()) {
                eventList.add("after undelete");
            }

            final String events = StringUtil.join(eventList, ", ");

            // The manager's default properties serve as fallback values, so SOBJECT and EVENTS are
            // layered over them without altering the defaults object.
            final Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
            properties.setProperty("SOBJECT", sobjectName);
            properties.setProperty("EVENTS", events);

            try {
                final PsiElement element = FileTemplateUtil.createFromTemplate(template, triggerName, properties, directory);
                // A null result ends the action without selecting or opening anything.
                if (element == null) {
                    return;
                }

                final PsiFile psiFile = element.getContainingFile();
                Map<String, String> templateVariables = new HashMap<String, String>();
                // stringPropertyNames also returns keys from the defaults, so postProcess sees the
                // default variables plus SOBJECT and EVENTS as one flat map.
                for (String name: properties.stringPropertyNames()) {
                    templateVariables.put(name, properties.getProperty(name));
                }
                RaldeVoFileTemplateUtil.postProcess(psiFile, templateVariables);
                ideView.selectElement(element);

                final VirtualFile virtualFile = psiFile.getVirtualFile();
                // A file without a virtual file is still selected in the view but is not opened in
                // an editor.
                if (virtualFile != null) {
                    FileEditorManager.getInstance(project).openFile(virtualFile, true);
                }
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        }
    }

}
