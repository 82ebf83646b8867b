/*
 * Looks up the editor document for one virtual file through the given FileDocumentManager and
 * wraps the lookup as a ThrowableComputable.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.vfs.VirtualFile;

class DocumentComputable
    implements ThrowableComputable<Document, Exception>{
  final private FileDocumentManager documentManager;
  final private VirtualFile file;
  final private ForceComBuilder builder;

  DocumentComputable(ForceComBuilder builder, FileDocumentManager documentManager, VirtualFile file){
    this.builder = builder;
    this.documentManager = documentManager;
    this.file = file;
  }

  @Override
  public Document compute(){
    // getDocument returns null for files with no text document, such as directories or binary
    // files, so callers must handle a null result.
    return this.documentManager.getDocument(this.file);
  }
}
