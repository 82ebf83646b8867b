/*
 * Reports Apex method and constructor calls whose argument count matches none of the parameter
 * lists of the declarations they reference. A visitor is built only for Apex source files. Its
 * three visit methods take the argument list from a simple reference, a new expression or an
 * explicit constructor call, and pass it to visitInvocation together with the element, which
 * serves as the reference holder. visitInvocation walks every referenced declaration and stops at
 * the first acceptable one. If none is acceptable, it registers one problem over the argument list
 * that names the expected member and the types of the given arguments.
 */
package com.raldevo.intellij.inspection.unresolvableSignature;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnresolvableSignatureInspection extends LocalInspectionTool
{
  @Nullable
  @Override
  public String getStaticDescription()
  {
    return "This inspection reports method and constructor invocations that cannot be resolved to corresponding signatures.";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session)
  {
    // While the product is disabled, the empty visitor is returned, so nothing is reported.
    if (LicenseValidator.isProductDisabled()) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    // The file is checked for null before its type is read, and any file whose type is not an Apex
    // source type gets the empty visitor.
    FileType fileType = holder.getFile() != null ? holder.getFile().getFileType() : null;
    if (!ApexSourceFileType.isInstance(fileType)) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    return new ApexVisitor()
    {
      @Override
      public void visitSimpleRefExpression(@NotNull ApexSimpleRefExpression simpleRefExpression)
      {
        // Only elements that are also reference cache holders are checked, because visitInvocation
        // reads their cached references, text and reference range.
        if (simpleRefExpression instanceof PsiReferenceCacheHolder) {
          PsiReferenceCacheHolder referenceCacheHolder = ((PsiReferenceCacheHolder)simpleRefExpression);

          ApexSelectors selectors = simpleRefExpression.getSelectors();
          // A null at any step from selectors to invocation selector to arguments ends the check
          // silently, so only expressions that actually contain a call reach visitInvocation.
          ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
          ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
          if (arguments != null) {
            visitInvocation(referenceCacheHolder, arguments);
          }
        }
      }

      @Override
      public void visitNewExpression(@NotNull ApexNewExpression newExpression)
      {
        if (newExpression instanceof PsiReferenceCacheHolder) {
          PsiReferenceCacheHolder referenceCacheHolder = ((PsiReferenceCacheHolder)newExpression);

          ApexSelectors selectors = newExpression.getSelectors();
          ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
          ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
          if (arguments != null) {
            visitInvocation(referenceCacheHolder, arguments);
          }
        }
      }

      @Override
      public void visitExplicitConstructorInvocationStatement(@NotNull ApexExplicitConstructorInvocationStatement explicitConstructorInvocationStatement)
      {
        if (explicitConstructorInvocationStatement instanceof PsiReferenceCacheHolder) {
          PsiReferenceCacheHolder referenceCacheHolder = ((PsiReferenceCacheHolder)explicitConstructorInvocationStatement);

          // Explicit constructor calls expose their invocation selector directly rather than
          // through a selectors element.
          ApexInvocationSelector invocationSelector = explicitConstructorInvocationStatement.getInvocationSelector();
          ApexArguments arguments = invocationSelector != null ? invocationSelector.getArguments() : null;
          if (arguments != null) {
            visitInvocation(referenceCacheHolder, arguments);
          }
        }
      }

      // Decides whether the call is acceptable by comparing its argument count with each
      // candidate's parameter count, and reports the last mismatching candidate otherwise.
      private void visitInvocation(@NotNull PsiReferenceCacheHolder referenceCacheHolder, @NotNull ApexArguments arguments)
      {
        PsiReference[] references = referenceCacheHolder.getReferences();
        // With no references there is nothing to compare against, so no problem is raised.
        if (references.length <= 0) {
          return;
        }

        List<ApexArgument> argumentList = arguments.getArgumentList();
        if (argumentList == null) {
          return;
        }

        // resolved records that some candidate accepts the call. bestDeclaration holds the most
        // recently seen mismatching candidate, and that candidate is the one the message
        // describes.
        boolean resolved = false;
        ApexDeclaration bestDeclaration = null;

        // The label lets one match end the search across all references and all of their
        // declarations at once.
        out:
        for (PsiReference reference : references) {
          if (reference instanceof ApexDeclarationReference) {
            ApexDeclarationReference declarationReference = (ApexDeclarationReference)reference;
            Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();
            if (!ContainerUtil.isEmpty(declarations)) {
              for (ApexDeclaration declaration : declarations) {
                if (declaration instanceof ApexInvokableDeclaration) {
                  ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)declaration;
                  ApexTypeDeclaration typeDeclaration = invokableDeclaration.getContainingTypeDeclaration();
                  // SObject and exception constructors are not checked against their parameters
                  if (invokableDeclaration instanceof ApexConstructorDeclaration &&
                      (ApexLanguage.isSObjectType(typeDeclaration) || ApexLanguage.isExceptionType(typeDeclaration))) {
                    continue;
                  }

                  // A declaration with unknown parameters is skipped rather than counted as a
                  // mismatch.
                  List<?> parameters = invokableDeclaration.getParameters();
                  if (parameters == null) {
                    continue;
                  }

                  // Only counts are compared, never types. For example, foo(1, 'a') against
                  // foo(Integer x, Integer y) counts as resolved. A call foo(1) against both foo()
                  // and foo(a, b) is unresolved, and bestDeclaration ends on whichever of the two
                  // was iterated last.
                  if (argumentList.size() != parameters.size()) {
                    bestDeclaration = invokableDeclaration;
                  }
                  else {
                    resolved = true;
                    break out;
                  }
                }
                else if (declaration instanceof ApexClassDeclaration) {
                  ApexClassDeclaration classDeclaration = (ApexClassDeclaration)declaration;
                  // A class reference stands for its constructor. An empty argument list, an
                  // SObject type or an exception type is accepted; otherwise the class becomes the
                  // candidate.
                  if (argumentList.isEmpty() || ApexLanguage.isSObjectType(classDeclaration) || ApexLanguage.isExceptionType(classDeclaration)) {
                    resolved = true;
                    break out;
                  }

                  bestDeclaration = declaration;
                }
              }
            }
          }
        }

        // A problem needs both no match and at least one candidate, so references whose
        // declarations were all skipped produce no problem.
        if (!resolved && bestDeclaration != null) {
          // A class candidate is its own type; any other candidate uses its containing type,
          // falling back to an enclosing trigger when there is none.
          ApexDeclaration typeDeclaration = bestDeclaration instanceof ApexClassDeclaration ? (ApexClassDeclaration)bestDeclaration
                                                                                            : bestDeclaration.getContainingTypeDeclaration();

          if (typeDeclaration == null) {
            typeDeclaration = ApexPsiUtil.getParentOfType(bestDeclaration, ApexTriggerDeclaration.class);
          }

          String typeDeclarationName = typeDeclaration != null ? typeDeclaration.getFullName() : null;

          TextRange textRange = arguments.getTextRange();
          // The problem range is made relative to the holder element. For example, a holder
          // starting at offset 100 with arguments spanning 110 to 115 gives the range 10 to 15,
          // which covers the parentheses and arguments.
          TextRange problemTextRange = TextRange.create(textRange.getStartOffset() - ApexPsiUtil.getStartOffset(referenceCacheHolder),
                                                        textRange.getEndOffset() - ApexPsiUtil.getStartOffset(referenceCacheHolder));

          String prefix;
          if ((bestDeclaration instanceof ApexConstructorDeclaration || bestDeclaration instanceof ApexClassDeclaration)
              && typeDeclarationName != null) {
            // Constructor messages name the type rather than the referenced text, and are used
            // only when that type name is known.
            prefix = "Constructor not defined: [".concat(typeDeclarationName).concat("].<Constructor>");
          }
          else {
            prefix = bestDeclaration.getIdentifierType().getPreferredForm().concat(" does not exist or incorrect signature: ");

            TextRange referenceTextRange = referenceCacheHolder.getReferenceTextRange();
            // The reference range is shifted left by the holder's start offset so that it indexes
            // into the holder's own text. For example, a holder at 100 with a reference range of
            // 104 to 110 takes substring(4, 10) of getText().
            prefix = prefix.concat(referenceCacheHolder.getText()
                                                       .substring(referenceTextRange.shiftLeft(ApexPsiUtil.getStartOffset(referenceCacheHolder))
                                                                                    .getStartOffset(), referenceTextRange
                                                                    .shiftLeft(ApexPsiUtil.getStartOffset(referenceCacheHolder))
                                                                    .getEndOffset()));
          }

          // Each argument is shown by the first of its inferred expression types, named relative
          // to the holder. A null argument or one with no inferred type prints as <unknown>, for
          // example "(Integer, <unknown>)".
          String description = prefix.concat("(").concat(StringUtil.join(argumentList, arg -> {
            ApexExpression expression = arg != null ? arg.getExpression() : null;
            Set<ApexExpressionType> expressionTypes = arg != null ? ApexExpressionUtil.getExpressionTypes(expression) : Collections.emptySet();
            ApexExpressionType expressionType = ContainerUtil.getFirstItem(expressionTypes);
            return expressionType != null ? expressionType.toTypeName(referenceCacheHolder) : "<unknown>";
          }, ", ")).concat(")");

          // The source type is appended only to method-style messages, since constructor messages
          // already carry the type name.
          if (!(bestDeclaration instanceof ApexConstructorDeclaration) &&
              !(bestDeclaration instanceof ApexClassDeclaration) &&
              typeDeclarationName != null) {
            description = description.concat(" from the type ".concat(typeDeclarationName));
          }

          InspectionManager inspectionManager = holder.getManager();
          // The descriptor is anchored on the holder element, with the range computed above, so
          // only the argument list is highlighted.
          ProblemDescriptor problemDescriptor = inspectionManager
            .createProblemDescriptor(referenceCacheHolder, problemTextRange, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, true);

          holder.registerProblem(problemDescriptor);
        }
      }
    };
  }
}
