/*
 * Structure view model for an Apex source file, rooted at the tree element that the file creates
 * for itself. It adds an inherited-members node provider to the base providers and reports every
 * element as neither always expandable nor always a leaf, so expansion follows each element's
 * actual children.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.NodeProvider;

import java.util.Collection;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public class ApexStructureViewModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {

  public ApexStructureViewModel(@NotNull ApexSourceFile apexSourceFile) {
    super(apexSourceFile, apexSourceFile.createStructureViewTreeElement());
  }

  @Override
  public boolean isAlwaysShowsPlus(final StructureViewTreeElement treeElement) {
    return false;
  }

  @Override
  public boolean isAlwaysLeaf(final StructureViewTreeElement treeElement) {
    return false;
  }

  @NotNull
  @Override
  public Collection<NodeProvider> getNodeProviders() {
    // The base providers are copied into a new list, so adding the provider leaves the base
    // class's collection unchanged.
    Collection<NodeProvider> nodeProviders = new LinkedList<NodeProvider>(super.getNodeProviders());
    nodeProviders.add(new ApexInheritedMembersNodeProvider());
    return nodeProviders;
  }
}
