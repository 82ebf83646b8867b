/*
 * Adds an IDE action that creates the missing CSS file for a component in a Lightning Web
 * Component bundle. update shows it only when the selected file belongs to a bundle directory of
 * type LWC that has at least one component file without a CSS file of the same base name.
 * actionPerformed rebuilds that candidate set from the directory the view chooses. It creates the
 * file directly when there is exactly one candidate and otherwise shows a sorted popup.
 * createCssFile renders the internal CSS template, reopens the other open editors of the same
 * bundle, and then focuses the new file.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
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
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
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

public class CreateLightningWebComponentCssFileAction extends AnAction
{
    private static final String NEW_CSS_FILE_LABEL = "Lightning Web Component CSS File";
    private static final String NEW_CSS_FILE_DESCRIPTION = "Create new Lightning Web Component CSS file";
    /**
     * Must name an internal template registered with the FileTemplateManager; createCssFile does
     * nothing when the lookup returns null.
     */
    public static final String TEMPLATE_NAME = "Lightning Web Component CSS";

    /**
     * Constructs a new <code>CreateLightningWebComponentCssFileAction</code> instance.
     */
    public CreateLightningWebComponentCssFileAction()
    {
        super(NEW_CSS_FILE_LABEL, NEW_CSS_FILE_DESCRIPTION, LightningWebComponentBundleContentType.STYLE.getIcon());
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
        // Each check below runs only while visible is still true, so a missing file or a missing
        // bundle skips the later lookups.
        boolean visible = true;
        Project project = event.getProject();
        DataContext dataContext = event.getDataContext();
        VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (virtualFile == null)
        {
            visible = false;
        }
        VirtualFile lightningBundleDirectory = null;
        if (visible)
        {
            lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(event.getProject(), virtualFile);
            if (lightningBundleDirectory == null)
            {
                visible = false;
            }
            else
            {
                LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project, lightningBundleDirectory);
                // Aura or any other bundle type hides the action, as does a null type.
                if (lightningBundleType != LightningBundleType.LWC)
                {
                    visible = false;
                }
            }
        }
        if (visible)
        {
            // For example, a bundle with component files a and b, where only a has a CSS file,
            // yields {b}, and the action is visible; if every component has CSS, the set is empty
            // and the action is hidden.
            Set<VirtualFile> componentFilesWithoutCssFiles = getComponentFilesWithoutCssFiles(lightningBundleDirectory);
            visible = !componentFilesWithoutCssFiles.isEmpty();
        }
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
        // Candidates are recomputed from the chosen directory rather than from the event's
        // selected file; an empty set does nothing.
        VirtualFile virtualFile = directory.getVirtualFile();
        if (virtualFile != null)
        {
            VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
            if (lightningBundleDirectory != null)
            {
                Set<VirtualFile> componentFilesWithoutCssFiles = getComponentFilesWithoutCssFiles(lightningBundleDirectory);
                if (componentFilesWithoutCssFiles.size() == 1)
                {
                    // With a single candidate the file is created at once, without a popup.
                    createCssFile(project, (VirtualFile) ContainerUtil.getFirstItem(componentFilesWithoutCssFiles), view);
                }
                else if (componentFilesWithoutCssFiles.size() > 1)
                {
                    chooseComponentAndCreateCssFile(project, componentFilesWithoutCssFiles, view);
                }
            }
        }
    }

    @NotNull
    private Set<VirtualFile> getComponentFilesWithoutCssFiles(@NotNull VirtualFile bundleDirectory)
    {
        Set<VirtualFile> result = new LinkedHashSet<>();
        VirtualFile[] files = bundleDirectory.getChildren();
        // getChildren is guarded against null, which gives an empty result.
        if (files != null)
        {
            for (VirtualFile file : files)
            {
                if (StringUtil.equalsIgnoreCase(file.getExtension(), LightningWebComponentBundleContentType.COMPONENT.getExtension()))
                {
                    String fileName = file.getNameWithoutExtension();
                    VirtualFile cssFile = bundleDirectory.findChild(fileName + "." + LightningWebComponentBundleContentType.STYLE.getExtension());
                    if (cssFile == null)
                    {
                        result.add(file);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Creates the CSS file next to componentFile, in the same bundle directory; a missing parent,
     * PSI directory, template manager or template makes it return silently.
     */
    private void createCssFile(@NotNull Project project, @NotNull VirtualFile componentFile, @NotNull IdeView view)
    {
        VirtualFile lightningBundleDirectory = componentFile.getParent();
        PsiDirectory parentDirectory = lightningBundleDirectory != null ? PsiManager.getInstance(project).findDirectory(lightningBundleDirectory) : null;
        if (parentDirectory != null)
        {
            FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
            if (fileTemplateManager != null)
            {
                FileTemplate template = fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);
                if (template != null)
                {
                    String baseName = componentFile.getNameWithoutExtension();
                    // A component file with base name foo produces "foo." plus the STYLE
                    // extension.
                    String fileName = baseName + "." + LightningWebComponentBundleContentType.STYLE.getExtension();
                    try
                    {
                        Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
                        // The template receives the component's base name as BUNDLE.
                        properties.put("BUNDLE", baseName);
                        PsiElement createdFile = FileTemplateUtil.createFromTemplate(template, fileName, properties, parentDirectory);
                        if (createdFile != null)
                        {
                            view.selectElement(createdFile);
                            PsiFile psiFile = createdFile.getContainingFile();
                            if (psiFile != null)
                            {
                                VirtualFile virtualFile = psiFile.getVirtualFile();
                                if (virtualFile != null)
                                {
                                    // Reopen other files of the same bundle so their editors pick up the new CSS file
                                    for (EditorWindow editorWindow : FileEditorManagerEx.getInstanceEx(project).getWindows())
                                    {
                                        for (EditorWithProviderComposite editorComposite : editorWindow.getEditors())
                                        {
                                            VirtualFile openVirtualFile = editorComposite.getFile();
                                            // The new CSS file itself is skipped; only other
                                            // editors are considered.
                                            if (!Objects.equals(virtualFile, openVirtualFile))
                                            {
                                                VirtualFile parent = LightningBundleUtil.getLightningBundleDirectory(project, openVirtualFile);
                                                // Only editors whose file resolves to the same
                                                // bundle directory are reopened; files outside any
                                                // bundle give null and are left alone.
                                                if (parent != null && Objects.equals(lightningBundleDirectory, parent))
                                                {
                                                    // Each editor is closed in its own window and
                                                    // reopened with focus false, so the new CSS file
                                                    // opened below keeps the focus.
                                                    FileEditorManagerEx.getInstanceEx(project).closeFile(openVirtualFile, editorWindow);
                                                    FileEditorManagerEx.getInstanceEx(project).openFile(openVirtualFile, false);
                                                }
                                            }
                                        }
                                    }
                                    // The new file is opened last, with focus.
                                    FileEditorManager.getInstance(project).openFile(virtualFile, true);
                                }
                            }
                        }
                    }
                    catch (Exception exc)
                    {
                        // Failures from template rendering or from the editor handling are
                        // reported through handleError and nothing is rethrown.
                        RaldeVoExceptionUtil.handleError(project, exc);
                    }
                }
            }
        }
    }

    /**
     * Shows a popup of candidate components; choosing one calls createCssFile for that file, and
     * cancelling creates nothing.
     */
    private void chooseComponentAndCreateCssFile(@NotNull Project project, @NotNull Set<VirtualFile> componentFilesWithoutCssFiles, @NotNull IdeView view)
    {
        List<VirtualFile> items = new ArrayList<>(componentFilesWithoutCssFiles);
        // The list is sorted by base name with ignoreCase false, so the comparison is
        // case-sensitive and the popup order does not depend on the set's order.
        items.sort((file1, file2) -> StringUtil.compare(file1.getNameWithoutExtension(), file2.getNameWithoutExtension(), false));
        // Each row shows the base name with the COMPONENT icon, and its tooltip gives the full
        // file name.
        JBPopup popup = JBPopupFactory.getInstance().createPopupChooserBuilder(items)
                .setTitle("Create CSS File For Component")
                .setRenderer(new ColoredListCellRenderer<VirtualFile>()
                {
                    @Override
                    protected void customizeCellRenderer(@NotNull JList<? extends VirtualFile> list, VirtualFile value, int index, boolean selected, boolean hasFocus)
                    {
                        append(value.getNameWithoutExtension(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                        setToolTipText(value.getName());
                        setIcon(LightningWebComponentBundleContentType.COMPONENT.getIcon());
                    }
                })
                .setItemChosenCallback(item -> createCssFile(project, item, view))
                .createPopup();
        // The popup is centred on the focused component rather than placed by the data context.
        popup.showInFocusCenter();
    }
}
