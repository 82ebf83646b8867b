/*
 * Adds one more file, such as a controller or helper, to an existing Aura bundle. update shows and
 * enables the action only when the selected file lies in a Lightning bundle that the content type
 * supports and that does not yet hold that file; enabling also needs the product license.
 * actionPerformed builds the file name from the bundle name and the type's suffix and extension,
 * then expands the internal template with a BUNDLE property. It then reopens the bundle's other
 * open editors and opens the new file with focus.
 */
package com.raldevo.intellij.aura.action;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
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
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Objects;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCreateAuraFileAction extends BgtAction implements DumbAware {

    // - Member Variables

    private final String templateName;
    /**
     * Supplies the icon, suffix, extension and the supports check. update and actionPerformed both
     * use this one instance, so the name they test and the name they create match.
     */
    private final AuraBundleContentType auraBundleContentType;

    // - Construction

    public AbstractCreateAuraFileAction(@NotNull final String text, @NotNull final String description, @NotNull final String templateName, @NotNull final AuraBundleContentType auraBundleContentType) {
        // The action's icon is taken from the content type.
        super(text, description, auraBundleContentType.getIcon());

        this.templateName = templateName;
        this.auraBundleContentType = auraBundleContentType;
    }

    // - Methods

    @Override
    public void update(@NotNull final AnActionEvent e) {
        // Each check below runs only while the action is still visible. Any failure hides and
        // disables it at once.
        boolean visible = true;
        boolean enabled = true;

        final DataContext dataContext = e.getDataContext();
        final VirtualFile file = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);

        if (file == null) {
            visible = false;
            enabled = false;
        }

        VirtualFile bundle = null;
        if (visible) {
            bundle = LightningBundleUtil.getLightningBundleDirectory(e.getProject(), file);
            if (bundle == null) {
                visible = false;
                enabled = false;
            }
        }

        if (visible) {
            if (!auraBundleContentType.supports(bundle)) {
                visible = false;
                enabled = false;
            }
        }

        if (visible) {
            // The expected file name is built here; for example, bundle "myCmp" with suffix "Foo"
            // and extension "js" gives "myCmpFoo.js". A file of that name already in the bundle,
            // compared without regard to case, hides the action.
            final String fileName = bundle.getName() + auraBundleContentType.getSuffix() + "." + auraBundleContentType.getExtension();
            VirtualFile[] bundleFiles = bundle.getChildren();
            if (bundleFiles != null) {
                for (VirtualFile bundleFile : bundleFiles) {
                    // Subdirectories are skipped, because only files can clash with the new name.
                    if (bundleFile.isDirectory()) {
                        continue;
                    }

                    if (StringUtil.equalsIgnoreCase(fileName, bundleFile.getName())) {
                        visible = false;
                        enabled = false;
                        break;
                    }
                }
            }
        }
        // The license check changes only enabled, so an unlicensed product still shows the action,
        // greyed out.
        enabled = enabled & LicenseValidator.isProductEnabled();

        final Presentation presentation = e.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        final DataContext dataContext = e.getDataContext();
        // Without an IDE view there is nowhere to create the file, so the action does nothing.
        final IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (view == null) {
            return;
        }

        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        final PsiDirectory dir = view.getOrChooseDirectory();

        if (dir == null || project == null) {
            return;
        }

        // The file goes into the bundle directory resolved from the chosen directory. If no
        // PsiDirectory is found for it, the action returns quietly.
        final VirtualFile bundle = LightningBundleUtil.getLightningBundleDirectory(project, dir.getVirtualFile());
        final PsiDirectory directory = IcFileUtil.findDirectory(project, bundle);

        if (directory == null) {
            return;
        }

        final FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
        // A missing template manager or template also ends the action without any message.
        if (fileTemplateManager == null) {
            return;
        }

        final FileTemplate template = fileTemplateManager.getInternalTemplate(templateName);
        if (template == null) {
            return;
        }

        final String bundleName = bundle.getName();
        final String newName = bundleName + auraBundleContentType.getSuffix() + "." + auraBundleContentType.getExtension();

        try {
            // The properties fall back to the manager's defaults. BUNDLE is added so that the
            // template can use the bundle name.
            final Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
            properties.put("BUNDLE", bundleName);
            PsiElement newElement = FileTemplateUtil.createFromTemplate(template, newName, properties, directory);

            if (newElement != null) {
                // The new element is selected in the view before any editors are touched.
                view.selectElement(newElement);

                final PsiFile createdFile = newElement.getContainingFile();
                if (createdFile != null) {
                    final VirtualFile createdFileVF = createdFile.getVirtualFile();
                    if (createdFileVF != null) {
                        // Close and reopen the editors of the other files in the same bundle
                        EditorWindow[] editorWindows = FileEditorManagerEx.getInstanceEx(project).getWindows();
                        for (EditorWindow editorWindow : editorWindows) {
                            EditorWithProviderComposite[] editors = editorWindow.getEditors();
                            for (EditorWithProviderComposite editor : editors) {
                                final VirtualFile editorFile = editor.getFile();
                                // The new file is skipped here. Any other open file from the same
                                // bundle is closed in this window and reopened without focus.
                                if (!Objects.equals(createdFileVF, editorFile)) {
                                    final VirtualFile editorBundle = LightningBundleUtil.getLightningBundleDirectory(project, editorFile);
                                    if (editorBundle != null && Objects.equals(bundle, editorBundle)) {
                                        FileEditorManagerEx.getInstanceEx(project).closeFile(editorFile, editorWindow);
                                        FileEditorManagerEx.getInstanceEx(project).openFile(editorFile, false);
                                    }
                                }
                            }
                        }

                        // The new file is opened last and with focus, so it ends up as the active
                        // editor.
                        FileEditorManager.getInstance(project).openFile(createdFileVF, true);
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any failure during creation or editor handling goes to the shared error handler
            // instead of being thrown.
            IcExceptionUtil.handleError(project, ex);
        }
    }
}
