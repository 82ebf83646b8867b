/*
 * Every handler first asks the builder's shouldProcess whether to act, then checks whether the
 * file belongs to a static resource bundle or a Lightning bundle. Bundle content is rebuilt with
 * buildForSave; after a delete, the bundle directory is rebuilt instead. Moves, renames and
 * deletes also drop the workspace's recorded build success date, which is keyed by the upper-cased
 * source-root-relative path. Deleted files are added to the builder's shared deletedFilesByModule
 * map under its lock, and a delete pass is scheduled on the UI thread. Cancellation is swallowed,
 * and any other exception is reported through IcExceptionUtil.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reacts to file system events for files the builder handles, building bundles on create, move or
 * rename and queuing server deletes on delete. Saved changes are deployed by the save-all listener.
 */
class ForceComBuilderVfsListener
    implements VirtualFileListener{
  /**
   * Package-visible so that helper runnables such as ForceComBuilderDeleteRunnable can reach the
   * builder through this listener.
   */
  final ForceComBuilder builder;

  ForceComBuilderVfsListener(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public void fileCreated(@NotNull VirtualFileEvent event){
    // When shouldProcess returns false, the event is ignored completely, and no success date is
    // removed either.
    if(!this.builder.shouldProcess(event)) return;

    VirtualFile file = event.getFile();
    if(file.isDirectory()) return;

    // A new file outside any static resource or Lightning bundle triggers nothing here.
    if(StaticResourceBundleUtil.isStaticResourceBundleContent(file) ||
       LightningBundleUtil.isLightningBundleContent(this.builder.project, file)){
      try{
        this.builder.buildForSave(false, false, file);
      } catch(ProcessCanceledException e){
        // user canceled
      } catch(Exception e){
        IcExceptionUtil.handleError(this.builder.project, e);
      }
    }
  }

  @Override
  public void fileMoved(@NotNull VirtualFileMoveEvent event){
    if(!this.builder.shouldProcess(event)) return;

    VirtualFile file = event.getFile();
    // There is no directory check in this handler, so a moved directory is passed to buildForSave
    // whenever the bundle utilities accept it.
    if(StaticResourceBundleUtil.isStaticResourceBundleContent(file) ||
       LightningBundleUtil.isLightningBundleContent(this.builder.project, file)){
      try{
        this.builder.buildForSave(false, false, file);
      } catch(ProcessCanceledException e){
        // user canceled
      } catch(Exception e){
        IcExceptionUtil.handleError(this.builder.project, e);
      }
    }

    // remove the recorded build success date for the file
    String path = IcFileUtil.getSourceRootRelativePath(this.builder.project, file);
    // Keys are upper-cased, so "Foo/Bar.txt" and "foo/bar.TXT" both map to "FOO/BAR.TXT". An empty
    // or null path skips the removal.
    if(StringUtil.isNotEmpty(path)){
      this.builder.connection.workspace().removeBuildSuccessDate(path.toUpperCase());
    }
  }

  @Override
  public void propertyChanged(@NotNull VirtualFilePropertyEvent event){
    if(VirtualFile.PROP_NAME.equals(event.getPropertyName())){ //we only care about name changes
      if(!this.builder.shouldProcess(event)) return;

      VirtualFile file = event.getFile();
      // Renamed directories are not rebuilt, but their success date below is still dropped.
      if(!file.isDirectory() && (StaticResourceBundleUtil.isStaticResourceBundleContent(file) ||
                                 LightningBundleUtil.isLightningBundleContent(this.builder.project, file))){
        try{
          this.builder.buildForSave(false, false, file);
        } catch(ProcessCanceledException e){
          // user canceled
        } catch(Exception e){
          IcExceptionUtil.handleError(this.builder.project, e);
        }
      }

      // remove the recorded build success date for the file
      String path = IcFileUtil.getSourceRootRelativePath(this.builder.project, file);
      if(StringUtil.isNotEmpty(path)){
        this.builder.connection.workspace().removeBuildSuccessDate(path.toUpperCase());
      }
    }
  }

  @Override
  public void fileDeleted(@NotNull VirtualFileEvent event){
    if(!this.builder.shouldProcess(event)) return;

    VirtualFile file = event.getFile();
    // The static resource bundle is checked first, and a Lightning bundle is looked up only when
    // the file is not in a static resource bundle.
    @Nullable VirtualFile parent = StaticResourceBundleUtil.getStaticResourceBundleDirectory(file);
    if(parent == null){
      parent = LightningBundleUtil.getLightningBundleDirectory(this.builder.project, file);
    }

    // Deleting a file inside a bundle rebuilds that bundle. When the deleted file is the bundle
    // directory itself, no rebuild is tried, and the file is left to the delete queue below.
    if(parent != null && !Objects.equals(file, parent)){
      try{
        // refresh the bundle directory before rebuilding it
        VfsUtil.markDirtyAndRefresh(false, true, true, new VirtualFile[]{ parent });
        this.builder.buildForSave(false, false, parent);
      } catch(ProcessCanceledException ignored){
      } catch(Exception e){
        IcExceptionUtil.handleError(this.builder.project, e);
      }
    }

    // During a static resource conversion, deleted static resource directories and files and files
    // outside any bundle are not queued, but Lightning bundle directories still are.
    boolean isConverting = StaticResourceBundleUtil.isConverting();
    final boolean isStaticResourceDir = !isConverting && StaticResourceBundleUtil.isStaticResourceBundleDirectory(file);
    final boolean isStaticResourceFile = !isConverting && StaticResourceFileTypeDetector.isInstance(file);
    final boolean isLightningDir = LightningBundleUtil.isLightningBundleDirectory(this.builder.project, file);

    // A file inside a bundle that matches none of these tests is only rebuilt above and is not
    // queued for deletion.
    if(isStaticResourceDir || isStaticResourceFile || isLightningDir || (parent == null && !isConverting)){
      Module module = IcFileUtil.findModuleForFile(file, this.builder.project);
      // Files with no owning module are not queued.
      if(module != null){
        // The map is shared with the builder, so adding to it is done while holding the map's own
        // lock.
        synchronized(this.builder.deletedFilesByModule){
          this.builder.deletedFilesByModule.putValue(module, file);
        }
        // Each queued file schedules its own delete pass to run later on the UI thread, after this
        // handler returns.
        ApplicationManager.getApplication().invokeLater(this.builder::delete);
      }
    }

    // remove the recorded build success date for the file
    String path = IcFileUtil.getSourceRootRelativePath(this.builder.project, file);
    if(StringUtil.isNotEmpty(path)){
      this.builder.connection.workspace().removeBuildSuccessDate(path.toUpperCase());
    }
  }
}
