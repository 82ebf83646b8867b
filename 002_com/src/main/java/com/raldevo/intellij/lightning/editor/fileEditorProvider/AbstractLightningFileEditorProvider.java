/*
 * Decides whether a file inside a Lightning bundle opens in a tabbed editor instead of the default
 * editor, and builds that editor. `accept` runs a chain of guards: the license check, the
 * application setting, the call origin, bundle membership and location, the subclass's bundle
 * file, the Jest debugging state, and the content type. Any failed guard returns false.
 * `createEditor` repeats the bundle directory and bundle file lookups and opens a text editor on
 * the bundle file, not on the requested file. It then wraps that editor in `LightningTextEditor`.
 * Subclasses supply `getBundleFile`, and both methods depend on it returning the same file.
 */
package com.raldevo.intellij.lightning.editor.fileEditorProvider;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.common.editor.fileEditorProvider.RaldeVoTabbedEditorProvider;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.fileType.SvgFileType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.codeInsight.hint.ImplementationViewComponent;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XSourcePosition;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLightningFileEditorProvider extends RaldeVoTabbedEditorProvider {

    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile originalFile) {
        // The license check comes first, so a disabled product never reaches the bundle lookups
        // below.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // This application-wide flag is also switched off briefly by the SVG subclass while it
        // collects plain providers, and this check makes `accept` return false during that window.
        if (!RaldeVoApplicationSettings.getInstance().isUseTabbedEditorsForLightningBundleFiles()) {
            return false;
        }

        // Returns false when `IcExceptionUtil.invokedFrom` reports that the call comes from
        // `ImplementationViewComponent`, so that component gets the plain editor.
        if (IcExceptionUtil.invokedFrom(ImplementationViewComponent.class)) {
            return false;
        }

        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
        if (bundleDirectory == null) {
            return false;
        }

        if (!LightningBundleUtil.isLightningBundleContent(project, file)) {
            return false;
        }

        // A file must sit directly in the bundle directory unless `isTest` says it is a test file.
        // For example, `bundle/sub/foo.js` is rejected, but a test file in a subfolder is still
        // accepted.
        if (!Objects.equals(bundleDirectory, file.getParent()) && !LightningWebComponentsUtil.isTest(file)) {
            return false;
        }

        // A null bundle file means this provider does not apply. `createEditor` throws for the
        // same case, so this check must stay in step with it.
        if (getBundleFile(project, bundleDirectory) == null) {
            return false;
        }

        LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, bundleDirectory);

        // do not display tabbed editors when debugging Jest tests
        if (bundleType == LightningBundleType.LWC) {
            XDebuggerManager debuggerManager = XDebuggerManager.getInstance(project);
            // Each step tolerates null, so a project with no active debug session simply skips the
            // Jest check.
            XDebugSession session = (debuggerManager == null) ? null : debuggerManager.getCurrentSession();
            RunProfile runProfile = (session == null) ? null : session.getRunProfile();
            // do not show the tabbed editor if currently running Jest tests and the current position is in a file that is inside this bundle directory
            if (runProfile != null && "JestRunConfiguration".equals(runProfile.getClass().getSimpleName())) {
                XSourcePosition sourcePosition = session.getCurrentPosition();
                VirtualFile currentFile = (sourcePosition == null) ? null : sourcePosition.getFile();
                // With strict set to true, the paused position must be strictly below the bundle
                // directory, not the directory itself.
                if (VfsUtil.isAncestor(bundleDirectory, currentFile, true)) {
                    return false;
                }
            }
        }

        // don't display tabbed editors for Aura bundle files that aren't known content files (like Foo.txt)
        if (bundleType == LightningBundleType.AURA && AuraBundleContentType.forFile(project, file) == null) {
            return false;
        }

        FileType fileType = file.getFileType();
        // don't display tabbed editors for LWC content files like Foo.json
        if (bundleType == LightningBundleType.LWC) {
            // This acts as an allow-list: only HTML, JavaScript, CSS, SVG and UTAM files are
            // accepted, and a null file type is rejected outright.
            if (fileType == null
                    || (!Objects.equals(HtmlFileType.INSTANCE, fileType)
                    && !IcJavaScriptUtil.isJavaScriptFile(file)
                    && !IcCssUtil.isCssFile(file)
                    && !SvgFileType.isInstance(file)
                    && !LightningWebComponentsUtil.isUtamFile(file))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public @NotNull FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
        // These are the same lookups `accept` made. Reaching either throw means `createEditor` was
        // called for a file that `accept` would have rejected.
        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
        if (bundleDirectory == null) {
            throw new IllegalStateException(
                    getClass().getSimpleName() +
                        ": Failed to find a bundle directory for project '" + project.getName() + "', file '" + file.getPath() + "'."
            );
        }

        VirtualFile bundleFile = getBundleFile(project, bundleDirectory);
        if (bundleFile == null) {
            throw new IllegalStateException(
                    getClass().getSimpleName() +
                            ": Failed to find a bundle file for project '" + project.getName() + "', file '" + file.getPath() + "', bundle directory '" + bundleDirectory.getPath() + "'."
            );
        }

        // The editor is built on the bundle file. The cast relies on `TextEditorProvider`
        // returning a `TextEditor`.
        TextEditor textEditor = (TextEditor) TextEditorProvider.getInstance().createEditor(project, bundleFile);
        // The project is the parent disposable, so this inner editor is disposed when the project
        // closes.
        Disposer.register(project, textEditor);

        // display the editor tab that corresponds to the currently edited file
        if (!MetaXmlFileType.isSupportingMetaXmlFile(file) && Objects.equals(file, bundleFile)) {
            ApplicationManager.getApplication().invokeLater(() -> FileEditorManager.getInstance(project).setSelectedEditor(file, getEditorTypeId()));
        }

        // The wrapper is also registered with the project, so it is disposed together with the
        // inner editor.
        LightningTextEditor lightningTextEditor = new LightningTextEditor(textEditor);
        Disposer.register(project, lightningTextEditor);
        return lightningTextEditor;
    }

    @NotNull
    @Override
    public FileEditorPolicy getPolicy() {
        // `HIDE_DEFAULT_EDITOR` means the tabbed editor replaces the platform's default editor
        // instead of appearing beside it.
        return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
    }

    /**
     * Returns the bundle file that the tabbed editor opens, or null when this provider does not
     * handle the bundle.
     */
    protected abstract @Nullable VirtualFile getBundleFile(@NotNull Project project, @NotNull VirtualFile bundleDirectory);

}
