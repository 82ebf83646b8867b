/*
 * Orders package type entries by type name, ignoring case. For example, ApexClass sorts before
 * apexPage, which sorts before CustomObject.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.Comparator;

class PackageTypeMembersComparator
    implements Comparator<PackageTypeMembers>{
  final private ForceComBuilder builder;

  PackageTypeMembersComparator(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public int compare(PackageTypeMembers left, PackageTypeMembers right){
    return StringUtil.compare(left.getName(), right.getName(), true);
  }
}
