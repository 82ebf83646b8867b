/*
 * Adds a "New Apex Trigger" menu action. update shows it in a source root or wherever a "triggers"
 * folder applies, and enables it only when the product licence check also passes. actionPerformed
 * moves the chosen directory to its "triggers" subdirectory and asks the user for name, SObject
 * type and events in a dialog. It then fills the internal "Apex Trigger" template with SOBJECT and
 * EVENTS, creates the file, post-processes it, selects it and opens it in an editor. Every early
 * return before creation leaves the project unchanged.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.license.LicenseValidator;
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
import java.util.Set;

public class CreateApexTriggerAction extends AnAction {
	private static final String NEW_APEX_TRIGGER = "New Apex Trigger";
	private static final String TEMPLATE_NAME = "Apex Trigger";

	public CreateApexTriggerAction() {
		super(NEW_APEX_TRIGGER, NEW_APEX_TRIGGER, RaldeVoIcons.APEX_TRIGGER_ICON);
	}

	public void update(AnActionEvent anActionEvent) {
		DataContext dataContext = anActionEvent.getDataContext();
		boolean visible = (RaldeVoFileTemplateUtil.isSourceRoot(dataContext))
				|| (RaldeVoFileTemplateUtil.isAvailable(dataContext, "triggers"));

		// The non-short-circuit & evaluates the licence check even when the action is hidden; the
		// action is enabled only when both are true.
		boolean enabled = (visible) & (LicenseValidator.isProductEnabled());

		Presentation presentation = anActionEvent.getPresentation();
		presentation.setEnabled(enabled);
		presentation.setVisible(visible);
	}

	public void actionPerformed(AnActionEvent anActionEvent) {
		DataContext dataContext = anActionEvent.getDataContext();
		IdeView view = (IdeView) LangDataKeys.IDE_VIEW.getData(dataContext);
		if (view == null) {
			return;
		}

		Project project = (Project) PlatformDataKeys.PROJECT.getData(dataContext);

		// getOrChooseDirectory can return null when no directory is resolved, so the null check
		// covers both that case and a missing project.
		PsiDirectory dir = view.getOrChooseDirectory();
		if ((dir == null) || (project == null)) {
			return;
		}

		// From here the returned triggers directory, not the one the user picked, is the target;
		// it also decides the search scope and namespace below.
		dir = RaldeVoFileTemplateUtil.getOrCreateParentDirectory(dir, "triggers");

		GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(dir);

		CreateApexTriggerDialog createApexTriggerForm = new CreateApexTriggerDialog(project, searchScope);

		createApexTriggerForm.setTitle("New Apex Trigger");
		createApexTriggerForm.setResizable(false);

		createApexTriggerForm.pack();
		createApexTriggerForm.show();

		int exitCode = createApexTriggerForm.getExitCode();

		// An exit code of 0 is the dialog's OK code; cancelling or closing the dialog gives a
		// non-zero code and stops the action.
		if (exitCode != 0) {
			return;
		}

		FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
		FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate("Apex Trigger");
		// Without the internal template there is nothing to fill, so the action quietly does
		// nothing.
		if (fileTemplate == null) {
			return;
		}

		String triggerName = createApexTriggerForm.getTriggerName();
		String sobjectType = createApexTriggerForm.getSObjectType();
		String targetNamespace = ApexLanguage.getNamespace(dir);
		String triggerSobjectTypeNamespace = ApexLanguage.getNamespace(project, sobjectType);
		boolean includeNamespace = ApexLanguage.includeNamespace(targetNamespace, triggerSobjectTypeNamespace);
		// When the target namespace does not call for a qualified name, the SObject name is
		// rewritten relative to its own namespace before it goes into the template.
		if (!includeNamespace) {
			sobjectType = ApexLanguage.toNamespaceRelativeName(triggerSobjectTypeNamespace, sobjectType);
		}
		// Events are appended in a fixed order whatever order the boxes were ticked; ticking after
		// update and before insert yields "before insert, after update".
		List<String> eventList = new LinkedList<>();
		if (createApexTriggerForm.isBeforeInsert()) {
			eventList.add("before insert");
		}

		if (createApexTriggerForm.isBeforeUpdate()) {
			eventList.add("before update");
		}

		if (createApexTriggerForm.isBeforeDelete()) {
			eventList.add("before delete");
		}

		if (createApexTriggerForm.isAfterInsert()) {
			eventList.add("after insert");
		}

		if (createApexTriggerForm.isAfterUpdate()) {
			eventList.add("after update");
		}

		if (createApexTriggerForm.isAfterDelete()) {
			eventList.add("after delete");
		}

		if (createApexTriggerForm.isAfterUndelete()) {
			eventList.add("after undelete");
		}

		String events = StringUtil.join(eventList, ", ");

		// The template manager's defaults become fallback values, so SOBJECT and EVENTS are
		// layered on top without changing the defaults.
		Properties properties = new Properties(fileTemplateManager.getDefaultProperties());

		properties.setProperty("SOBJECT", sobjectType);
		properties.setProperty("EVENTS", events);
		try {
			PsiElement element = FileTemplateUtil.createFromTemplate(fileTemplate, triggerName, properties, dir);

			if (element != null) {
				PsiFile createdFile = element.getContainingFile();
				Map<String, String> propertyMap = new HashMap<>();
				// stringPropertyNames also returns keys found only in the defaults, so the map
				// passed to postProcess holds the defaults plus SOBJECT and EVENTS.
				Set<String> stringPropertyNames = properties.stringPropertyNames();
				for (String propertyName : stringPropertyNames) {
					String propertyValue = properties.getProperty(propertyName);
					propertyMap.put(propertyName, propertyValue);
				}

				RaldeVoFileTemplateUtil.postProcess(createdFile, propertyMap);

				view.selectElement(element);

				VirtualFile virtualFile = createdFile.getVirtualFile();
				if (virtualFile != null) {
					// The file opens only when it has a backing virtual file; true requests focus
					// on the new editor.
					FileEditorManager.getInstance(project).openFile(virtualFile, true);
				}
			}
		} catch (Exception e) {
			// Any failure while creating or post-processing the file is passed to the shared error
			// handler instead of reaching the action system.
			RaldeVoExceptionUtil.handleError(project, e);
		}
	}
}
