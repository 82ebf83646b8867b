package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a group of Salesforce functions as a {@link DefaultMutableTreeNode}.
 */
public class SalesforceFunctionsNode extends DefaultMutableTreeNode {

  private final List<SalesforceFunction> functions;

  /**
   * Creates a new {@link SalesforceFunctionsNode}.
   *
   * @param language  A {@link SalesforceFunctionLanguage} object.
   * @param functions A {@link List<SalesforceFunction>} object.
   */
  public SalesforceFunctionsNode(@NotNull final SalesforceFunctionLanguage language, @NotNull final List<SalesforceFunction> functions) {
    super(language);
    // Sorts a copy so the caller's list is left untouched. Children are added in case-sensitive
    // name order.
    this.functions = new ArrayList<>(functions);
    this.functions.sort((function1, function2) -> StringUtil.compare(function1.getName(), function2.getName(), false));
    for (SalesforceFunction function : this.functions) {
      add(new SalesforceFunctionNode(function));
    }
  }

  /**
   * Gets the function language for this node.
   *
   * @return A {@link SalesforceFunctionLanguage} object.
   */
  @NotNull
  public SalesforceFunctionLanguage getLanguage() {
    // The user object is always the language passed to the constructor.
    return (SalesforceFunctionLanguage) getUserObject();
  }

  /**
   * Equality and hash use only the language. Two groups for the same language are equal even if
   * their functions differ.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof SalesforceFunctionsNode
            && Objects.equals(this.getLanguage(), ((SalesforceFunctionsNode) o).getLanguage());
  }

  @Override
  public int hashCode() {
    return getLanguage().hashCode();
  }

  @Override
  public String toString() {
    return "SalesforceFunctionNode{language=" + getLanguage().getName() + "}";
  }
}
