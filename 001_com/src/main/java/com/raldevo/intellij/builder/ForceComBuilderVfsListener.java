package com.raldevo.intellij.builder;

import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reacts to file system events for files the builder handles, building on change, create, move or
 * rename and queuing server deletes on delete.
 */
class ForceComBuilderVfsListener
    extends VirtualFileAdapter{
  final ForceComBuilder builder;

  ForceComBuilderVfsListener(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public void contentsChanged(@NotNull VirtualFileEvent event){
    // Content changes are ignored entirely while saveForDeploy is set.
    if(this.builder.saveForDeploy) return;

    VirtualFile file = event.getFile();
    // Changes to a package.xml file never trigger a build.
    if(this.builder.isResponsibleFor(file) && !ForceComBuilder.isPackageXmlFile(file)){
      // Changes found by a file system refresh come from outside the editor. They build only when
      // deploy-on-external-change is enabled. If the settings instance is null, they still build.
      if(event.isFromRefresh()){
        RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        if(settings != null && !settings.isDeployOnExternalChange()) return;
      }

      // During a save-all the file is queued for that action instead of being built here on its
      // own.
      if(RaldeVoSaveAllAction.isActive()){
        RaldeVoSaveAllAction.addPendingSaveFile(file);
      } else if(this.builder.isVisible(file)){
        try{
          this.builder.buildForSave(false, false, file);
        } catch(ProcessCanceledException e){
          // user canceled
        } catch(Exception e){
          RaldeVoExceptionUtil.handleError(this.builder.project, e);
        }
      }
    }
  }

  @Override
  public void fileCreated(@NotNull VirtualFileEvent event){
    if(!this.builder.shouldProcess(event)) return;

    VirtualFile file = event.getFile();
    // Directories are skipped. Only files inside a static resource or Lightning bundle build when
    // created.
    if(file.isDirectory()) return;

    if(StaticResourceBundleUtil.isStaticResourceBundleContent(file) ||
       LightningBundleUtil.isLightningBundleContent(file)){
      try{
        this.builder.buildForSave(false, false, file);
      } catch(ProcessCanceledException e){
        // user canceled
      } catch(Exception e){
        RaldeVoExceptionUtil.handleError(this.builder.project, e);
      }
    }
  }

  @Override
  public void fileMoved(@NotNull VirtualFileMoveEvent event){
    if(!this.builder.shouldProcess(event)) return;

    // Only bundle content rebuilds on a move, but the build success date is cleared for any file.
    VirtualFile file = event.getFile();
    if(StaticResourceBundleUtil.isStaticResourceBundleContent(file) ||
       LightningBundleUtil.isLightningBundleContent(file)){
      try{
        this.builder.buildForSave(false, false, file);
      } catch(ProcessCanceledException e){
        // user canceled
      } catch(Exception e){
        RaldeVoExceptionUtil.handleError(this.builder.project, e);
      }
    }

    // remove the recorded build success date for the file
    String path = builder.getPathForDate(file);
    if(StringUtil.isNotEmpty(path)){
      this.builder.connection.removeBuildSuccessDate(path);
    }
  }

  @Override
  public void propertyChanged(@NotNull VirtualFilePropertyEvent event){
    if(VirtualFile.PROP_NAME.equals(event.getPropertyName())){ //we only care about name changes
      // Directories are not rebuilt on rename, but their build success date is still cleared.
      if(!this.builder.shouldProcess(event)) return;

      VirtualFile file = event.getFile();
      if(!file.isDirectory() && (StaticResourceBundleUtil.isStaticResourceBundleContent(file) ||
                                 LightningBundleUtil.isLightningBundleContent(file))){
        try{
          this.builder.buildForSave(false, false, file);
        } catch(ProcessCanceledException e){
          // user canceled
        } catch(Exception e){
          RaldeVoExceptionUtil.handleError(this.builder.project, e);
        }
      }

      // remove the recorded build success date for the file
      String path = builder.getPathForDate(file);
      if(StringUtil.isNotEmpty(path)){
        this.builder.connection.removeBuildSuccessDate(path);
      }
    }
  }

  @Override
  public void fileDeleted(@NotNull VirtualFileEvent event){
    if(!this.builder.shouldProcess(event)) return;

    VirtualFile file = event.getFile();
    // The enclosing bundle directory is looked up as a static resource bundle first, then as a
    // Lightning bundle. It is null when the file is in neither.
    @Nullable VirtualFile parent = StaticResourceBundleUtil.getStaticResourceBundleDirectory(file);
    if(parent == null){
      parent = LightningBundleUtil.getLightningBundleDirectory(file);
    }

    // Deleting a file inside a bundle rebuilds the bundle. Deleting the bundle directory itself
    // does not.
    if(parent != null && !ObjectUtils.equals(file, parent)){
      try{
        // refresh the bundle directory before rebuilding it
        VfsUtil.markDirtyAndRefresh(false, true, true, new VirtualFile[]{ parent });
        this.builder.buildForSave(false, false, parent);
      } catch(ProcessCanceledException ignored){
      } catch(Exception e){
        RaldeVoExceptionUtil.handleError(this.builder.project, e);
      }
    }

    // While a static resource conversion is running, static resource deletes are not queued. Files
    // outside any bundle are not queued either.
    boolean isConverting = StaticResourceBundleUtil.isConverting();
    final boolean isStaticResourceDir = !isConverting && StaticResourceBundleUtil.isStaticResourceBundleDirectory(file);
    final boolean isStaticResourceFile = !isConverting && StaticResourceFileTypeDetector.isInstance(file);
    final boolean isLightningDir = LightningBundleUtil.isLightningDirectory(file);

    // A queued file is deleted later, on the application thread, after this event handler has
    // returned.
    if(isStaticResourceDir || isStaticResourceFile || isLightningDir || (parent == null && !isConverting)){
      this.builder.deletedFiles.add(file);
      ApplicationManager.getApplication().invokeLater(new ForceComBuilderDeleteRunnable(this));
    }

    // remove the recorded build success date for the file
    String path = builder.getPathForDate(file);
    if(StringUtil.isNotEmpty(path)){
      this.builder.connection.removeBuildSuccessDate(path);
    }
  }
}
