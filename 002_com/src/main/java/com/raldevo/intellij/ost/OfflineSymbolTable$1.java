/*
 * Collects the names of types defined locally in one module into the caller's localTypeNames list.
 * The walk covers every source root and records Apex class files. For each object metadata file it
 * adds the type names that offlineSymbolTable.getObjectTypeNames derives using officialNamespace.
 * Object names are added during the walk, and class names only afterwards from each file's
 * top-level declaration, so object names come first. When sobjectsOnly is set, Apex sources are
 * not collected and only object metadata adds names.
 */
package com.raldevo.intellij.ost;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class OfflineSymbolTable$1 implements Runnable {
   final Module module;
   final boolean sobjectsOnly;
   final Project project;
   final String officialNamespace;
   final List localTypeNames;
   final OfflineSymbolTable offlineSymbolTable;

   /**
    * localTypeNames is the caller's list and is changed in place, so the caller reads the results
    * from it after run.
    */
   OfflineSymbolTable$1(OfflineSymbolTable offlineSymbolTable, Module module, boolean sobjectsOnly, Project project, String officialNamespace, List localTypeNames) {
      this.offlineSymbolTable = offlineSymbolTable;
      this.module = module;
      this.sobjectsOnly = sobjectsOnly;
      this.project = project;
      this.officialNamespace = officialNamespace;
      this.localTypeNames = localTypeNames;
   }

   @Override
   public void run() {
      Set<ApexClassFile> apexClassFiles = new LinkedHashSet<>();
      // Passing true includes test source roots as well as production ones.
      VirtualFile[] sourceRoots = ModuleRootManager.getInstance(this.module).getSourceRoots(true);

      for (VirtualFile file : sourceRoots) {
         VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor<Object>() {
            @Override
            public boolean visitFile(@NotNull VirtualFile virtualFile) {
               if (!virtualFile.isDirectory()) {
                  FileType type = virtualFile.getFileType();
                  // An Apex source file that does not resolve to an ApexClassFile is skipped and
                  // is never checked as object metadata.
                  if (!sobjectsOnly && ApexSourceFileType.isInstance(type)) {
                     PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
                     if (file instanceof ApexClassFile) {
                        ApexClassFile apexClassFile = (ApexClassFile)file;
                        apexClassFiles.add(apexClassFile);
                     }
                  } else if (SobjectFileType.isInstance(project, virtualFile)) {
                     List typeNames = offlineSymbolTable.getObjectTypeNames(project, virtualFile, officialNamespace);
                     if (OfflineSymbolTable.TRACE.isDebugEnabled()) {
                        OfflineSymbolTable.TRACE.debug("Found .object file " + virtualFile.getName() + ". Adding local object type names [" + StringUtil.join(typeNames, ", ") + "].");
                     }

                     localTypeNames.addAll(typeNames);
                  }
               }

               // The inherited visitFile result lets the walk descend into directories.
               return super.visitFile(virtualFile);
            }
         });
      }

      // The LinkedHashSet keeps discovery order and holds each PSI file once; a file with no
      // top-level declaration adds no name, and names are not deduplicated.
      for (ApexClassFile apexClassFile : apexClassFiles) {
         ApexDeclaration classDeclaration = apexClassFile.getTopLevelDeclaration();
         if (classDeclaration != null) {
            this.localTypeNames.add(classDeclaration.getName());
         }
      }

   }
}
