/*
 * Creates a static resource and its metadata file in the staticresources directory that the user's
 * chosen folder leads to. A dialog collects the name, MIME type, description and cache control.
 * Outside SFDX modules the resource is named with the .resource suffix. In SFDX modules the
 * extension comes from the MIME type, and a zip type yields a bundle directory instead of a file.
 * New plain files receive the resource name as a line or block comment in the file's own syntax,
 * or become an empty zip. They are then selected, opened and handed to the deploy step later on
 * the event thread.
 */
package com.raldevo.intellij.staticResource.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcZipUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeView;
import com.intellij.ide.highlighter.ArchiveFileType;
import com.intellij.lang.Commenter;
import com.intellij.lang.LanguageCommenters;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.AbstractFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.jetbrains.annotations.NotNull;

/**
 * Creates a new static resource and its metadata file.
 */
public class CreateStaticResourceAction extends BgtAction implements DumbAware {

    private static final String NEW_STATIC_RESOURCE_LABEL = "Static Resource";
    private static final String NEW_STATIC_RESOURCE_DESCRIPTION = "Create new Static Resource";
    /**
     * Extension used in SFDX modules when Tika gives no extension for the chosen MIME type.
     */
    private static final String DEFAULT_MIME_TYPE_EXTENSION = ".bin";
    /**
     * In SFDX modules, a MIME extension equal to this value turns the resource into a bundle
     * directory.
     */
    private static final String ARCHIVE_TYPE_EXTENSION = ".zip";

    public CreateStaticResourceAction() {
        super(NEW_STATIC_RESOURCE_LABEL, NEW_STATIC_RESOURCE_DESCRIPTION, AllIcons.FileTypes.Any_type);
    }

