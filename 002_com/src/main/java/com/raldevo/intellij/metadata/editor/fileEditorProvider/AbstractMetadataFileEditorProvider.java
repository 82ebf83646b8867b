/*
 * Decides whether a metadata file and its companion meta XML file open in a tabbed editor, and
 * builds the tab's editor. accept resolves the pair (meta XML file plus metadata file, with a
 * fallback for Lightning bundle content), then checks whether another provider can already edit
 * the metadata file. createEditor asks the subclass for the file to show, then wraps a plain text
 * editor or delegates to another provider. Provider lookups go through a recursion guard because
 * providers query one another while deciding acceptance.
 */
package com.raldevo.intellij.metadata.editor.fileEditorProvider;

import com.raldevo.intellij.apex.inspection.largeFile.ApexLargeFileAnnotator;
import com.raldevo.intellij.common.editor.fileEditorProvider.RaldeVoTabbedEditorProvider;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.ContentAssetFileTypeDetector;
import com.raldevo.intellij.metadata.fileType.DocumentFileTypeDetector;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.codeInsight.hint.ImplementationViewComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractMetadataFileEditorProvider extends RaldeVoTabbedEditorProvider {

    private static final Logger LOG = Logger.getInstance(AbstractMetadataFileEditorProvider.class);

    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile originalVirtualFile) {
        // Every early false leaves the file to the IDE's other editors: a disabled product, tabbed
        // meta XML editors turned off, or a call coming from the implementation popup.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (!RaldeVoApplicationSettings.getInstance().isUseTabbedEditorsForMetaXmlFiles()) {
            return false;
        }

        if (IcExceptionUtil.invokedFrom(ImplementationViewComponent.class)) {
            return false;
        }

        // A meta XML file is used as is; any other file is mapped to its meta XML companion, and
        // from that to the metadata file.
        VirtualFile metaXmlFile = MetaXmlFileType.isSupportingMetaXmlFile(file) ? file : MetaXmlFileType.getMetaXmlFile(project, file);
        VirtualFile metadataFile = metaXmlFile != null ? MetaXmlFileType.getMetadataFile(metaXmlFile) : null;

        // Lightning bundle content with no direct meta XML companion is handled here only while
        // the tabbed bundle editors are off. The file itself becomes the metadata file, and the
        // meta XML file is looked up through the bundle's primary file.
        if (metaXmlFile == null
                && metadataFile == null
                && !RaldeVoApplicationSettings.getInstance().isUseTabbedEditorsForLightningBundleFiles()
                && LightningBundleUtil.isLightningBundleContent(project, file)) {
            metadataFile = file;
            metaXmlFile = MetaXmlFileType.getMetaXmlFile(project, LightningBundleUtil.getLightningBundlePrimaryFile(project, file));
        }

        if (metaXmlFile == null || metadataFile == null || metadataFile.isDirectory()) {
            return false;
        }

        // Large Apex files are rejected so that no extra editor is created for them.
        if (ApexLargeFileAnnotator.isLargeApexFile(project, metadataFile)) {
            return false;
        }

        // MetaXmlFileEditorProvider and its subclasses are excluded, so this check asks only
        // whether some other editor could handle the metadata file.
        final FileEditorProvider metadataFileEditorProvider = getMetadataFileEditorProvider(
                project, metadataFile, originalVirtualFile, MetaXmlFileEditorProvider.class);

        if (metadataFileEditorProvider == null) {
            return false;
        }

        // The meta XML provider accepts whenever such an editor exists. Other subclasses accept
        // only if that editor is the plain text editor, or if the original file is meta XML for a
        // content asset, document or static resource.
        return this instanceof MetaXmlFileEditorProvider
                || metadataFileEditorProvider instanceof TextEditorProvider
                || (MetaXmlFileType.isSupportingMetaXmlFile(originalVirtualFile)
                    && (ContentAssetFileTypeDetector.isInstance(metadataFile)
                            || DocumentFileTypeDetector.isInstance(metadataFile)
                            || StaticResourceFileTypeDetector.isInstance(metadataFile)));
    }

    @Nullable
    private FileEditorProvider getMetadataFileEditorProvider(
            @NotNull Project project,
            @NotNull VirtualFile metadataFile,
            @NotNull VirtualFile originalVirtualFile,
            @Nullable Class<? extends FileEditorProvider> classToExclude) {
        // The key combines the editor type id and the file path, so only re-entrant lookups for
        // the same provider and file are blocked. A blocked lookup yields null, which callers
        // treat as no provider.
        return RecursionManager.doPreventingRecursion(getEditorTypeId() + ".getMetadataFileEditorProvider(" + metadataFile.getPath() + ")", true, () -> {
            FileEditorProvider result = null;
            List<FileEditorProvider> providers = new LinkedList<>();
            ContainerUtil.addAllNotNull(providers, getFileEditorProviders(project, metadataFile));

            if (classToExclude != null) {
                // Removes every provider whose class is the excluded class or a subclass of it.
                providers.removeIf(provider -> classToExclude.isAssignableFrom(provider.getClass()));
            }

            for (FileEditorProvider provider : providers) {
                // The first accepting provider wins, in the order returned by
                // getFileEditorProviders. Tabbed providers are asked with the original file first;
                // if they refuse, the two-argument accept is also tried.
                if ((provider instanceof RaldeVoTabbedEditorProvider
                        && ((RaldeVoTabbedEditorProvider)provider).accept(project, metadataFile, originalVirtualFile))
                        || provider.accept(project, metadataFile)) {
                    result = provider;
                    break;
                }
            }

            return result;
        });
    }

    @Nullable
    protected abstract VirtualFile getFileForEditor(@NotNull Project project, @NotNull VirtualFile file);

    @Override
    public @NotNull FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile inputFile) {
        FileEditor editor = null;
        final VirtualFile fileForEditor = getFileForEditor(project, inputFile);

        if (fileForEditor != null) {
            if (!ApplicationManager.getApplication().isDispatchThread()) {
                // Log a warning when not invoked on the EDT
                LOG.warn("The error below is a result of https://youtrack.jetbrains.com/issue/IDEA-327770 where createEditor() is not invoked properly on the EDT.");
            }

            final TextEditorProvider textEditorProvider = TextEditorProvider.getInstance();
            if (textEditorProvider.accept(project, fileForEditor)) {
                // The text editor is wrapped so that its tab is labelled "Metadata" or "Source"
                // instead of the default text label.
                TextEditor textEditor = (TextEditor) textEditorProvider.createEditor(project, fileForEditor);
                editor = new MetadataFileTextEditor(textEditor);

                // Registering with the project disposes the editor when the project closes, if it
                // has not been disposed earlier.
                Disposer.register(project, editor);
            } else {
                // Every AbstractMetadataFileEditorProvider is excluded here, so this provider
                // cannot pick itself or a sibling and nest tabbed editors.
                final FileEditorProvider metadataFileEditorProvider = getMetadataFileEditorProvider(
                        project, fileForEditor, inputFile, AbstractMetadataFileEditorProvider.class);

                if (metadataFileEditorProvider != null) {
                    editor = metadataFileEditorProvider.createEditor(project, fileForEditor);
                    Disposer.register(project, editor);
                }
            }
        }

        // When the editor shows the input file itself, this tab is selected later on the UI
        // thread, after the editor manager has finished opening the file.
        if (Objects.equals(inputFile, fileForEditor)) {
            ApplicationManager.getApplication().invokeLater(() -> FileEditorManager.getInstance(project).setSelectedEditor(inputFile, getEditorTypeId()));
        }

        return editor;
    }
}
