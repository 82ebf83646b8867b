/*
 * Orders merge entries by the path key the builder derives from each entry's file, so a sorted
 * list groups entries by that path.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Comparator;

class MergeInfoComparator
    implements Comparator<MergeInfo>{
  final private ForceComBuilder builder;

  MergeInfoComparator(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public int compare(MergeInfo left, MergeInfo right){
    VirtualFile leftFile = left.getFile();
    VirtualFile rightFile = right.getFile();

    String leftPath = this.builder.getPathForDate(leftFile);
    String rightPath = this.builder.getPathForDate(rightFile);

    // With ignoreCase true, "a/B.txt" and "A/b.TXT" compare as equal. A null path sorts before any
    // non-null path.
    return StringUtil.compare(leftPath, rightPath, true);
  }
}
