/*
 * Builds references from colon-prefixed bind names inside a string literal to the declarations
 * they name. Each bind name is looked up among visible variables, formal parameters, properties
 * and enhanced-for variables. A reference is created only when exactly one declaration is found,
 * and its range covers just the identifier inside the literal.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public abstract class ApexLiteralExpressionMixin extends PsiReferenceCacheHolderExpression implements ApexLiteralExpression {

  public ApexLiteralExpressionMixin(@NotNull ASTNode literalExpression) {
    super(literalExpression);
  }

  @Override
  public boolean canResolve() {
    // Always true, so every literal expression is treated as a possible reference source, even
    // when it holds no string.
    return true;
  }

  // Matches ":identifier" bind references inside a string literal; group 1 is the identifier
  private static final Pattern IDENTIFIER_PATTERN = Pattern.compile(":\\s*((?:_|\\p{Alpha})\\w*)\\b");

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    // The list starts empty, so non-string literals and strings without binds return no references
    // rather than null.
    List<PsiReference> references = new LinkedList<>();
    PsiElement stringLiteral = getStringLiteral();
    if (stringLiteral != null) {
      String stringLiteralText = stringLiteral.getText();
      // A cheap check for a colon lets the regex be skipped for most strings.
      if (stringLiteralText.contains(":")) {
        // Example: for the text 'x = : foo' the colon is at 5 and whitespace is allowed after it,
        // so group 1 is "foo" at offsets 7 to 10. A colon followed by a digit does not match,
        // because the name must start with a letter or underscore.
        Matcher identifierMatcher = IDENTIFIER_PATTERN.matcher(stringLiteralText);
        while (identifierMatcher.find()) {
          String identifier = identifierMatcher.group(1);
          // A new collector is built for each bind name. It is limited to the four variable-like
          // declaration kinds and to the literal's resolve scope, and it stops at the first match.
          VisibleDeclarationCollector declarationCollector = new VisibleDeclarationCollector.Builder()
            .filterDeclarationsBy(new ApexDeclarationTypeFilter(ApexVariableDeclaration.class,
                                                                ApexFormalParameter.class,
                                                                ApexPropertyDeclaration.class,
                                                                ApexEnhancedForVariableDeclaration.class))
            .matching(identifier, true)
            .inScope(stringLiteral.getResolveScope())
            .stopOnFirstMatch(true)
            .create();
          // The search starts from the string literal's position, so only declarations visible
          // there are considered.
          declarationCollector.collectVisibleDeclarations(stringLiteral);
          // Unresolved or ambiguous names add no reference, which leaves no dangling reference.
          if (declarationCollector.hasSingleResult()) {
            ApexDeclaration declaration = declarationCollector.getDeclaration();
            // Matcher offsets are relative to the literal's own text, which is the frame the
            // reference range needs because the reference is anchored on stringLiteral.
            TextRange textRange = TextRange.create(identifierMatcher.start(1), identifierMatcher.end(1));
            references.add(new ApexDeclarationReference(stringLiteral, textRange, Collections.singleton(declaration)));
          }
          // Checking for cancellation after each match lets a literal with many binds be
          // interrupted between lookups.
          ProgressManager.checkCanceled();
        }
      }
    }
    return references;
  }
}
