/*
 * Adds an IDE action that creates a scoped CSS file beside a component file in a Lightning Web
 * Component bundle directory. The update method decides whether the action is shown by checking
 * the selected file's bundle and whether any component file in it still lacks its scoped CSS file.
 * The actionPerformed method rebuilds that candidate set from the IDE view's directory. With one
 * candidate it creates the file at once; with several, it shows a sorted popup whose callback runs
 * the same creation path. Creation fills an internal file template, selects the new file, reopens
 * the other open editors of the same bundle without focus, and then opens the new file with focus.
 */
package com.raldevo.intellij.lwc.action;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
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
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * DumbAware lets the platform offer this action while indexes are still being built, so only
 * virtual-file lookups are used here.
 */
public class CreateLightningWebComponentScopedCssFileAction extends BgtAction implements DumbAware
{
    private static final String NEW_SCOPED_CSS_FILE_LABEL = "Lightning Web Component Scoped CSS File";
    private static final String NEW_SCOPED_CSS_FILE_DESCRIPTION = "Create new Lightning Web Component scoped CSS file";

    /**
     * The lookup uses getInternalTemplate, so a template must be registered as internal under
     * exactly this name or creation silently does nothing.
     */
    public static final String TEMPLATE_NAME = "Lightning Web Component Scoped CSS";

    public CreateLightningWebComponentScopedCssFileAction()
    {
        super(NEW_SCOPED_CSS_FILE_LABEL, NEW_SCOPED_CSS_FILE_DESCRIPTION,
            LightningWebComponentBundleContentType.STYLE.getIcon());
    }

    /**
     * The action is visible only when every check in this chain passes: there is a selected file,
     * a bundle directory resolves for it, and that bundle's type is LWC. After that, either some
     * component file must lack a scoped CSS file, or the selected item must sit strictly below the
     * bundle directory. A hidden action is never enabled, because enabled is derived from visible.
     */
    @Override
    public void update(@NotNull AnActionEvent event)
    {
        boolean visible = true;

        Project project = event.getProject();
        DataContext dataContext = event.getDataContext();
        VirtualFile selectedFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (selectedFile == null)
        {
            visible = false;
        }

        VirtualFile lightningBundleDirectory = null;
        if (visible)
        {
            lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(event.getProject(),
                selectedFile);
            if (lightningBundleDirectory == null)
            {
                visible = false;
            }
            else
            {
                LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project,
                    lightningBundleDirectory);
                if (lightningBundleType != LightningBundleType.LWC)
                {
                    visible = false;
                }
            }
        }

        if (visible)
        {
            // This resets to false so that only one of the two following conditions can make the
            // action visible again.
            visible = false;
            Set<VirtualFile> componentFilesWithoutScopedCssFiles =
                getComponentFilesWithoutScopedCssFiles(lightningBundleDirectory);
            if (!componentFilesWithoutScopedCssFiles.isEmpty())
            {
                visible = true;
            }
            else
            {
                // A plain file is replaced by its parent so the ancestry test compares
                // directories. With strict set to true, a file lying directly in the bundle fails,
                // because its parent equals the bundle. A file in a subfolder of the bundle
                // passes.
                VirtualFile selectedFileDirectory = selectedFile.isDirectory() ? selectedFile : selectedFile.getParent();
                if (VfsUtilCore.isAncestor(lightningBundleDirectory, selectedFileDirectory, true))
                {
                    visible = true;
                }
            }
        }

        // The non-short-circuit & still calls isProductEnabled when the action is hidden, but the
        // result equals that of &&.
        boolean enabled = visible & LicenseValidator.isProductEnabled();

        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    /**
     * This works from the directory the IDE view returns, or asks the user to choose, rather than
     * from the file seen in update, so the candidate set is recomputed. When the set is empty,
     * neither branch runs and nothing happens.
     */
    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
        DataContext dataContext = event.getDataContext();
        IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (ideView == null)
        {
            // cannot create a file if no view is captured
            return;
        }

