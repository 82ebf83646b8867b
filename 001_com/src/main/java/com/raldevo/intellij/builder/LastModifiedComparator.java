/*
 * Orders virtual files by the modification time of their local files.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator
    implements Comparator<VirtualFile>{
  final private ForceComBuilder builder;

  LastModifiedComparator(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public int compare(VirtualFile left, VirtualFile right){
    // Example: for modification times 100 and 200, the file at 200 sorts first. A missing file
    // reports lastModified 0, so it sorts last.
    File leftFile = VfsUtil.virtualToIoFile(left);
    File rightFile = VfsUtil.virtualToIoFile(right);
    // newest first
    return Long.compare(rightFile.lastModified(), leftFile.lastModified());
  }
}
