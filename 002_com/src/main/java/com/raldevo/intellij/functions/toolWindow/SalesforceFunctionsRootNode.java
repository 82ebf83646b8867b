/*
 * Builds the top of the functions tree for one project, storing the project as this node's user
 * object. On construction it fetches the project's functions once and adds one child group per
 * language that has any, in the fixed order Java, JavaScript, TypeScript, Python. A language with
 * no functions gets no group, so the tree never shows an empty group. Equality and hashing rest on
 * the project alone.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.SalesforceFunctions;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.intellij.openapi.project.Project;

import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the root node (e.g. the hidden group node) of all Salesforce functions.
 */
public class SalesforceFunctionsRootNode extends DefaultMutableTreeNode {

  /**
   * Creates a new {@link SalesforceFunctionsRootNode}.
   *
   * @param project The current {@link Project}.
   */
  public SalesforceFunctionsRootNode(@NotNull final Project project) {
    // The project must be stored first, because addFunctionNodes reads it back through getProject.
    super(project);
    addFunctionNodes();
  }

  /**
   * Gets the current {@link Project}.
   *
   * @return A {@link Project}.
   */
  @NotNull
  public Project getProject() {
    return (Project) getUserObject();
  }

  private void addFunctionNodes() {
    final SalesforceFunctions functions = SalesforceFunctionsUtil.getFunctions(getProject());

    if (!functions.getJavaFunctions().isEmpty()) {
      add(new SalesforceFunctionsNode(SalesforceFunctionLanguage.JAVA, functions.getJavaFunctions()));
    }

    if (!functions.getJavaScriptFunctions().isEmpty()) {
      add(new SalesforceFunctionsNode(SalesforceFunctionLanguage.JAVASCRIPT, functions.getJavaScriptFunctions()));
    }

    if (!functions.getTypeScriptFunctions().isEmpty()) {
      add(new SalesforceFunctionsNode(SalesforceFunctionLanguage.TYPESCRIPT, functions.getTypeScriptFunctions()));
    }

    if (!functions.getPythonFunctions().isEmpty()) {
      add(new SalesforceFunctionsNode(SalesforceFunctionLanguage.PYTHON, functions.getPythonFunctions()));
    }
  }

  /**
   * Two roots for the same project compare equal even when their children differ.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof SalesforceFunctionsRootNode
            && Objects.equals(this.getProject(), ((SalesforceFunctionsRootNode) o).getProject());
  }

  @Override
  public int hashCode() {
    return getProject().hashCode();
  }
}
