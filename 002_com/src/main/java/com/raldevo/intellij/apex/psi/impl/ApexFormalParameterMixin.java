/*
 * Implements an Apex method or constructor parameter as a stub-backed declaration that is local,
 * private and typed as a variable, with its type text and expression type taken from its type
 * child. Its delete removes the parameter and its neighbouring comma, then the argument at the
 * same index in each call site found through ApexDeclarationReference, then the matching @param
 * block in the enclosing ApexDoc comment. Call sites and the index are gathered before the
 * parameter leaves the tree, because both depend on it. getUseScope adds that ApexDoc comment to
 * the search scope so that @param mentions are reached by reference searches.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.stub.ApexFormalParameterStub;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexFormalParameterMixin
    extends ApexDeclarationMixin<ApexFormalParameterStub> implements ApexFormalParameter {

  public ApexFormalParameterMixin(@NotNull ASTNode node) {
    super(node);
  }

  public ApexFormalParameterMixin(ApexFormalParameterStub stub, IStubElementType stubType) {
    super(stub, stubType);
  }

  @Override
  public boolean isMemberDeclaration() {
    return false;
  }

  @Override
  public boolean isLocalDeclaration() {
    return true;
  }

  @Override
  public String getDeclarationTypeName() {
    return "parameter";
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.VARIABLE;
  }

  @Override
  public String getRawType() {
    ApexType type = getType();
    // Returns the type exactly as written in source, or null when the parameter has no type child.
    return type != null ? type.getText() : null;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    ApexType type = getType();
    // Resolves the type with this parameter as context, and gives null when no type child exists.
    return type != null ? type.getExpressionType(this) : null;
  }

  @Override
  public PsiElement getAnnotationsElement() {
    return null;
  }

  @Override
  public PsiElement getModifiersElement() {
    // Parameter modifiers sit in a variable-modifiers child; parameters carry no annotation
    // element, so getAnnotationsElement answers null.
    return getVariableModifiers();
  }

  @Override
  protected int setElementIconFlags(int flags) {
    // Final parameters get the final icon decoration
    if (hasModifier(FINAL)) {
      flags |= 0x400;
    }
    return flags;
  }

  @Override
  public Icon getElementIcon() {
    return AllIcons.Nodes.Parameter;
  }

  @Override
  public void delete() {

    // Stays -1 if this parameter is not found in its parent list, and that value later stops both
    // comma and argument removal.
    int parameterPosition = -1;
    ApexFormalParameters parameters = IcPsiUtil.getParentOfType(this, ApexFormalParameters.class);
    // With no enclosing parameter list, or an empty one, delete returns without removing anything.
    if(parameters == null) return;

    List<ApexFormalParameter> parametersList = parameters.getFormalParameterList();
    if (ContainerUtil.isEmpty(parametersList)) return;

    // Get references to the parent invokable declaration
    Set<PsiReference> references = new HashSet<>();
    final ApexInvokableDeclaration invokableDeclaration = IcPsiUtil.getParentOfType(this, ApexInvokableDeclaration.class);
    if(invokableDeclaration != null) {
      // The search runs before any edit, so call sites are resolved against the unchanged
      // signature; the set keeps them until after the parameter is gone.
      ContainerUtil.addAllNotNull(references, ReferencesSearch.search(invokableDeclaration, invokableDeclaration.getUseScope()).findAll());
    }

    // Keep track of the parameter position and name
    final String parameterName = getName();
    // Identity in the list gives the index that call arguments must match, e.g. b in (a, b, c) has
    // position 1.
    for(int i = 0, iLength = parametersList.size(); i < iLength; i++) {

      if (Comparing.equal(this, parametersList.get(i))) {

        parameterPosition = i;

        break;
      }
    }

    // Find the comma element that precedes (or follows for first parameter)
    if (parameterPosition > -1) {

      // For (a, b, c), deleting b removes the comma before it, leaving (a, c); deleting a at
      // position 0 removes the comma after it, leaving (b, c). A lone parameter has no comma
      // beside it, so only the element goes.
      PsiElement commaElement = parameterPosition == 0 ?
          IcPsiUtil.getNextNonWhitespaceSibling(this) :
          IcPsiUtil.getPreviousNonWhitespaceSibling(this);

      if (commaElement != null && IcPsiUtil.getElementType(commaElement) == ApexTypes.COMMA) {
        commaElement.delete();
      }
    }

    // Delete the parameter
    super.delete();

    // Delete the arguments in the caller methods
    deleteInvocationArgs(references, parameterPosition);

    // Delete the matching @param from the ApexDoc
    deleteApexDocParam(invokableDeclaration, parameterName);
  }

  /**
   * Removes the argument at the deleted parameter's index from each collected call site, using the
   * same comma rule as for the parameter itself.
   */
  private void deleteInvocationArgs(@NotNull Set<PsiReference> invokableReferences, int position) {

    // Nothing to do without references or a known position
    if (ContainerUtil.isEmpty(invokableReferences) || position == -1) return;

    for (PsiReference reference : invokableReferences) {

      // Only works for now with references that are of ApexDeclarationReference
      if (!(reference instanceof ApexDeclarationReference))
        continue;

      // The reference element is either a new expression, which carries its own selectors, or a
      // name inside a simple reference expression whose selectors hold the call's argument list.
      PsiElement referenceElement = ((ApexDeclarationReference) reference).getElement();
      ApexArgument argument = null;

      // Find the invocation arguments, either from the new expression or from the enclosing
      // simple reference expression
      ApexArguments apexArguments;
      if (referenceElement instanceof ApexNewExpression) {
          final ApexSelectors selectors = ((ApexNewExpression) referenceElement).getSelectors();
          final ApexInvocationSelector selector = (selectors != null) ? selectors.getInvocationSelector() : null;
          apexArguments = (selector != null) ? selector.getArguments() : null;
      }
      else {
          final ApexSimpleRefExpression refExpression = IcPsiUtil.getParentOfType(referenceElement, ApexSimpleRefExpression.class, false);
          final ApexSelectors selectors = (refExpression != null) ? refExpression.getSelectors() : null;
          final ApexInvocationSelector selector = (selectors != null) ? selectors.getInvocationSelector() : null;
          apexArguments = (selector != null) ? selector.getArguments() : null;
      }

      // Get the ApexArgument at the desired position
      List<ApexArgument> argumentList = (apexArguments != null) ? apexArguments.getArgumentList() : Collections.emptyList();
      // Calls with no argument list, or with no more than position arguments, are left unchanged;
      // e.g. position 2 needs at least three arguments.
      argument = (argumentList.size() > position) ? argumentList.get(position) : null;

      // Delete the argument
      if(argument != null) {

        // Find the comma element that precedes (or follows for first parameter)
        if (position > -1) {

          PsiElement commaElement = position == 0 ? IcPsiUtil.getNextNonWhitespaceSibling(argument) : IcPsiUtil.getPreviousNonWhitespaceSibling(argument);

          if (commaElement != null && IcPsiUtil.getElementType(commaElement) == ApexTypes.COMMA) {
            commaElement.delete();
          }
        }

        // Delete the argument
        argument.delete();
      }
    }
  }

  private void deleteApexDocParam(@NotNull ApexInvokableDeclaration invokableDeclaration, @NotNull String parameterName) {

    PsiElement apexDocElement = ApexDocumentationProvider.getDocumentationCommentElement(invokableDeclaration);
    if(apexDocElement != null) {

      // Search for an APEX doc @param
      Pattern paramPattern = Pattern.compile("(?i)" + ApexDocTag.PARAM.getTagForm() + "\\s+" + parameterName + "\\b");
      // Matches any known ApexDoc tag regardless of case; such a line ends a @param block that
      // spans several lines.
      Pattern tagPattern = Pattern.compile("(?i)@(" + StringUtil.join(ApexDocTag.values(), ApexDocTag::getName, "|") + ")\\b");
      // Lines keep their own spacing, so kept lines are copied back exactly, each followed by a
      // newline.
      String[] values = StringUtil.splitByLinesDontTrim(apexDocElement.getText());
      StringBuilder builder = new StringBuilder();
      boolean found = false, changed = false;
      for(String line : values) {

        // Line-by-line state machine: once the @param line matches, it and its continuation lines
        // are skipped until a terminator line, which is itself kept.
        if(!found) {
          if(paramPattern.matcher(line).find()) {
            found = true;
          }
        }
        else {
          if(line.replaceAll("\\*", "").trim().isEmpty() || line.trim().endsWith("*/") || tagPattern.matcher(line).find()) {
            found = false;
            changed = true;
          }
        }

        if(!found) {
          builder.append(line).append('\n');
        }
      }

      // Replace the doc comment if changed
      if(changed) {
        // changed is set only when a block ends at a terminator, so a comment with no matching
        // @param keeps its original text.
        String content = builder.toString();
        // The rebuilt text is parsed as a new Apex file, and IcPsiUtil.replaceElement is given
        // that file, the old comment and its class to swap the comment in place.
        IcPsiUtil.replaceElement(ApexUtil.createApexFile(getProject(), content), apexDocElement, apexDocElement.getClass());
      }
    }
  }

  @NotNull
  @Override
  public ApexDeclaration.Visibility getVisibility() {
    // Parameters are reachable only inside their own declaration, so they report private
    // visibility.
    return ApexDeclaration.Visibility.PRIVATE;
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {

    // Widening the inherited scope with the ApexDoc comment lets renames and usage searches reach
    // @param mentions of this parameter.
    SearchScope scope = super.getUseScope();

    // Include the ApexDoc comment of the enclosing invokable declaration
    ApexInvokableDeclaration invokableDeclaration = IcPsiUtil.getParentOfType(this, ApexInvokableDeclaration.class);
    if(invokableDeclaration != null) {
      PsiElement apexDocElement = ApexDocumentationProvider.getDocumentationCommentElement(invokableDeclaration);
      if(apexDocElement != null) {
        scope = new LocalSearchScope(apexDocElement).union(scope);
      }
    }

    return scope;
  }
}
