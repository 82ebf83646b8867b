/*
 * Adds a "New Static Resource" action that creates a Salesforce-style static resource as a pair of
 * files in a "staticresources" directory. It first gathers the name, MIME type, description and
 * cache control from a dialog, then writes the companion meta XML file from template properties.
 * Only after that does it create the "<name>.resource" file. If the resulting file's language or
 * custom file type defines a commenter, the file's text is rewritten so the name sits inside a
 * line or block comment. The new file is then deployed, selected in the project view and opened in
 * an editor, and any failure inside that sequence is reported in an error dialog.
 */
package com.raldevo.intellij.filetype;

import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.lang.Commenter;
import com.intellij.lang.LanguageCommenters;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.AbstractFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CreateStaticResourceAction extends AnAction {
    /**
     * Serves as the action's text, its description and the dialog title.
     */
    public static final String NEW_STATIC_RESOURCE = "New Static Resource";

    public CreateStaticResourceAction() {
        super(NEW_STATIC_RESOURCE, NEW_STATIC_RESOURCE, AllIcons.FileTypes.Any_type);
    }

    /**
     * The action is shown and enabled together, on a source root or wherever the helper reports
     * the "staticresources" folder as available; otherwise it is hidden entirely rather than
     * greyed out.
     */
    @Override
    public void update(final AnActionEvent event) {
        final DataContext dataContext = event.getDataContext();
        final Presentation presentation = event.getPresentation();
        final boolean visible = RaldeVoFileTemplateUtil.isSourceRoot(dataContext)
                || (RaldeVoFileTemplateUtil.isAvailable(dataContext, "staticresources"));

        presentation.setVisible(visible);
        presentation.setEnabled(visible);
    }

    /**
     * The order of steps matters: meta XML first, then the empty resource file, then its initial
     * text, then the optional comment rewrite, and only then deploy, select and open.
     */
    @Override
    public void actionPerformed(final AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (view == null) {
            return;
        }

        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        PsiDirectory dir = view.getOrChooseDirectory();
        // getOrChooseDirectory may prompt the user, so a null here also covers a cancelled choice;
        // nothing is created in that case.
        if (dir == null || project == null) return;

        // Everything below is rooted in the "staticresources" directory found or created from the
        // chosen directory, not in the chosen directory itself.
        final PsiDirectory metadataDirectory = RaldeVoFileTemplateUtil.getOrCreateParentDirectory(dir, "staticresources");
        final CreateStaticResourceDialog dialog = new CreateStaticResourceDialog(project, metadataDirectory);
        dialog.setTitle(NEW_STATIC_RESOURCE);
        dialog.setResizable(false);
        dialog.pack();
        dialog.show();
        // Any exit other than OK abandons the action before any file is written.
        if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) return;

        final String fullName = dialog.getStaticResourceName();
        // For a name "Logo" the resource file becomes "Logo.resource", and the meta XML helper is
        // given that same filename.
        final String staticResourceFilename = fullName + ".resource";
        final String mimeType = dialog.getMimeType();
        // An empty description falls back to the resource name, so "Logo" with no description
        // yields DESCRIPTION "Logo".
        final String description = StringUtil.isEmpty(dialog.getDescription())
                ? fullName
                : dialog.getDescription();
        final String cacheControl = dialog.getCacheControl();
        // Template defaults are copied first so that the three dialog values put afterwards
        // override any default with the same key.
        final Map<String, String> properties = new HashMap<>();
        final FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
        Properties defaultProperties = fileTemplateManager.getDefaultProperties();
        final Set<String> names = defaultProperties.stringPropertyNames();
        for (String name : names) {
            properties.put(name, defaultProperties.getProperty(name));
        }
        properties.put("MIME_TYPE", mimeType);
        properties.put("DESCRIPTION", description);
        properties.put("CACHE_CONTROL", cacheControl);

        // This call sits outside the try block, so an exception from it propagates instead of
        // reaching the error dialog below.
        RaldeVoFileTemplateUtil.createMetaXmlFile(project, metadataDirectory, staticResourceFilename, properties);

        try {
            final VirtualFile virtualFile = metadataDirectory.getVirtualFile();
            // VFS changes must run inside a write action; an IOException thrown here leaves the
            // compute call and lands in the catch below.
            final VirtualFile staticResourceFile = ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<VirtualFile, IOException>() {
                @Override
                public VirtualFile compute() throws IOException {
                    return virtualFile.createChildData(this, staticResourceFilename);
                }
            });

            if (staticResourceFile == null) return;
            ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                @Override
                public Void compute() throws IOException {
                    // Initial content is the bare name, which is what stays in the file when no
                    // usable commenter is found.
                    VfsUtil.saveText(staticResourceFile, fullName);
                    return null;
                }
            });

            PsiFile resourceFile = PsiManager.getInstance(project).findFile(staticResourceFile);
            if (resourceFile == null) return;
            // The commenter comes from the file's language first; a custom (AbstractFileType) file
            // type's own commenter is only the fallback.
            Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(resourceFile.getLanguage());
            if (commenter == null) {
                final FileType fileType = resourceFile.getFileType();
                if (fileType instanceof AbstractFileType) {
                    commenter = ((AbstractFileType) fileType).getCommenter();
                }
            }
            if (commenter != null) {
                final String lineCommentPrefix = commenter.getLineCommentPrefix();
                if (StringUtil.isNotEmpty(lineCommentPrefix)) {
                    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                        @Override
                        public Void compute() throws IOException {
                            VfsUtil.saveText(staticResourceFile, lineCommentPrefix + " " + fullName);
                            return null;
                        }
                    });
                    // The PsiFile is looked up again after the rewrite, and that instance is the
                    // one deployed and selected below.
                    resourceFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                } else {
                    final String blockCommentPrefix = commenter.getBlockCommentPrefix();
                    final String blockCommentSuffix = commenter.getBlockCommentSuffix();
                    if (StringUtil.isNotEmpty(blockCommentPrefix) && StringUtil.isNotEmpty(blockCommentSuffix)) {
                        ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                            @Override
                            public Void compute() throws IOException {
                                VfsUtil.saveText(staticResourceFile, blockCommentPrefix + " " + fullName + " " + blockCommentSuffix);
                                return null;
                            }
                        });
                        resourceFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                    }
                }
            }
            // If findFile returned null earlier the method already returned, so resourceFile is
            // non-null here.
            RaldeVoFileTemplateUtil.deployCreatedFile(resourceFile);
            view.selectElement(resourceFile);
            FileEditorManager.getInstance(project).openFile(staticResourceFile, true);
        } catch (Exception e2) {
            Messages.showErrorDialog(project, e2.getMessage(), "Error");
        }
    }
}
