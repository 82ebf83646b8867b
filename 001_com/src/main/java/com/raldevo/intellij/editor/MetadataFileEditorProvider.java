/*
 * Supplies the metadata editor for files the parent provider accepts, except Lightning bundle
 * content, sending supporting meta XML files to their metadata file and hiding the platform's
 * default editor.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetadataFileEditorProvider extends AbstractMetadataFileEditorProvider {

  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return super.accept(project, file) &&
           !LightningBundleUtil.isLightningBundleContent(project, file);
  }

  @Nullable
  @Override
  protected VirtualFile getFileForEditor(@NotNull Project project, @NotNull VirtualFile file) {
    // A file that MetaXmlFileType treats as a supporting meta XML file is edited through the
    // metadata file it maps to; any other file is edited as itself.
    return MetaXmlFileType.isSupportingMetaXmlFile(file) ? MetaXmlFileType.getMetadataFile(file) : file;
  }

  @NotNull
  @Override
  public FileEditorPolicy getPolicy() {
    return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
  }
}
