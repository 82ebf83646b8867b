/*
 * An IDE action that creates a new .dwl DataWeave script from the internal "DataWeave Script" file
 * template. update shows it only for suitable locations in a matching project, and enables it only
 * when the product is licensed, no indexing or stub building is running, and the type
 * "DataWeave.Script" can be found in the stub index. actionPerformed picks the target directory
 * and resolves its "dw" directory, then asks for a name that the validator checks against files
 * already there. It then creates the file from the template through that directory's builder,
 * post-processes it, then selects and opens it. Any failure in creation is passed to
 * IcExceptionUtil.handleError.
 */
package com.raldevo.intellij.dataweave.action;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.dataweave.fileType.DataWeaveScriptFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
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
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.PathUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CreateDataWeaveScriptAction extends BgtAction implements DumbAware {
    private static final String NEW_DATA_WEAVE_SCRIPT_LABEL = "DataWeave Script";
    private static final String NEW_DATA_WEAVE_SCRIPT_DESCRIPTION = "Create new DataWeave script";

    private static final String TEMPLATE_NAME = "DataWeave Script";
    /**
     * Type declaration that must be present in the stub index for the action to be enabled.
     */
    private static final String DATA_WEAVE_SCRIPT_TYPE_NAME = "DataWeave.Script";

    public CreateDataWeaveScriptAction() {
        super(NEW_DATA_WEAVE_SCRIPT_LABEL, NEW_DATA_WEAVE_SCRIPT_DESCRIPTION, DataWeaveScriptFileType.INSTANCE.getIcon());
    }

    @Override
    public void update(@NotNull final AnActionEvent event) {
        final Project project = event.getProject();
        final DataContext dataContext = event.getDataContext();

        final boolean sfdxModule = IcFileTemplateUtil.isSfdxModule(dataContext);
        // Active when the project check passes and any of these holds: an SFDX module under or
        // just above a source root but not inside a special metadata type directory; a non-SFDX
        // source root; above a single source root; or a location where "dw" is available.
        final boolean active = IcProjectUtil.isRaldeVoProject(project) && (
                (sfdxModule
                        && (IcFileTemplateUtil.isUnderSourceRoot(dataContext) || IcFileTemplateUtil.isAboveSingleSourceRoot(dataContext))
                        && !IcFileTemplateUtil.isUnderSpecialMetadataTypeDirectory(dataContext))
                        || (!sfdxModule && IcFileTemplateUtil.isSourceRoot(dataContext))
                        || IcFileTemplateUtil.isAboveSingleSourceRoot(dataContext)
                        || IcFileTemplateUtil.isAvailable(dataContext, "dw"));

        boolean visible = active;
        // The && chain short-circuits, so the index lookup only runs once dumb mode, stub creation
        // and indexing have all been ruled out. A visible but disabled action results when the
        // location fits but any of these checks fails.
        boolean enabled = active && LicenseValidator.isProductEnabled() &&
                (project != null && (!DumbService.isDumb(project) && !ApexDeclarationStubElementType.isCreatingStub()
                        && !IndexMonitor.isIndexing() && ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, DATA_WEAVE_SCRIPT_TYPE_NAME) != null));

        final Presentation presentation = event.getPresentation();
        presentation.setVisible(visible);
        presentation.setEnabled(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        final DataContext dataContext = event.getDataContext();
        // Without an IDE view there is nowhere to pick a directory or select the result, so the
        // action does nothing.
        final IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (view == null) {
            return;
        }
        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        final PsiDirectory sourceDir = view.getOrChooseDirectory();
        if (sourceDir == null || project == null) {
            return;
        }
        // Both the name validator and template creation target this "dw" directory, not the chosen
        // source directory itself.
        final PsiDirectory dataWeaveDir = IcFileTemplateUtil.getOrCreateParentDirectory(sourceDir, "dw", false);
        final String scriptName = Messages.showInputDialog(project, "Enter new DataWeave script name:", "New DataWeave " +
                "Script", Messages.getQuestionIcon(), null, new InputValidatorEx() {
            // Checks run in this order: empty name, then an invalid file name or one containing a
            // space, then an existing file. ".dwl" is appended for the lookup unless the input
            // already ends with it, e.g. "orders" is checked as "orders.dwl".
            public String getErrorText(String inputString) {
                if (StringUtil.isEmpty(inputString)) {
                    return "Script name must be specified.";
                } else if (!PathUtil.isValidFileName(inputString) || inputString.contains(" ")) {
                    return "Invalid script name.";
                }
                PsiFile existingFile = dataWeaveDir.findFile(inputString.endsWith(".dwl") ? inputString : inputString + ".dwl");
                if (existingFile != null) {
                    return "Script '" + existingFile.getName() + "' already exists.";
                } else {
                    return null;
                }
            }

            public boolean checkInput(String inputString) {
                return getErrorText(inputString) == null;
            }

            // The dialog only closes on input that passes every check.
            public boolean canClose(String inputString) {
                return checkInput(inputString);
            }
        });

        // The dialog returns null when cancelled, so nothing is created.
        if (StringUtil.isNotEmpty(scriptName)) {
            // The suffix check ignores case: "Map.DWL" is kept as typed, while "map" becomes
            // "map.dwl".
            final String finalName = StringUtil.endsWithIgnoreCase(scriptName, ".dwl") ? scriptName :
                    scriptName + ".dwl";
            final FileTemplateManager templateManager = IcFileTemplateUtil.getFileTemplateManager(project);
            // If the internal template cannot be found, the action silently does nothing.
            final FileTemplate template = templateManager.getInternalTemplate(TEMPLATE_NAME);
            if (template != null) {
                // The manager's defaults back this Properties object as fallback values rather
                // than being copied into it.
                final Properties properties = new Properties(templateManager.getDefaultProperties());
                try {
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(dataWeaveDir);
                    // A missing builder is thrown here so that the catch below reports it like any
                    // other creation failure.
                    if (forceComBuilder == null) {
                        throw new IllegalStateException("Failed to find a builder for directory '" + IcFileUtil.getFilePath(dataWeaveDir) + "'.");
                    }
                    // Template creation runs inside the builder's runIgnoringFileCreationEvents,
                    // which hands back the created element or rethrows its exception into the
                    // catch below.
                    PsiElement newElement = forceComBuilder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () ->
                            FileTemplateUtil.createFromTemplate(template, finalName, properties, dataWeaveDir));
                    if (newElement != null) {
                        PsiFile newFile = newElement.getContainingFile();
                        final Map<String, String> parameters = new HashMap<>();
                        // stringPropertyNames also returns keys that exist only in the defaults,
                        // so the map passed to postProcess includes the default values.
                        for (String key : properties.stringPropertyNames()) {
                            parameters.put(key, properties.getProperty(key));
                        }
                        // Post-processing runs before the element is selected and the file is
                        // opened in the editor.
                        IcFileTemplateUtil.postProcess(newFile, parameters);
                        view.selectElement(newElement);
                        final VirtualFile objectFile = newFile.getVirtualFile();
                        if (objectFile != null) {
                            // The true argument opens the new file with focus in the editor.
                            FileEditorManager.getInstance(project).openFile(objectFile, true);
                        }
                    }
                } catch (Exception ex) {
                    // Every exception, including a missing builder, is reported here and not
                    // rethrown, so the action ends without creating or opening anything further.
                    IcExceptionUtil.handleError(project, ex);
                }
            }
        }
    }
}