        Project project = PlatformDataKeys.PROJECT.getData(dataContext);

        //
        // Invoked from the context menu, so we need to resolve the PsiDirectory of the selected item
        //
        PsiDirectory selectedPsiDirectory = ideView.getOrChooseDirectory();
        if (selectedPsiDirectory == null || project == null)
        {
            // cant create a file if directory and/or project is unknown
            return;
        }

        VirtualFile current = selectedPsiDirectory.getVirtualFile();
        if (current == null)
        {
            return;
        }

        VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, current);
        if (lightningBundleDirectory == null)
        {
            return;
        }

        Set<VirtualFile> componentFilesWithoutScopedCssFiles =
            getComponentFilesWithoutScopedCssFiles(lightningBundleDirectory);
        if (componentFilesWithoutScopedCssFiles.size() == 1)
        {
            //
            // There is just one component file without a scoped CSS file - so we won't bother
            // the user with a choice - just create the scoped CSS file and get going.
            //
            createScopedCssFile(project, ContainerUtil.getFirstItem(componentFilesWithoutScopedCssFiles), ideView);
        }
        else if (!componentFilesWithoutScopedCssFiles.isEmpty())
        {
            // ask them for which component they want to create a scoped CSS file.
            chooseComponentAndCreateScopedCssFile(project, componentFilesWithoutScopedCssFiles, ideView);
        }
    }

    /**
     * Scans only the direct children of the bundle directory, matching the component extension
     * case-insensitively. It keeps those components whose same-named sibling with the scoped-style
     * extension is absent. For children a.X, b.X and a.S, where X is the component extension and S
     * is the scoped-style extension, only b.X is returned. The LinkedHashSet keeps the children's
     * order and can be empty.
     */
    @NotNull
    private Set<VirtualFile> getComponentFilesWithoutScopedCssFiles(@NotNull VirtualFile lightningBundleDirectory)
    {
        Set<VirtualFile> componentFiles = new LinkedHashSet<>();

        VirtualFile[] bundleFiles = lightningBundleDirectory.getChildren();
        if (bundleFiles != null)
        {
            for (VirtualFile bundleFile : bundleFiles)
            {
                String fileExtension = bundleFile.getExtension();
                if (StringUtil.equalsIgnoreCase(fileExtension, LightningWebComponentBundleContentType.COMPONENT.getExtension()))
                {
                    String bundleFileNameWithoutExtension = bundleFile.getNameWithoutExtension();
                    String otherFileName = bundleFileNameWithoutExtension + "." +
                        LightningWebComponentBundleContentType.SCOPED_STYLE.getExtension();
                    VirtualFile otherFile = lightningBundleDirectory.findChild(otherFileName);
                    if (otherFile == null)
                    {
                        componentFiles.add(bundleFile);
                    }
                }
            }
        }
        return componentFiles;
    }

    /**
     * The bundle is taken as the component file's parent. The method returns without creating
     * anything if that directory has no PsiDirectory, or if the template manager or the internal
     * template is unavailable.
     */
    private void createScopedCssFile(@NotNull Project project, @NotNull VirtualFile componentFile,
                                     @NotNull IdeView ideView)
    {
        VirtualFile lightningBundleVirtualFile = componentFile.getParent();
        PsiDirectory bundlePsiDirectory = IcFileUtil.findDirectory(project, lightningBundleVirtualFile);
        if (bundlePsiDirectory == null)
        {
            return;
        }

        FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
        if (fileTemplateManager == null)
        {
            return;
        }

        FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);
        if (fileTemplate == null)
        {
            return;
        }

        // The new file's base name matches the component's base name, so
        // getComponentFilesWithoutScopedCssFiles will no longer list this component afterwards.
        String componentName = componentFile.getNameWithoutExtension();
        String scopedCssFileName = componentName + "." +
            LightningWebComponentBundleContentType.SCOPED_STYLE.getExtension();

        try
        {
            Properties defaultProperties = fileTemplateManager.getDefaultProperties();
            // The Properties defaults chain is consulted only for keys missing here, so BUNDLE is
            // added without altering the manager's default properties.
            Properties properties = new Properties(defaultProperties);
            properties.put("BUNDLE", componentName);

            PsiElement newFile = FileTemplateUtil.createFromTemplate(fileTemplate, scopedCssFileName,
                properties, bundlePsiDirectory);
            // If creation yields null, nothing is selected or opened.
            if (newFile != null)
            {
                // tell caller to select new element
                ideView.selectElement(newFile);

                PsiFile newPsiFile = newFile.getContainingFile();
                if (newPsiFile != null)
                {
                    VirtualFile newFileContainingFile = newPsiFile.getVirtualFile();
                    if (newFileContainingFile != null)
                    {
                        // In every editor window, each open file other than the new one that
                        // resolves to this same bundle is closed in that window and reopened with
                        // openFile(file, false), which does not request focus.
                        FileEditorManagerEx fileEditorManagerEx = FileEditorManagerEx.getInstanceEx(project);
                        EditorWindow[] windows = fileEditorManagerEx.getWindows();
                        for (EditorWindow window : windows)
                        {
                            EditorWithProviderComposite[] editors = window.getEditors();
                            for (EditorWithProviderComposite editorWith : editors)
                            {
                                VirtualFile otherFile = editorWith.getFile();
                                if (!Objects.equals(newFileContainingFile, otherFile))
                                {
                                    VirtualFile otherFileLightningBundleDirectory =
                                        LightningBundleUtil.getLightningBundleDirectory(project, otherFile);
                                    if (otherFileLightningBundleDirectory != null && Objects.equals(
                                        lightningBundleVirtualFile, otherFileLightningBundleDirectory))
                                    {
                                        FileEditorManagerEx.getInstanceEx(project).closeFile(otherFile, window);
                                        FileEditorManagerEx.getInstanceEx(project).openFile(otherFile, false);
                                    }
                                }
                            }
                        }

                        // The new file is opened last and with focus, so it ends up as the active
                        // editor after the reopen pass.
                        FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
                        fileEditorManager.openFile(newFileContainingFile, true);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception raised by template creation or by editor handling is reported through
            // handleError together with the project.
            IcExceptionUtil.handleError(project, ex);
        }
    }

    /**
     * Candidates are sorted by base name, with case-sensitive comparison because ignoreCase is
     * false. The popup lists those names with the full file name as a tooltip, and choosing one
     * runs createScopedCssFile. showInFocusCenter places the popup at the centre of the focused
     * component.
     */
    private void chooseComponentAndCreateScopedCssFile(@NotNull Project project,
                                                       @NotNull Set< @NotNull VirtualFile> componentFilesWithoutScopedCssFiles,
                                                       @NotNull IdeView ideView)
    {
        List<VirtualFile> componentFileList = new ArrayList<>(componentFilesWithoutScopedCssFiles);
        componentFileList.sort((file, otherFile) ->
            StringUtil.compare(file.getNameWithoutExtension(), otherFile.getNameWithoutExtension(), false));

        JBPopupFactory jBPopupFactory = JBPopupFactory.getInstance();
        JBPopup popupChooserBuilder =
            jBPopupFactory.createPopupChooserBuilder(componentFileList)
                .setTitle("Create Scoped CSS File For Component")
                .setRenderer(new ColoredListCellRenderer<VirtualFile>()
                {
                    @Override
                    protected void customizeCellRenderer(@NotNull JList<? extends VirtualFile> list,
                                                         VirtualFile value, int index, boolean selected,
                                                         boolean hasFocus)
                    {
                        // The final true marks the name as the cell's main text.
                        append(value.getNameWithoutExtension(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                        setToolTipText(value.getName());
                        setIcon(LightningWebComponentBundleContentType.COMPONENT.getIcon());
                    }
                })
                .setItemChosenCallback(file -> createScopedCssFile(project, file, ideView))
                .createPopup();
        popupChooserBuilder.showInFocusCenter();
    }
}
