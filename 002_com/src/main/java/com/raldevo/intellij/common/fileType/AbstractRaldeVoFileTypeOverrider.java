package com.raldevo.intellij.common.fileType;

import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.impl.FileTypeOverrider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileContentsChangedAdapter;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.util.FileContentUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Collections;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Defines a {@link FileTypeOverrider} that listens for changes to {@code *-meta.xml} files and reparses
 * the supporting file whenever the metadata file changes, if the supporting file passes the specified test.
 */
public abstract class AbstractRaldeVoFileTypeOverrider implements FileTypeOverrider {

  /**
   * Constructs a file type override listener that refreshes the file type of supporting files when metadata files change,
   * if the specified supporting file tester returns true.
   *
   * @param instanceTester
   *     A tester that receives supporting file virtual files and returns true
   *     if this file type should treat them as its own; false otherwise
   */
  protected AbstractRaldeVoFileTypeOverrider(@NotNull final Predicate<VirtualFile> instanceTester) {
    // The connection is made on the application bus, so one subscription covers every project. It
    // is not kept or disconnected, so each constructed instance listens for the application's
    // lifetime.
    MessageBusConnection messageBusConnection = ApplicationManager.getApplication().getMessageBus().connect();
    // The adapter turns bulk VFS events into the per-file callbacks below.
    messageBusConnection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(new VirtualFileContentsChangedAdapter() {

      @Override
      protected void onFileChange(@NotNull final VirtualFile fileOrDirectory) {
        // Only a metadata file that belongs to a supporting file matters; every other change is
        // ignored.
        if (MetaXmlFileType.isSupportingMetaXmlFile(fileOrDirectory)) {
          // Reparse the supporting file itself since its type may have changed
          VirtualFile supporting = MetaXmlFileType.getMetadataFile(fileOrDirectory);
          // The tester limits reparsing to supporting files that this overrider's file type
          // claims.
          if (supporting != null && instanceTester.test(supporting)) {
            // A supporting file that belongs to no open project is skipped.
            Project relatedProject = IcFileUtil.findProjectForFile(supporting);
            if (relatedProject != null) {
              // The reparse makes the IDE decide the file type again. Passing true also reparses
              // the file if it is open in an editor.
              FileContentUtil.reparseFiles(relatedProject, Collections.singleton(supporting), true);
            }
          }
        }
      }

      // The type can only be decided from the new metadata content, so the before-change event is
      // ignored.
      @Override
      protected void onBeforeFileChange(@NotNull final VirtualFile fileOrDirectory) {
        // Nothing to do!
      }
    }));
  }
}
