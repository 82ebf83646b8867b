/*
 * Menu action that creates a static resource. It shows CreateStaticResourceDialog, then hands the
 * dialog's MIME type, description and cache-control values to
 * RaldeVoFileTemplateUtil.createMetaXmlFile. Next it creates NAME.resource in a "staticresources"
 * directory. The new file's initial content depends on its file type: a line or block comment
 * holding the name, an empty zip for archive types, or otherwise the bare name. The file is then
 * passed to the deploy helper, selected in the view and opened in an editor.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.util.RaldeVoZipUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.highlighter.ArchiveFileType;
import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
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

    private static final String NEW_STATIC_RESOURCE = "New Static Resource";

    public CreateStaticResourceAction() {
        // The same text serves as the menu label and the description; the icon is the generic
        // any-type icon.
        super(NEW_STATIC_RESOURCE, NEW_STATIC_RESOURCE, AllIcons.FileTypes.Any_type);
    }

    @Override
    public void update(AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        // The action is shown at a source root, or where the helper accepts "staticresources" for
        // the context. A shown action stays disabled while LicenseValidator reports the product as
        // not enabled.
        boolean visible = RaldeVoFileTemplateUtil.isSourceRoot(dataContext) ||
                RaldeVoFileTemplateUtil.isAvailable(dataContext, "staticresources");
        boolean enabled = visible && LicenseValidator.isProductEnabled();

        Presentation presentation = e.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
        DataContext dataContext = e.getDataContext();

        // With no IDE view, chosen directory or project there is nowhere to create the file, so
        // the action returns without doing anything.
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (view == null) {
            return;
        }

        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        PsiDirectory dir = view.getOrChooseDirectory();
        if (dir == null || project == null) {
            return;
        }

        // The chosen directory is replaced by its "staticresources" directory, which the helper
        // finds or creates. The dialog gets this final directory, so its duplicate-name check
        // looks in the place the file will be created.
        dir = RaldeVoFileTemplateUtil.getOrCreateParentDirectory(dir, "staticresources");

        final CreateStaticResourceDialog createStaticResourceDialog = new CreateStaticResourceDialog(project, dir);
        // The dialog is fixed in size, and pack() before show() fits it to its form. show() blocks
        // until the user closes it.
        createStaticResourceDialog.setTitle("New Static Resource");
        createStaticResourceDialog.setResizable(false);
        createStaticResourceDialog.pack();
        createStaticResourceDialog.show();

        // Cancelling or closing the dialog creates nothing. The OK exit code is only reached once
        // doValidate has accepted the name.
        if (createStaticResourceDialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
            return;
        }

        final String staticResourceName = createStaticResourceDialog.getStaticResourceName();
        // Example: the name "jquery" gives the file "jquery.resource". The dialog has already
        // rejected names that end in .resource, so the suffix is never doubled.
        final String staticResourceFilename = staticResourceName + ".resource";
        final String mimeType = createStaticResourceDialog.getMimeType();
        String description = createStaticResourceDialog.getDescription();
        // An empty description falls back to the resource name, which validation has made
        // non-empty, so the metadata never gets a blank description.
        if (StringUtil.isEmpty(description)) {
            description = staticResourceName;
        }
        final String cacheControl = createStaticResourceDialog.getCacheControl();

        // The template manager's default properties are copied first, then the three dialog values
        // are added. So MIME_TYPE, DESCRIPTION and CACHE_CONTROL replace any default with the same
        // key.
        Map<String, String> customProperties = new HashMap<String, String>();
        FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
        Properties properties = fileTemplateManager.getDefaultProperties();
        Set<String> propertyNames = properties.stringPropertyNames();
        for (String propertyName : propertyNames) {
            String propertyValue = properties.getProperty(propertyName);
            customProperties.put(propertyName, propertyValue);
        }
        customProperties.put("MIME_TYPE", mimeType);
        customProperties.put("DESCRIPTION", description);
        customProperties.put("CACHE_CONTROL", cacheControl);
        // The metadata file is created before the resource file and outside the try below, so an
        // exception here is not turned into that error dialog.
        RaldeVoFileTemplateUtil.createMetaXmlFile(project, dir, staticResourceFilename, customProperties);

        try {
            final PsiDirectory finalDir = dir;
            final VirtualFile virtualDir = finalDir.getVirtualFile();
            // Creating a file changes the virtual file system, so it runs in a write action. The
            // ThrowableComputable lets an IOException from createChildData reach the catch below.
            final VirtualFile staticResourceFile =
                    ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<VirtualFile, IOException>() {
                        @Override
                        public VirtualFile compute() throws IOException {
                            return virtualDir.createChildData(this, staticResourceFilename);
                        }
                    });

            // The new file first gets the bare resource name as its content. That content stays if
            // no commenter or archive type applies further down.
            if (null != staticResourceFile) {
                ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                    @Override
                    public Void compute() throws IOException {
                        VfsUtil.saveText(staticResourceFile, staticResourceName);
                        return null;
                    }
                });

                // The PsiFile gives the language and file type the IDE links to the .resource
                // extension. If no PsiFile is found, the file keeps the bare name and is not
                // deployed, selected or opened.
                PsiFile createdFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                if (createdFile != null) {
                    Language language = createdFile.getLanguage();
                    // The language's registered commenter comes first. Only when there is none and
                    // the file type is an AbstractFileType is that type's own commenter used.
                    Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(language);
                    if (commenter == null) {
                        FileType fileType = createdFile.getFileType();
                        if (fileType instanceof AbstractFileType) {
                            commenter = ((AbstractFileType) fileType).getCommenter();
                        }
                    }

                    // Initial content is the resource name wrapped in a comment, or an empty archive for zip files
                    if (commenter != null) {
                        String lineCommentPrefix = commenter.getLineCommentPrefix();
                        // A line comment takes priority over a block comment. Example: prefix "//"
                        // and name "lib" give the content "// lib".
                        if (StringUtil.isNotEmpty(lineCommentPrefix)) {
                            final String finalLineCommentPrefix = lineCommentPrefix;
                            ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                                @Override
                                public Void compute() throws IOException {
                                    VfsUtil.saveText(staticResourceFile, finalLineCommentPrefix + " " + staticResourceName);
                                    return null;
                                }
                            });
                            // The PsiFile is looked up again after each content change, so the
                            // deploy and select steps get the file as it is after the rewrite.
                            createdFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                        } else {
                            String blockCommentPrefix = commenter.getBlockCommentPrefix();
                            String blockCommentSuffix = commenter.getBlockCommentSuffix();
                            if (StringUtil.isNotEmpty(blockCommentPrefix) && StringUtil.isNotEmpty(blockCommentSuffix)) {
                                final String finalBlockCommentPrefix = blockCommentPrefix;
                                final String finalBlockCommentSuffix = blockCommentSuffix;
                                ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                                    @Override
                                    public Void compute() throws IOException {
                                        VfsUtil.saveText(staticResourceFile, finalBlockCommentPrefix + " " + staticResourceName + " " + finalBlockCommentSuffix);
                                        return null;
                                    }
                                });
                                createdFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                            }
                        }
                    } else {
                        FileType fileType = createdFile.getFileType();
                        // With no commenter, only archive file types get new content: an empty zip
                        // written by RaldeVoZipUtil. Any other type keeps the bare name.
                        if (fileType instanceof ArchiveFileType) {
                            RaldeVoZipUtil.createEmptyZip(staticResourceFile);
                            createdFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                        }
                    }

                    // The file is deployed, then selected in the view, then opened with focus.
                    // These steps run whenever a PsiFile was found, whichever content branch was
                    // taken.
                    RaldeVoFileTemplateUtil.deployCreatedFile(createdFile);
                    view.selectElement(createdFile);
                    FileEditorManager.getInstance(project).openFile(staticResourceFile, true);
                }
            }
        } catch (Exception ex) {
            // Any exception from creating, writing or deploying is shown in an error dialog with
            // its message instead of being thrown on.
            Messages.showErrorDialog(project, ex.getMessage(), "Error");
        }
    }

}
