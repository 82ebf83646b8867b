/*
 * Saves all open work, then rebuilds the selected source files through the builder found for each.
 * Before the save, getForceSaveFiles groups every selected source file under its builder, leaving
 * out files whose documents still had unsaved edits. After saveAll, the groups are handed to their
 * builders in a later event-queue pass through invokeLater, and each builder receives its files as
 * a single array.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RaldeVoForceSaveAction extends AnAction {

  public RaldeVoForceSaveAction() {
  }

  public void update(AnActionEvent e) {
    AbstractRaldeVoAction.updateEnabledAndVisible(e);
  }

  public void actionPerformed(AnActionEvent e) {
    // The selection must be gathered before saveAll, because the unsaved-document exclusion only
    // has an effect while those documents are still unsaved.
    MultiMap forceSaveFiles = this.getForceSaveFiles(e);
    ApplicationManager.getApplication().saveAll();
    if(!forceSaveFiles.isEmpty()) {
      final Project project = e.getProject();
      // The builds are deferred with invokeLater, so they run only after the synchronous saveAll
      // has returned; the project is captured as final for use inside the runnable.
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        public void run() {
          for(Object entryObject : forceSaveFiles.entrySet()) {
            Map.Entry entry = (Map.Entry)entryObject;
            ForceComBuilder builder;
            Collection files;
            if(!ContainerUtil.isEmpty((Collection)(files = (Collection)entry.getValue()))) {
              // A failure in one builder is reported through handleError, and the loop then moves
              // on to the next builder's files.
              try {
                builder = (ForceComBuilder)entry.getKey();
                builder.buildForSave(false, true, (VirtualFile[])((VirtualFile[])files.toArray(new VirtualFile[files.size()])));
              } catch (Exception ex) {
                RaldeVoExceptionUtil.handleError(project, ex);
              }
            }
          }

        }
      });
    }

  }

  @NotNull
  private MultiMap<ForceComBuilder, VirtualFile> getForceSaveFiles(@NotNull AnActionEvent e) {
    // This explicit null check enforces the @NotNull contract by throwing IllegalArgumentException
    // that names the parameter.
    if(e == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter \'%s\' of %s.%s must not be null", new Object[]{"event", "com/raldevo/intellij/builder/RaldeVoForceSaveAction", "getForceSaveFiles"}));
    } else {
      // The keys are builders and the values are the files each builder will rebuild.
      MultiMap files = new LinkedSetBasedMultiMap();
      // Source files with unsaved changes are excluded from the selected files below
      HashSet docOpenFiles = new HashSet();
      Document[] docFiles;
      if((docFiles = FileDocumentManager.getInstance().getUnsavedDocuments()) != null && docFiles.length > 0) {
        Document[] documents = docFiles;
        int documentCount = docFiles.length;

        for(int i = 0; i < documentCount; i++) {
          Document document = documents[i];
          VirtualFile virtualFile;
          // A document is recorded only when it maps to a virtual file that is a source file.
          if((virtualFile = FileDocumentManager.getInstance().getFile(document)) != null && RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, false)) {
            docOpenFiles.add(virtualFile);
          }
        }
      }

      DataContext dataContext;
      VirtualFile[] selectedFiles;
      // A null selection array leaves the map empty, so the action only saves.
      if((selectedFiles = (VirtualFile[])PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext = e.getDataContext())) != null) {
        VirtualFile[] candidates = selectedFiles;
        int candidateCount = selectedFiles.length;

        for(int i = 0; i < candidateCount; i++) {
          VirtualFile selectedFile = candidates[i];
          ForceComBuilder builder;
          // The conditions short-circuit, so no builder is looked up for excluded files. For
          // example, if A and B are selected and B has unsaved edits, only A is added, under its
          // builder. A file with no builder is dropped without notice.
          if(!docOpenFiles.contains(selectedFile) && RaldeVoIndexUtil.getInstance().isSourceFile(selectedFile, false) && (builder = ForceComBuilderManager.getForceComBuilder(e.getProject(), selectedFile)) != null) {
            files.putValue(builder, selectedFile);
          }
        }
      }

      return files;
    }
  }

}
