package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Provides an editor for the metadata file itself, also when opened via its meta.xml file, in place of the default editor.
 */
public class MetadataFileEditorProvider extends AbstractMetadataFileEditorProvider {
  @Override
  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    if (!super.accept(project, file)) {
      return false;
    }
    //Lightning bundle content files are not accepted here
    if (LightningBundleUtil.isLightningBundleContent(file))
      return false;
    // Only files the plain text editor can open are accepted.
    TextEditorProvider instance = TextEditorProvider.getInstance();
    return instance.accept(project, file);
  }

  /**
   * A meta.xml maps back to the metadata file it describes; any other file is edited as is.
   */
  @Override
  protected VirtualFile getFileForEditor(@NotNull Project project, @NotNull VirtualFile file) {
    VirtualFile result;
    if (MetaXmlFileType.isSupportingMetaXmlFile(file))
      result = MetaXmlFileType.getMetadataFile(file);
    else
      result = file;
    return result;
  }

  /**
   * Hides the platform's default editor tab for accepted files.
   */
  @NotNull
  @Override
  public FileEditorPolicy getPolicy() {
    return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
  }

}
