/*
 * Gives a trigger the behaviour of a declaration and a declaration owner. It reports the fixed
 * type name "trigger", the TRIGGER identifier type and a trigger icon, has no annotations,
 * modifiers or expression type, and folds its body. Declarations inside the body reach callers by
 * two paths. getDescendantDeclarations returns the member declarations plus the declarations found
 * within statements. collectVisibleDeclarations hands over the members, then only the local
 * variables declared before the reference, and then continues to the enclosing owner. Each call
 * reads the body afresh, and when there is no body it contributes no declarations.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTriggerBody;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexTriggerDeclarationStub;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.ContainerUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

abstract public class ApexTriggerDeclarationMixin extends ApexDeclarationMixin<ApexTriggerDeclarationStub>
    implements ApexDeclarationOwner, ApexTriggerDeclaration, Foldable {

  public ApexTriggerDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  public ApexTriggerDeclarationMixin(ApexTriggerDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public String getDeclarationTypeName() {
    return "trigger";
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.TRIGGER;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    return null;
  }

  @Override
  public String getFullTypeName() {
    // The full type name is simply the trigger's own name, with nothing added to it.
    return getName();
  }

  /**
   * Triggers carry no annotations or modifiers, so there is no element to return for either.
   */
  @Override
  protected PsiElement getAnnotationsElement() {
    return null;
  }

  @Override
  protected PsiElement getModifiersElement() {
    return null;
  }

  @Override
  public Icon getElementIcon() {
    return RaldeVoIcons.APEX_TRIGGER_ICON;  
  }

  /**
   * Only the trigger body is folded, and getFoldableChildren adds no nested regions inside it.
   */
  @Override
  public PsiElement getFoldableElement() {
    return getTriggerBody();
  }

  @Override
  public PsiElement[] getFoldableChildren() {
    return NO_FOLDABLE_CHILDREN;
  }

  @Override
  public String getDeclarationOwnerName() {
    return getName();
  }

  /**
   * Gathers member declarations in a fixed order (classes, interfaces, enums, fields, properties,
   * methods) and returns an empty list when the trigger has no body.
   */
  private List<ApexDeclaration> getLocalBodyDeclarations() {
    List<ApexDeclaration> declarationList = new LinkedList<ApexDeclaration>();

    ApexTriggerBody triggerBody;

    if ((triggerBody = getTriggerBody()) != null) {
      ContainerUtil.addAllNotNull(declarationList, triggerBody.getClassDeclarationList());
      ContainerUtil.addAllNotNull(declarationList, triggerBody.getInterfaceDeclarationList());
      ContainerUtil.addAllNotNull(declarationList, triggerBody.getEnumDeclarationList());
      ContainerUtil.addAllNotNull(declarationList, triggerBody.getFieldDeclarationList());
      ContainerUtil.addAllNotNull(declarationList, triggerBody.getPropertyDeclarationList());
      ContainerUtil.addAllNotNull(declarationList, triggerBody.getMethodDeclarationList());
    }

    return declarationList;
  }

  /**
   * Declarations inside statements come from the shared code-block helper; it is not called when
   * the body is missing or holds no statements.
   */
  private List<ApexDeclaration> getStatementDeclarations() {
    List<ApexDeclaration> declarationList = new LinkedList<ApexDeclaration>();

    ApexTriggerBody triggerBody;
    List<ApexStatement> statementList;

    if ((triggerBody = getTriggerBody()) != null && !ContainerUtil.isEmpty(statementList = triggerBody.getStatementList())) {
      ContainerUtil.addAllNotNull(declarationList, ApexCodeBlockMixin.getDescendantDeclarations(statementList));
    }

    return declarationList;
  }

  @Override
  public List<? extends ApexDeclaration> getDescendantDeclarations() {
    // Members come first and statement-level declarations after them, so callers see that order.
    List<ApexDeclaration> descendantDeclarationList = new LinkedList<ApexDeclaration>();

    ContainerUtil.addAllNotNull(descendantDeclarationList, getLocalBodyDeclarations());
    ContainerUtil.addAllNotNull(descendantDeclarationList, getStatementDeclarations());

    return descendantDeclarationList;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector declarationCollector) {
    ApexTriggerBody triggerBody;
    List<ApexStatement> statementList;

    // Members are collected with no position check, so a reference anywhere in the trigger sees
    // all of them.
    declarationCollector.collect(getLocalBodyDeclarations());

    if ((triggerBody = getTriggerBody()) != null && !ContainerUtil.isEmpty(statementList = triggerBody.getStatementList())) {
      for (ApexStatement statement : statementList) {
        ApexLocalVariableDeclarationStatement localVariableStatement;
        ApexLocalVariableDeclaration localVariableDeclaration;
        List<ApexVariableDeclaration> variableDeclarationList;

        // Only top-level local variable declaration statements are examined here; all other
        // statements are skipped.
        if (statement instanceof ApexLocalVariableDeclarationStatement) localVariableStatement = (ApexLocalVariableDeclarationStatement) statement;
        else continue;

        variableDeclarationList = (localVariableDeclaration = localVariableStatement.getLocalVariableDeclaration()) != null ?
                                  localVariableDeclaration.getVariableDeclarationList() : null;

        if (variableDeclarationList == null) continue;

        for (ApexVariableDeclaration variableDeclaration : variableDeclarationList) {
          // A variable is collected only if it lies before the reference. For example, in "Integer
          // a = 1; foo(a); Integer b = 2;" a reference inside foo sees a but not b.
          if (declarationCollector.isBeforeReferenceElement(variableDeclaration)) declarationCollector.collect(variableDeclaration);
        }
      }
    }

    // Once the trigger's own scope is done, lookup continues outward through the declaration
    // owner.
    declarationCollector.collectVisibleDeclarations(getDeclarationOwner());
  }

}
