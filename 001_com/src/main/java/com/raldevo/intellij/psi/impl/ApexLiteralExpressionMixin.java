/*
 * Makes a literal expression act as an injection host and as a source of references for bind-style
 * names written after a colon inside its string literal. Editing replaces the first child leaf in
 * place, and the nested escaper decodes text for injected fragments. doGetReferences scans the
 * literal text for such names and resolves each through a visible-declaration search limited to
 * variables, formal parameters, properties and enhanced-for variables. Only names with exactly one
 * match become references.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.LeafElement;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public abstract class ApexLiteralExpressionMixin extends PsiReferenceCacheHolderExpression implements ApexLiteralExpression {

  public ApexLiteralExpressionMixin(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  public boolean isValidHost() {
    // This element serves as an injection host only when it has a string literal child.
    PsiElement apex = getStringLiteral();
    return apex != null;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull final String text) {
    final ASTNode child = getNode().getFirstChildNode();
    // Only a leaf first child can be rewritten; in any other case the text is left unchanged and
    // this element is still returned.
    if (child instanceof LeafElement) {
      ((LeafElement)child).replaceWithText(text);
    }
    return this;
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new ApexLiteralExpressionMixin$StringLiteralEscaper<ApexLiteralExpressionMixin>(this);
  }

  @Override
  public boolean canResolve() {
    return true;
  }


  /**
   * Matches bind-variable style references such as ":name" inside string literals.
   */
  private static final Pattern IDENTIFIER_PATTERN = Pattern.compile(":\\s*((?:_|\\p{Alpha})\\w*)\\b");
  /**
   * Each regex match yields at most one reference, so a literal that names the same variable twice
   * produces two separate references.
   */
  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    final List<PsiReference> references = new LinkedList<PsiReference>();
    PsiElement stringLiteral = getStringLiteral();
    if (stringLiteral != null) {
      String literalText = stringLiteral.getText();
      // This check is cheap and skips the regex when there is no colon that could start a bind
      // name.
      if (literalText.contains(":")) {
        final Matcher matcher = IDENTIFIER_PATTERN.matcher(literalText);
        while (matcher.find()) {
          String candidate = matcher.group(1);
          VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
              .filterDeclarationsBy(new ApexDeclarationTypeFilter(
                  ApexVariableDeclaration.class, ApexFormalParameter.class,
                  ApexPropertyDeclaration.class, ApexEnhancedForVariableDeclaration.class
              )).matching(candidate, true)
              .inScope(stringLiteral.getResolveScope()).stopOnFirstMatch(true).create();

          collector.collectVisibleDeclarations(stringLiteral);

          if (collector.hasSingleResult()) {
            ApexDeclaration declaration = collector.getDeclaration();
            // Offsets come from the matcher and are relative to the start of the string literal's
            // text; for the text 'x = :nm' including its quotes, group 1 spans 6 to 8.
            TextRange range = TextRange.create(matcher.start(1), matcher.end(1));
            // Anchors the reference on the enclosing literal expression when there is one, and
            // otherwise on the string literal itself.
            ApexLiteralExpression injectedIn = ApexPsiUtil.getParentOfType(stringLiteral, ApexLiteralExpression.class);
            PsiElement locationElement = injectedIn != null ? injectedIn : stringLiteral;
            references.add(new ApexDeclarationReference(locationElement, range, Collections.singleton(declaration)));
          }
          // Lets the scan stop with a cancellation exception when the IDE cancels the operation,
          // which matters for literals with many matches.
          ProgressManager.checkCanceled();
        }
      }
    }

    return references;
  }
}
