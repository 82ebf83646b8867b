/*
 * Asks the IDE code analyzer to re-highlight a set of files. Each file that is still valid is
 * resolved to its PSI file through the project's PsiManager, and analysis is restarted for that
 * PSI file.
 */
package com.raldevo.intellij.builder;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

class DaemonRestartRunnable implements Runnable{
  final private VirtualFile[] virtualFiles;
  final private ForceComBuilder builder;

  DaemonRestartRunnable(ForceComBuilder builder, VirtualFile[] virtualFiles){
    this.builder = builder;
    this.virtualFiles = virtualFiles;
  }

  @Override
  public void run(){
    DaemonCodeAnalyzer analyzer = DaemonCodeAnalyzer.getInstance(this.builder.project);
    PsiManager psiManager = PsiManager.getInstance(this.builder.project);
    for(VirtualFile file : this.virtualFiles){
      // Files deleted since the array was built are skipped. Files that resolve to no PSI file are
      // also skipped.
      if(file.isValid()){
        PsiFile psiFile = psiManager.findFile(file);
        if(psiFile != null){
          analyzer.restart(psiFile);
        }
      }
    }
  }
}
