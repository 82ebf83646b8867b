/*
 * Menu action that creates an Apex trigger file. update decides visibility from the project type
 * and the selected location, and enablement also from the license check. actionPerformed shows a
 * dialog and collects the trigger name, SObject type and events. It then has the directory's
 * builder create the file from the internal "Apex Trigger" template while ignoring file creation
 * events, and finally post-processes, selects and opens the new file. Any failure during creation
 * is passed to IcExceptionUtil.handleError rather than thrown.
 */
package com.raldevo.intellij.apex.action;

import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CreateApexTriggerAction extends BgtAction implements DumbAware
{

    public static final String TEMPLATE_NAME = "Apex Trigger";
    private static final String NEW_APEX_TRIGGER_LABEL = TEMPLATE_NAME;
    private static final String NEW_APEX_TRIGGER_DESCRIPTION = "Create new Apex trigger";
    private static final String NEW_APEX_TRIGGER_TITLE = "Create New Apex Trigger";

    public CreateApexTriggerAction() {
        super(NEW_APEX_TRIGGER_LABEL, NEW_APEX_TRIGGER_DESCRIPTION, ApexTriggerFileType.INSTANCE.getIcon());
    }

    public void update(@NotNull AnActionEvent event) {
        DataContext context = event.getDataContext();

        // Whether the module is an SFDX module decides which of the location checks below apply.
        boolean sfdxModule = IcFileTemplateUtil.isSfdxModule(context);
        // Because && binds tighter than ||, only the isSourceRoot check in the second group
        // depends on the module not being SFDX. isAboveSingleSourceRoot or isAvailable(context,
        // "triggers") make the action available for either module type, even under a special
        // metadata type directory.
        boolean available = IcProjectUtil.isRaldeVoProject(event.getProject()) && (
            (sfdxModule && (IcFileTemplateUtil.isUnderSourceRoot(context)
                || IcFileTemplateUtil.isAboveSingleSourceRoot(context))
                && !IcFileTemplateUtil.isUnderSpecialMetadataTypeDirectory(context)
            ) || (!sfdxModule && IcFileTemplateUtil.isSourceRoot(context)
                || IcFileTemplateUtil.isAboveSingleSourceRoot(context)
                || IcFileTemplateUtil.isAvailable(context, "triggers"))
        );
        boolean licenseValid = LicenseValidator.isProductEnabled();
        // An unlicensed user still sees the action, because visibility uses available alone, but
        // it is greyed out.
        boolean enabled = available & licenseValid;

        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(available);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
        DataContext dataContext = event.getDataContext();
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (view == null) {
            return;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        PsiDirectory directory = view.getOrChooseDirectory();
        // Without a project or a directory, the action does nothing.
        if (directory == null || project == null) {
            return;
        }
        // The dialog, the namespace lookup, the builder lookup and the file creation all use this
        // resolved triggers directory, not the directory that was originally chosen.
        PsiDirectory triggersDirectory = IcFileTemplateUtil.getOrCreateParentDirectory(directory, "triggers", false);
        CreateApexTriggerDialog dialog =
            new CreateApexTriggerDialog(project, NEW_APEX_TRIGGER_TITLE, triggersDirectory);
        // Only the OK exit code proceeds; cancelling creates nothing.
        if (dialog.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE) {
            FileTemplateManager templateManager = IcFileTemplateUtil.getFileTemplateManager(project);
            FileTemplate template = templateManager.getInternalTemplate(TEMPLATE_NAME);
            // If the internal template is missing, the action ends without a message.
            if (template != null) {
                String triggerName = dialog.getTriggerName();
                String sobject = dialog.getSObjectType();

                String fileNamespace = NamespaceUtil.getNamespace(triggersDirectory);
                String sobjectNamespace = NamespaceUtil.getNamespace(project, sobject);
                // When includeNamespace reports false for the file's and the SObject's namespaces,
                // the SObject name is rewritten to its namespace-relative form before it is put in
                // the template.
                if (!NamespaceUtil.includeNamespace(fileNamespace, sobjectNamespace)) {
                    sobject = NamespaceUtil.toNamespaceRelativeName(sobjectNamespace, sobject);
                }

                // Events are listed in this fixed order whatever order the boxes were ticked in.
                // For example, ticking after update and before insert gives "before insert, after
                // update", and ticking none gives an empty EVENTS value.
                List<String> eventList = new LinkedList<String>();
                if (dialog.isBeforeInsert())
                    eventList.add("before insert");
                if (dialog.isBeforeUpdate())
                    eventList.add("before update");
                if (dialog.isBeforeDelete())
                    eventList.add("before delete");
                if (dialog.isAfterInsert())
                    eventList.add("after insert");
                if (dialog.isAfterUpdate())
                    eventList.add("after update");
                if (dialog.isAfterDelete())
                    eventList.add("after delete");
                if (dialog.isAfterUndelete())
                    eventList.add("after undelete");
                String events = StringUtil.join(eventList, ", ");
                // The template manager's defaults act as fallbacks. Because stringPropertyNames
                // also returns keys from the defaults, customProperties below receives both the
                // defaults and SOBJECT and EVENTS.
                Properties properties = new Properties(templateManager.getDefaultProperties());
                properties.setProperty("SOBJECT", sobject);
                properties.setProperty("EVENTS", events);

                try {
                    ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(triggersDirectory);
                    // A missing builder is turned into an exception so it is reported through the
                    // same handler as creation failures.
                    if (builder == null) {
                        throw new IllegalStateException("Failed to find a builder for directory '" + IcFileUtil.getFilePath(triggersDirectory) + "'.");
                    }

                    // The cast selects the ThrowableComputable overload, which lets
                    // createFromTemplate throw a checked Exception through the builder.
                    PsiElement trigger = builder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(template, triggerName, properties, triggersDirectory));
                    if (trigger != null) {
                        PsiFile createdFile = trigger.getContainingFile();
                        Map<String, String> customProperties = new HashMap<String, String>();
                        for (String key : properties.stringPropertyNames())
                            customProperties.put(key, properties.getProperty(key));
                        IcFileTemplateUtil.postProcess(createdFile, customProperties);
                        view.selectElement(trigger);
                        VirtualFile virtualFile = createdFile.getVirtualFile();
                        if (virtualFile != null) {
                            // The file is opened with focus, so the new trigger becomes the active
                            // editor.
                            FileEditorManager.getInstance(project).openFile(virtualFile, true);
                        }
                    }
                } catch (Exception ex) {
                    IcExceptionUtil.handleError(project, ex);
                }
            }
        }
    }
}