    @Override
    public void update(@NotNull final AnActionEvent event) {

        final DataContext dc = event.getDataContext();
        final boolean isSfdxSource = IcFileTemplateUtil.isSfdxModule(dc);
        // The action is visible only in this plugin's projects. For SFDX sources, the context must
        // be under a source root or above a single one, and must either allow staticresources or
        // lie outside special metadata directories. Because && binds tighter than ||, the last two
        // checks on their own also make it visible for either kind of module.
        final boolean visible = IcProjectUtil.isRaldeVoProject(event.getProject()) && (
                (isSfdxSource &&
                        (IcFileTemplateUtil.isUnderSourceRoot(dc) || IcFileTemplateUtil.isAboveSingleSourceRoot(dc)) &&
                        (IcFileTemplateUtil.isAvailable(dc, "staticresources")
                                || !IcFileTemplateUtil.isUnderSpecialMetadataTypeDirectory(dc))
                ) ||
                        (!isSfdxSource && IcFileTemplateUtil.isSourceRoot(dc) ||
                                IcFileTemplateUtil.isAboveSingleSourceRoot(dc) ||
                                IcFileTemplateUtil.isAvailable(dc, "staticresources")
                        ));

        event.getPresentation().setEnabled(visible & LicenseValidator.isProductEnabled());
        event.getPresentation().setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent event) {

        final DataContext dataContext = event.getDataContext();
        final IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (ideView == null) {
            return;
        }
        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        final PsiDirectory sourceFolder = ideView.getOrChooseDirectory();
        // Without a chosen directory or a project, the action ends silently.
        if ((sourceFolder != null) && (project != null)) {

            // All files created below go into this directory, not directly into the chosen folder.
            final PsiDirectory staticResourceDir = IcFileTemplateUtil.getOrCreateParentDirectory(sourceFolder, "staticresources");

            final CreateStaticResourceDialog newStaticResourceDialog = new CreateStaticResourceDialog(project, NEW_STATIC_RESOURCE_LABEL, staticResourceDir);
            // Any exit other than OK ends the action without writing files.
            if (newStaticResourceDialog.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE) {

                final String staticResourceName = newStaticResourceDialog.getStaticResourceName();
                // This suffix always names the metadata file, and outside SFDX modules it is also
                // the resource file's own extension.
                final String metaXmlFileExtension = ".resource";
                String fileExtension = metaXmlFileExtension;
                final String mimeType = newStaticResourceDialog.getMimeType();
                final Module module = IcPsiUtil.findModuleForPsiElement(staticResourceDir);
                // SFDX modules name the resource by the MIME type's extension, looked up in Tika's
                // default registry.
                if (SfdxUtil.isSfdxModule(module)) {
                    String mimeExtension = null;
                    try {
                        final MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
                        final MimeType tikaMimeType = allTypes.forName(mimeType);
                        if (tikaMimeType != null) {
                            mimeExtension = tikaMimeType.getExtension();
                        }
                    } catch (MimeTypeException mte) {
                        // An unparseable MIME string only logs a warning, and the extension then
                        // falls back to .bin below.
                        IcExceptionUtil.LOG.warn("Failed to determine the file extension for MIME type " + mimeType + ": " + mte.getMessage());
                    }
                    // If Tika reports the extension .png for the chosen type, the file becomes
                    // name.png. A null or empty extension gives name.bin.
                    fileExtension = StringUtil.isNotEmpty(mimeExtension) ? mimeExtension : DEFAULT_MIME_TYPE_EXTENSION;
                }

                // For example, if the chosen MIME type maps to .zip in an SFDX module, the
                // resource is a directory named just staticResourceName. Outside SFDX the
                // extension stays .resource, so it is never a bundle there.
                final boolean isResourceBundle = SfdxUtil.isSfdxModule(module) && StringUtil.equals(ARCHIVE_TYPE_EXTENSION, fileExtension);
                final String staticResourceFilename = isResourceBundle ? staticResourceName : staticResourceName + fileExtension;
                String metaXmlFileName = staticResourceName + metaXmlFileExtension;
                String resourceDescription = newStaticResourceDialog.getDescription();
                // An empty description defaults to the resource name, so the template always gets
                // a value.
                if (StringUtil.isEmpty(resourceDescription)) {
                    resourceDescription = staticResourceName;
                }
                String cacheControl = newStaticResourceDialog.getCacheControl();
                Map<String, String> templateValues = new HashMap<String, String>();
                // The file template manager's default properties are copied first, so the three
                // keys put afterwards override any defaults with the same names.
                final Properties fileTemplateManagerDefaultProperties = IcFileTemplateUtil.getFileTemplateManager(project).getDefaultProperties();
                for (String propName : fileTemplateManagerDefaultProperties.stringPropertyNames()) {
                    templateValues.put(propName, fileTemplateManagerDefaultProperties.getProperty(propName));
                }
                templateValues.put("MIME_TYPE", mimeType);
                templateValues.put("DESCRIPTION", resourceDescription);
                templateValues.put("CACHE_CONTROL", cacheControl);
                // The metadata file is written before the resource exists. If resource creation
                // fails later, the catch below only reports the error, and this file is kept.
                IcFileTemplateUtil.createMetaXmlFile(project, staticResourceDir, metaXmlFileName, templateValues);

                try {
                    final VirtualFile virtualFile = staticResourceDir.getVirtualFile();
                    // VFS changes must run in a write action. ThrowableComputable lets the
                    // IOException reach the catch below.
                    VirtualFile staticResourceFile = ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<VirtualFile, IOException>() {
                        @Override
                        public VirtualFile compute() throws IOException {
                            final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(module);
                            // A missing builder becomes an IllegalStateException, which the
                            // generic catch shows as an error dialog.
                            if (builder == null) {
                                throw new IllegalStateException("Failed to find a builder for module '" + module.getName() + "'.");
                            }
                            return builder.runIgnoringFileCreationEvents(new ThrowableComputable<VirtualFile, IOException>() {
                                @Override
                                public VirtualFile compute() throws IOException {
                                    // The inner computable itself is passed as the requestor of
                                    // the VFS creation call.
                                    return isResourceBundle ? virtualFile.createChildDirectory(this, staticResourceFilename) : virtualFile.createChildData(this, staticResourceFilename);
                                }
                            });
                        }
                    });
                    if (staticResourceFile != null) {
                        // Both plain files and bundle directories are added to the metadata
                        // subscription, with false passed as the second argument.
                        MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).addToMetadataSubscription(Collections.singleton(staticResourceFile), false);
                        // Bundle directories skip content writing and are only selected in the
                        // view.
                        if (!staticResourceFile.isDirectory()) {
                            // insert file contents as a comment that is syntactically valid in the file's language
                            ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                                @Override
                                public Void compute() throws IOException {
                                    // The plain name is the final content when no usable comment
                                    // syntax is found and the file is not an archive.
                                    VfsUtil.saveText(staticResourceFile, staticResourceName);
                                    return null;
                                }
                            });
                            PsiFile psiFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                            if (psiFile != null) {
                                // The language's commenter is preferred. For custom file types
                                // without one, the file type's own commenter is tried.
                                Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(psiFile.getLanguage());
                                if (commenter == null) {
                                    final FileType fileType = psiFile.getFileType();
                                    if (fileType instanceof AbstractFileType) {
                                        commenter = ((AbstractFileType) fileType).getCommenter();
                                    }
                                }
                                if (commenter != null) {
                                    String lineCommentPrefix = commenter.getLineCommentPrefix();
                                    // A line comment is preferred. With a prefix of // and the
                                    // name logo, the content becomes "// logo".
                                    if (StringUtil.isNotEmpty(lineCommentPrefix)) {
                                        ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                                            @Override
                                            public Void compute() throws IOException {
                                                VfsUtil.saveText(staticResourceFile, lineCommentPrefix + " " + staticResourceName);
                                                return null;
                                            }
                                        });
                                        // The PSI file is looked up again after the rewrite, so
                                        // selection and deployment use the current one.
                                        psiFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                                    } else {
                                        String blockCommentPrefix = commenter.getBlockCommentPrefix();
                                        String blockCommentSuffix = commenter.getBlockCommentSuffix();
                                        if (StringUtil.isNotEmpty(blockCommentPrefix) && StringUtil.isNotEmpty(blockCommentSuffix)) {
                                            ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, IOException>() {
                                                @Override
                                                public Void compute() throws IOException {
                                                    VfsUtil.saveText(staticResourceFile, blockCommentPrefix + " " + staticResourceName + " " + blockCommentSuffix);
                                                    return null;
                                                }
                                            });
                                            psiFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                                        }
                                    }
                                } else {
                                    // With no commenter at all, archive-type files have their text
                                    // replaced by an empty zip so that they hold a valid archive.
                                    if (psiFile.getFileType() instanceof ArchiveFileType) {
                                        IcZipUtil.createEmptyZip(staticResourceFile);
                                        psiFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                                    }
                                }

                                // An effectively final copy is needed for capture by the Runnable.
                                // invokeLater defers deployment until after this action on the
                                // event thread.
                                final PsiFile deployedFile = psiFile;
                                ApplicationManager.getApplication().invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        IcFileTemplateUtil.deployCreatedFile(deployedFile);
                                    }
                                });
                            }
                            ideView.selectElement(psiFile);
                            // The new file opens in an editor with focus requested, whether or not
                            // a PSI file was found.
                            FileEditorManager.getInstance(project).openFile(staticResourceFile, true);
                        } else {
                            // Bundle directories are selected through their PSI directory, and
                            // only if one is found.
                            PsiDirectory staticResourceBundleDirectory = IcFileUtil.findDirectory(project, staticResourceFile);
                            if (staticResourceBundleDirectory != null) {
                                ideView.selectElement(staticResourceBundleDirectory);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Every exception from resource creation, including the missing-builder case,
                    // ends here as a dialog titled Error, and no created file is removed.
                    Messages.showErrorDialog(project, e.getMessage(), "Error");
                }
            }
        }
    }

}
