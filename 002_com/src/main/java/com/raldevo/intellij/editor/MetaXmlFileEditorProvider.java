/*
 * Decides whether a file gets an extra editor tab for its companion meta.xml, and which file that
 * tab shows. A file the base check rejects still qualifies if it is a source file inside a
 * Lightning bundle whose markup file has a meta.xml. Acceptance then depends on the platform
 * listing any providers for the file; when it lists none and the meta.xml is not open, the user is
 * asked whether to open it.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class MetaXmlFileEditorProvider extends AbstractMetadataFileEditorProvider {
  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    // Fallback path: bundle content files borrow the meta.xml of their bundle's markup file.
    if (!super.accept(project, file)) {
      boolean flag = RaldeVoIndexUtil.getInstance().isSourceFile(file, false);
      if (!flag)
        return false;
      boolean metaXmlFileFlag = false;
      if (LightningBundleUtil.isLightningBundleContent(file)) {
        VirtualFile bundleMarkupFile = LightningBundleUtil.getLightningBundleMarkupFile(file);
        if (bundleMarkupFile != null) {
          VirtualFile metaXMLFile = MetaXmlFileType.getMetaXmlFile(bundleMarkupFile);
          metaXmlFileFlag = metaXMLFile != null;
        }
      }
      if (!metaXmlFileFlag)
        return false;
    }
    // The key combines editor type and file path, so checks on other files are not blocked.
    final String recursionKey = getEditorTypeId() + "::" + file.getPath();
    // getProviders asks every registered provider, this one included, to accept the file; on that
    // re-entrant call the guard returns null, which isEmpty counts as empty, so the inner call
    // returns false.
    FileEditorProvider[] recursionGuard = RecursionManager.doPreventingRecursion(recursionKey, true, () -> {
      FileEditorProvider[] byPsiElement = FileEditorProviderManager.getInstance().getProviders(project, file);
      if (ArrayUtil.isEmpty(byPsiElement)) {
        VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(file);
        if (metaXmlFile != null) {
          FileEditor[] editors = FileEditorManager.getInstance(project).getEditors(metaXmlFile);
          // Prompts only when no editor has the meta.xml open.
          if (ArrayUtil.isEmpty(editors)) {
            int i = Messages.showYesNoDialog(project,
                    "No editor is available for " + file.getName() + ".\nWould you like to open " + metaXmlFile.getName() + " ? ",
                    "Illuminated Cloud",
                    Messages.getQuestionIcon());
            if (i == Messages.YES) {
              FileEditorManager.getInstance(project).openFile(metaXmlFile, true);
            }
          }
        }
      }
      return byPsiElement;
    });
    return !ArrayUtil.isEmpty(recursionGuard);
  }

  @Override
  protected VirtualFile getFileForEditor(@NotNull Project project, @NotNull VirtualFile file) {
    VirtualFile result;
    // A meta.xml file is shown as itself; any other file maps to its companion meta.xml.
    if (MetaXmlFileType.isSupportingMetaXmlFile(file))
      result = file;
    else
      result = MetaXmlFileType.getMetaXmlFile(file);

    if (result == null) {
      if (LightningBundleUtil.isLightningBundleContent(file)) {
        VirtualFile bundleMarkupFile = LightningBundleUtil.getLightningBundleMarkupFile(file);
        if (bundleMarkupFile != null) {
          result = MetaXmlFileType.getMetaXmlFile(bundleMarkupFile);
        }
      }
    }

    return result;
  }

  @NotNull
  @Override
  public FileEditorPolicy getPolicy() {
    // Adds a tab after the default editor rather than replacing it.
    return FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR;
  }

}
