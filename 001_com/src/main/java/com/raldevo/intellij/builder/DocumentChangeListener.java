/*
 * Clears the builder's recorded build failures for a file as soon as its document is edited. Edits
 * are mapped back to their file through FileDocumentManager, and only files the builder reports as
 * its responsibility are affected.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

class DocumentChangeListener
    implements DocumentListener{
  final private ForceComBuilder builder;

  DocumentChangeListener(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public void beforeDocumentChange(DocumentEvent event){
    //not needed
  }

  @Override
  public void documentChanged(DocumentEvent event){
    @Nullable Document document = event.getDocument();

    if(document != null){
      FileDocumentManager documentManager = FileDocumentManager.getInstance();
      VirtualFile file = documentManager.getFile(document);
      if(file != null && this.builder.isResponsibleFor(file)){
        // A replacement with identical text, such as "abc" replaced by "abc", keeps the failures.
        // Any change in length or content clears them.
        if(event.getOldLength() != event.getNewLength() || !StringUtil.equals(event.getOldFragment(), event.getNewFragment())){
          this.builder.clearBuildFailures(file);
        }
      }
    }
  }
}
