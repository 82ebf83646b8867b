/*
 * Reports type errors in Apex code by visiting each PSI element and handling three kinds of node.
 * Declarations other than type, trigger, invokable, field and local-variable declarations are
 * flagged when their declared type resolves to void. A type-argument list is resolved to the type
 * that owns it and checked for an exact argument count. A declared type that resolves to a generic
 * system type, and is not nested in a selector, type-argument list or collection initializer, is
 * flagged when it has no type arguments at all. Both generic checks take the first referenced
 * declaration and replace a constructor with its containing type.
 */
package com.raldevo.intellij.apex.inspection.invalidType;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvalidTypeInspection extends AbstractApexLocalInspection {
  @Nullable
  @Override
  public String getStaticDescription() {
    return "This inspection reports declarations with invalid types, e.g., a variable declared as type 'void'.";
  }

  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(
      @NotNull PsiFile file,
      @NotNull ProblemsHolder holder,
      boolean isOnTheFly,
      @NotNull LocalInspectionToolSession session) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // Type, trigger, invokable, field and local-variable declarations are excluded, so only
        // the remaining declaration kinds get the void check.
        if (element instanceof ApexDeclaration
            && !(element instanceof ApexTypeDeclaration)
            && !(element instanceof ApexTriggerDeclaration)
            && !(element instanceof ApexInvokableDeclaration)
            && !(element instanceof ApexFieldDeclaration)
            && !(element instanceof ApexLocalVariableDeclaration)) {
          final ApexDeclaration declaration = (ApexDeclaration) element;
          final ApexType type = declaration.getType();
          // Without an explicit type element there is nothing to highlight, so the check is
          // skipped.
          if (type != null) {
            final ApexExpressionType expressionType = declaration.getExpressionType();
            if (expressionType != null && expressionType.getDataType() == ApexDataType.VOID) {
              // The whole type element is highlighted, and the message pluralizes and then
              // capitalizes the declaration type name, so a name 'parameter' would read
              // 'Parameters cannot be of type void'.
              final ProblemDescriptor descriptor =
                  holder.getManager().createProblemDescriptor(type, TextRange.create(0, type.getTextLength()),
                      StringUtil.capitalize(StringUtil.pluralize(declaration.getDeclarationTypeName())) + " cannot be of type void",
                      ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
              holder.registerProblem(descriptor);
            }
          }
        } else if (element instanceof ApexTypeParameters) {
          final ApexTypeParameters parameters = (ApexTypeParameters) element;
          final List<ApexType> typeList = parameters.getTypeList();
          // A missing type list counts as zero arguments.
          final int arity = (typeList != null ? typeList.size() : 0);
          // Stays 0 unless the owner is a recognized generic system type, so any type arguments on
          // another resolved type are reported as unexpected.
          int expecting = 0;
          final PsiReferenceCache.PsiReferenceCacheHolder reference =
              IcPsiUtil.getParentOfType(parameters, PsiReferenceCache.PsiReferenceCacheHolder.class, false);
          // Only the first referenced declaration is used; when it is a constructor, its
          // containing type is checked instead, so constructor and type references are treated
          // alike.
          final ApexDeclaration parent = (ApexDeclaration) ContainerUtil.getFirstItem(ApexDeclarationReference.getReferencedDeclarations(reference));
          final ApexTypeDeclaration parentType = (parent instanceof ApexTypeDeclaration
              ? (ApexTypeDeclaration) parent
              : (parent instanceof ApexConstructorDeclaration
              ? ((ApexConstructorDeclaration) parent).getContainingTypeDeclaration()
              : null));
          // Only system types from the offline symbol table have a known type argument count
          if (parentType != null && OfflineSymbolTable.contains(IcPsiUtil.getVirtualFile(parentType))) {
            // One-argument generics: List, Set, Comparator, Iterable, Iterator, and the batchable
            // type matched by its full name ignoring case.
            if (ApexDataType.isInstance(parentType, ApexDataType.LIST)
                || ApexDataType.isInstance(parentType, ApexDataType.SET)
                || ApexDataType.isInstance(parentType, ApexDataType.COMPARATOR)
                || ApexDataType.isInstance(parentType, ApexDataType.ITERABLE)
                || ApexDataType.isInstance(parentType, ApexDataType.ITERATOR)
                || ApexParameterizedTypeUtil.DATABASE_BATCHABLE_TYPE_NAME.equalsIgnoreCase(parentType.getFullName())) {
              expecting = 1;
            } else if (ApexDataType.isInstance(parentType, ApexDataType.MAP)) {
              // Map takes a key type and a value type.
              expecting = 2;
            }
          }
          // Unresolved owners are skipped. Example: 'Map<String>' gives expecting 2 and arity 1,
          // reported as 'expected 2 but found 1', while 'List<String>' gives 1 and 1 and passes.
          if (parentType != null && expecting != arity) {
            final InspectionManager inspectionManager = holder.getManager();
            final String declarationName = ApexNameUtil.getDeclarationName(parentType, parameters, parameters);
            final ProblemDescriptor descriptor = inspectionManager.createProblemDescriptor(parameters,
                TextRange.create(0, parameters.getTextLength()),
                "Invalid type argument count for " + declarationName + ": expected " + expecting + " but found " + arity,
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
            holder.registerProblem(descriptor);
          }
        } else if (element instanceof ApexDeclaredType) {
          final ApexDeclaredType type = (ApexDeclaredType) element;
          int expecting = 0;
          ApexTypeParameters parameters = null;
          // Walks up to an enclosing new expression but stops at selectors, type-argument lists
          // and list or map initializers, so a type nested inside those is resolved on its own
          // rather than as the constructed type.
          final ApexNewExpression newExpression = PsiTreeUtil.getParentOfType(type,
              ApexNewExpression.class, true,
              ApexSelectors.class, ApexTypeParameters.class, ApexListInstanceInitializer.class, ApexMapInstanceInitializer.class);
          final ApexDeclaration declaration = (ApexDeclaration) ContainerUtil.getFirstItem(
              ApexDeclarationReference.getReferencedDeclarations(newExpression != null ? newExpression : type));
          final ApexTypeDeclaration parentType = (declaration instanceof ApexTypeDeclaration
              ? (ApexTypeDeclaration) declaration
              : (declaration instanceof ApexConstructorDeclaration
              ? ((ApexConstructorDeclaration) declaration).getContainingTypeDeclaration()
              : null));
          if (parentType != null && OfflineSymbolTable.contains(IcPsiUtil.getVirtualFile(parentType))) {
            if (ApexDataType.isInstance(parentType, ApexDataType.LIST)
                || ApexDataType.isInstance(parentType, ApexDataType.SET)
                || ApexDataType.isInstance(parentType, ApexDataType.MAP)
                || ApexDataType.isInstance(parentType, ApexDataType.COMPARATOR)
                || ApexDataType.isInstance(parentType, ApexDataType.ITERABLE)
                || ApexDataType.isInstance(parentType, ApexDataType.ITERATOR)
                || ApexParameterizedTypeUtil.DATABASE_BATCHABLE_TYPE_NAME.equalsIgnoreCase(parentType.getFullName())) {
              // Here expecting only flags that arguments are needed; Map is included because the
              // exact count is checked on the type-argument list itself.
              expecting = 1;
              parameters = type.getTypeParameters();
            }
            // Only a missing argument list is reported here; a wrong count is left to the
            // type-argument branch above.
            if (expecting != 0 && parameters == null) {
              final ProblemDescriptor descriptor = holder.getManager().createProblemDescriptor(type,
                  TextRange.create(0, type.getTextLength()),
                  "Type parameters are required for " + ApexNameUtil.getDeclarationName(parentType, element, element),
                  ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
              holder.registerProblem(descriptor);
            }
          }
        }
      }
    };
  }
}
