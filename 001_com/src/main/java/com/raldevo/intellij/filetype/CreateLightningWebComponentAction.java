/*
 * Adds an IDE action that collects Lightning Web Component details in a dialog and generates the
 * component's folder and files from internal file templates. update works out whether to show the
 * action from the module kind and the selected directory, and greys it out when the license check
 * fails. actionPerformed creates a subdirectory named after the component inside the parent
 * directory returned for "lwc". It then renders the HTML, JavaScript and CSS templates that the
 * component type allows, all from one shared Properties set. Finally it registers the folder with
 * module contents, opens the component's primary file and queues deployCreatedFile on the UI
 * thread.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningWebComponentType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.ModuleContentsSynchronizationListener;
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
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CreateLightningWebComponentAction extends AnAction
{
    private static final String NEW_LIGHTNING_WEB_COMPONENT_LABEL = "Lightning Web Component";
    private static final String NEW_LIGHTNING_WEB_COMPONENT_DESCRIPTION = "Create new Lightning Web Component";
    /**
     * These names must match internal templates known to the FileTemplateManager, since
     * getInternalTemplate is looked up by name; when a lookup returns null, that file is skipped
     * without any error.
     */
    private static final String HTML_TEMPLATE_NAME = "Lightning Web Component HTML";
    private static final String UI_JAVASCRIPT_TEMPLATE_NAME = "Lightning Web Component JavaScript";
    private static final String SERVICE_JAVASCRIPT_TEMPLATE_NAME = "Lightning Web Component Service JavaScript";
    private static final String CSS_TEMPLATE_NAME = "Lightning Web Component CSS";

    /**
     * Constructs a new <code>CreateLightningWebComponentAction</code> instance.
     */
    public CreateLightningWebComponentAction()
    {
        super(NEW_LIGHTNING_WEB_COMPONENT_LABEL, NEW_LIGHTNING_WEB_COMPONENT_DESCRIPTION, RaldeVoIcons.LIGHTNING_COMPONENT_ICON);
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
        DataContext dataContext = event.getDataContext();
        boolean sfdxModule = RaldeVoFileTemplateUtil.isSfdxModule(dataContext);
        // Three ways to show the action: in an SFDX module under a source root, when the "lwc"
        // check passes or the directory is not under a special metadata type directory; in a
        // non-SFDX module only at a source root itself; and in any module whenever isAvailable
        // reports "lwc".
        boolean visible = (sfdxModule && RaldeVoFileTemplateUtil.isUnderSourceRoot(dataContext) &&
                (RaldeVoFileTemplateUtil.isAvailable(dataContext, "lwc") || !RaldeVoFileTemplateUtil.isUnderSpecialMetadataTypeDirectory(dataContext)))
                || (!sfdxModule && RaldeVoFileTemplateUtil.isSourceRoot(dataContext))
                || RaldeVoFileTemplateUtil.isAvailable(dataContext, "lwc");
        // The non-short-circuit & still requires visible, so a hidden action is never enabled; a
        // visible one is shown but disabled when isProductEnabled is false.
        boolean enabled = visible & LicenseValidator.isProductEnabled();
        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
        DataContext dataContext = event.getDataContext();
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (view == null)
        {
            return;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        PsiDirectory directory = view.getOrChooseDirectory();
        if (directory == null || project == null)
        {
            return;
        }
        // The component folder is created inside this parent rather than the chosen directory, and
        // the dialog receives the same parent.
        PsiDirectory parentDirectory = RaldeVoFileTemplateUtil.getOrCreateParentDirectory(directory, "lwc");
        CreateLightningWebComponentDialog dialog = new CreateLightningWebComponentDialog(project, parentDirectory);
        dialog.setTitle("Lightning Web Component");
        dialog.setResizable(false);
        dialog.pack();
        dialog.show();
        // Only exit code 0 continues; any other exit code returns before anything is created.
        if (dialog.getExitCode() == 0)
        {
            LightningWebComponentType componentType = dialog.getComponentType();
            // UI components get HTML, UI JavaScript and optional CSS; STYLE components get only
            // the optional CSS; every other type gets only the service JavaScript and its meta
            // XML.
            boolean renderable = componentType == LightningWebComponentType.UI;
            boolean style = componentType == LightningWebComponentType.STYLE;
            String displayName = dialog.getDisplayName();
            String componentName = dialog.getComponentName();
            String className = dialog.getClassName();
            String description = dialog.getDescription();
            // Dialog choices are overridden for types that cannot use them: exposed is false
            // unless the type is UI, and createCss is false unless the type is UI or STYLE.
            boolean exposed = renderable && dialog.isExposed();
            boolean createCss = (renderable || style) && dialog.isCreateCssFile();
            // Directory creation must run inside a write action, and the Computable hands back the
            // new directory for the null check below.
            PsiDirectory componentDirectory = ApplicationManager.getApplication().runWriteAction((Computable<PsiDirectory>) () -> parentDirectory.createSubdirectory(componentName));
            if (componentDirectory == null)
            {
                RaldeVoExceptionUtil.handleError(project, "Failed to create component directory " + componentName + " in " + parentDirectory.getVirtualFile().getPath() + ".");
                return;
            }
            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(parentDirectory);
            FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
            // Manager defaults act as a fallback layer, so the values set below are added on top
            // without changing the shared defaults.
            Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
            properties.setProperty("DISPLAY_NAME", displayName);
            properties.setProperty("COMPONENT_NAME", componentName);
            properties.setProperty("CLASS_NAME", className);
            // An empty or null description falls back to the display name.
            properties.setProperty("DESCRIPTION", StringUtil.isNotEmpty(description) ? description : displayName);
            // Stored as the text "true" or "false" for the templates to read.
            properties.setProperty("IS_EXPOSED", String.valueOf(exposed));
            PsiFile htmlFile = null;
            if (renderable)
            {
                FileTemplate htmlTemplate = fileTemplateManager.getInternalTemplate(HTML_TEMPLATE_NAME);
                if (htmlTemplate != null)
                {
                    try
                    {
                        // Each template is rendered with componentName as the file name into the
                        // new folder; an exception is reported and the remaining files are still
                        // attempted.
                        PsiElement psiElement = forceComBuilder.runIgnoringFileCreationEvents(() -> FileTemplateUtil.createFromTemplate(htmlTemplate, componentName, properties, componentDirectory));
                        if (psiElement != null)
                        {
                            htmlFile = ApexPsiUtil.getContainingFile(psiElement);
                        }
                    }
                    catch (Exception exc)
                    {
                        RaldeVoExceptionUtil.handleError(project, exc);
                    }
                }
            }
            PsiFile jsFile = null;
            if (!style)
            {
                // Renderable components use the UI JavaScript template; every other non-style type
                // uses the service template.
                FileTemplate javaScriptTemplate = fileTemplateManager.getInternalTemplate(renderable ? UI_JAVASCRIPT_TEMPLATE_NAME : SERVICE_JAVASCRIPT_TEMPLATE_NAME);
                if (javaScriptTemplate != null)
                {
                    try
                    {
                        PsiElement psiElement = forceComBuilder.runIgnoringFileCreationEvents(() -> FileTemplateUtil.createFromTemplate(javaScriptTemplate, componentName, properties, componentDirectory));
                        if (psiElement != null)
                        {
                            // createMetaXmlFile takes a Map, and stringPropertyNames includes the
                            // defaults, so the map carries both the manager defaults and the
                            // values set above.
                            Map<String, String> properties2 = new HashMap<>();
                            for (String property : properties.stringPropertyNames())
                            {
                                properties2.put(property, properties.getProperty(property));
                            }
                            jsFile = psiElement.getContainingFile();
                            // The meta XML file is created only after a JavaScript file was
                            // actually produced, so STYLE components never get one.
                            RaldeVoFileTemplateUtil.createMetaXmlFile(jsFile, properties2);
                        }
                    }
                    catch (Exception exc)
                    {
                        RaldeVoExceptionUtil.handleError(project, exc);
                    }
                }
            }
            PsiFile cssFile = null;
            if (createCss)
            {
                FileTemplate cssTemplate = fileTemplateManager.getInternalTemplate(CSS_TEMPLATE_NAME);
                if (cssTemplate != null)
                {
                    try
                    {
                        PsiElement psiElement = forceComBuilder.runIgnoringFileCreationEvents(() -> FileTemplateUtil.createFromTemplate(cssTemplate, componentName, properties, componentDirectory));
                        if (psiElement != null)
                        {
                            cssFile = psiElement.getContainingFile();
                        }
                    }
                    catch (Exception exc)
                    {
                        RaldeVoExceptionUtil.handleError(project, exc);
                    }
                }
            }
            VirtualFile componentFolder = ApexPsiUtil.getVirtualFile(componentDirectory);
            if (componentFolder != null)
            {
                ModuleContentsSynchronizationListener.getInstance().addModuleContents(Collections.singleton(componentFolder), false);
            }
            // The file to open follows the type: HTML for UI, CSS for STYLE, otherwise JavaScript.
            // If that file failed to be created, nothing is opened and no deploy is scheduled.
            PsiFile fileToOpen = renderable ? htmlFile : (style ? cssFile : jsFile);
            if (fileToOpen != null)
            {
                view.selectElement(fileToOpen);
                VirtualFile virtualFile = fileToOpen.getVirtualFile();
                if (virtualFile != null)
                {
                    FileEditorManager.getInstance(project).openFile(virtualFile, true);
                }
                // invokeLater runs the deploy after the current event finishes, so it follows the
                // selection and editor opening above.
                ApplicationManager.getApplication().invokeLater(() -> RaldeVoFileTemplateUtil.deployCreatedFile(componentDirectory));
            }
        }
    }
}
