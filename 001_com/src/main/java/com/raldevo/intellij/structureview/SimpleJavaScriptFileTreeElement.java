/*
 * Root structure-view element for a JavaScript file, built from a symbol table parsed from the
 * file's current text each time children are requested. Named functions and qualifying variables
 * are grouped by type name into SimpleJavaScriptTypeTreeElement nodes, one per distinct name. The
 * groups are sorted with the "<global>" group first. A file without a virtual file or symbol table
 * yields an empty list.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.raldevo.javascript.SimpleJavaScriptSymbolTable;
import com.raldevo.javascript.SimpleJavaScriptVariable;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptFileTreeElement extends PsiTreeElementBase<PsiFile> {

  // Sorts the "<global>" type before all other types
  private static final Comparator<StructureViewTreeElement> TYPE_TREE_ELEMENT_COMPARATOR = new Comparator<StructureViewTreeElement>() {
    // When both or neither are "<global>", StructureViewTreeElementComparator decides; for example
    // [Foo, <global>, Bar] puts <global> first, then Foo and Bar in that comparator's order.
    @Override public final int compare(final StructureViewTreeElement e1, final StructureViewTreeElement e2) {
      String p1 = e1.getPresentation().getPresentableText();
      String p2 = e2.getPresentation().getPresentableText();

      if ("<global>".equals(p1) && !"<global>".equals(p2)) {
        return -1;
      }
      if (!"<global>".equals(p1) && "<global>".equals(p2)) {
        return 1;
      }
      return StructureViewTreeElementComparator.INSTANCE.compare(e1, e2);
    }
  };

  public SimpleJavaScriptFileTreeElement(final @NotNull PsiFile file) {
    super(file);
  }

  @NotNull
  @Override
  public Collection<StructureViewTreeElement> getChildrenBase() {
    List<StructureViewTreeElement> treeItems = new LinkedList<StructureViewTreeElement>();
    PsiFile file = getElement();
    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
    if(virtualFile != null) {
      // The file's url and full PSI text are passed, so the table reflects unsaved edits; it is
      // rebuilt on every call and may be null, which leaves no children.
      SimpleJavaScriptSymbolTable symbolTable = SimpleJavaScriptSymbolTable.getSymbolTableForScript(virtualFile.getUrl(), 0, file.getText());
      if(symbolTable != null) {
        // LinkedSetBasedMultiMap collects the identifiers under each type name; the final sort
        // decides the order of the groups.
        MultiMap<String, SimpleJavaScriptIdentifier> members = new LinkedSetBasedMultiMap<String, SimpleJavaScriptIdentifier>();
        for(SimpleJavaScriptFunction jsFunction : symbolTable.getFunctions()) {
          // Anonymous functions are skipped because they have no name to show.
          if(!jsFunction.isAnonymousFunction()) {
            members.putValue(jsFunction.getTypeName(), jsFunction);
          }
        }
        for(SimpleJavaScriptVariable jsVariable : symbolTable.getVariables()) {
          String typeName = jsVariable.getTypeName();
          // Local variables without a type name are left out, while a global variable is kept
          // under whatever type name it has, even an empty one.
          if(jsVariable.isGlobal() || StringUtil.isNotEmpty(typeName)) {
            members.putValue(typeName, jsVariable);
          }
        }
        for(Map.Entry<String, Collection<SimpleJavaScriptIdentifier>> entry : members.entrySet()) {
          String typeName = entry.getKey();
          // Each group becomes one child node holding every identifier collected for that type
          // name.
          treeItems.add(new SimpleJavaScriptTypeTreeElement(file, typeName, entry.getValue()));
        }
      }
    }
    Collections.sort(treeItems, TYPE_TREE_ELEMENT_COMPARATOR);
    return treeItems;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    PsiFile file = getElement();
    // The node is labelled with the bare file name.
    return file.getName();
  }

}
