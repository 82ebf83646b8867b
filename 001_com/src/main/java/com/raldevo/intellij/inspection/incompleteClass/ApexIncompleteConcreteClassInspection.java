/*
 * Reports non-abstract Apex classes that leave abstract or interface methods of their supertypes
 * unimplemented, and offers to implement them or to make the class abstract. buildVisitor returns
 * an empty visitor when the product is disabled or the file is not Apex source; otherwise each
 * visited class declaration is checked. getUnimplementedInvokableDeclarations gathers the missing
 * methods from every implemented type, and their presentable texts are joined into the message.
 * The problem is highlighted from the start of the class to the end of its implements clause, or
 * of its extends clause when there is no implements clause.
 */
package com.raldevo.intellij.inspection.incompleteClass;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIncompleteConcreteClassInspection extends LocalInspectionTool {

  @Nullable
  @Override
  public String getStaticDescription() {
    return "This inspection reports concrete classes which don't implement all required abstract/interface methods from base types.";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean onTheFly, @NotNull LocalInspectionToolSession session) {

    // When the license check disables the product, no element of any file is visited and nothing
    // is reported.
    if (LicenseValidator.isProductDisabled()) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    PsiFile psiFile = holder.getFile();
    FileType fileType = psiFile != null ? psiFile.getFileType() : null;
    if (!ApexSourceFileType.isInstance(fileType)) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    return new PsiElementVisitor() {

      @Override
      public void visitElement(PsiElement element) {

        if (element instanceof ApexClassDeclaration) {

          ApexClassDeclaration classDeclaration = (ApexClassDeclaration) element;

          // In on-the-fly runs, classes whose subtree holds parse errors are skipped; batch runs
          // still check them.
          if (onTheFly && PsiTreeUtil.hasErrorElements(classDeclaration)) {
            return;
          }

          // Abstract classes may leave methods unimplemented, so only classes without the abstract
          // modifier are checked.
          if (!classDeclaration.hasModifier(ApexTypes.ABSTRACT)) {

            Set<ApexInvokableDeclaration> unimplemented = getUnimplementedInvokableDeclarations(classDeclaration);
            if (!ContainerUtil.isEmpty(unimplemented)) {

              String message = "Class "
                               + classDeclaration.getFullName()
                               + " must implement the following methods or be declared abstract: "
                               + StringUtil.join(unimplemented, dataDeclaration -> dataDeclaration.getPresentableText(false), ", ");

              PsiElement implementsClause = classDeclaration.getClassImplementsClause();
              PsiElement extendsClause = classDeclaration.getClassExtendsClause();
              // The implements clause wins over the extends clause when both exist, so the
              // highlight ends after whichever of them the code picks.
              PsiElement clause = implementsClause != null ? implementsClause : extendsClause;

              int offset = classDeclaration.getTextRange().getStartOffset();
              // The range is relative to the class element: if the class starts at offset 100 and
              // the chosen clause ends at offset 140, the range is 0 to 40, covering the header up
              // to the end of that clause.
              TextRange rangeInElement = TextRange.create(0, clause.getTextRange().getEndOffset() - offset);
              ProblemDescriptor problemDescriptor =
                holder.getManager()
                  .createProblemDescriptor(
                                           classDeclaration,
                                           rangeInElement,
                                           message,
                                           ProblemHighlightType.GENERIC_ERROR,
                                           true,
                                           new ImplementMethodsQuickFix(classDeclaration),
                                           new MakeClassAbstractQuickFix(classDeclaration));

              holder.registerProblem(problemDescriptor);
            }
          }
        }
      }
    };
  }

  /**
   * Returns the abstract and interface methods reachable from the class's implemented types that
   * the class neither overrides nor matches by name and signature. The set is empty when the class
   * has no supertypes other than itself and Object, and it keeps the order in which methods were
   * found, which is the order shown in the message.
   */
  @NotNull
  final Set<ApexInvokableDeclaration> getUnimplementedInvokableDeclarations(@NotNull ApexClassDeclaration classDeclaration) {

    Set<ApexInvokableDeclaration> unimplemented = new LinkedHashSet<>();

    Set<ApexTypeDeclaration> implementedTypes = new HashSet<>();
    ContainerUtil.addAllNotNull(implementedTypes, classDeclaration.getAllImplementedTypeDeclarations());
    // The class itself and Object are dropped so that only real supertypes contribute required
    // methods.
    implementedTypes.removeIf(type -> type == classDeclaration || ApexDataType.isInstance(type, ApexDataType.OBJECT));

    if (!ContainerUtil.isEmpty(implementedTypes)) {

      Set<ApexDeclaration> available = new HashSet<>();
      // These accessible declarations are the candidates that can count as implementations in both
      // checks below.
      ContainerUtil.addAllNotNull(available, classDeclaration.getAccessibleBodyDeclarations(classDeclaration));

      PsiFile declarationFile = ApexPsiUtil.getContainingFile(classDeclaration);

      for (ApexTypeDeclaration implementedType : implementedTypes) {
        if (!Comparing.equal(classDeclaration, implementedType)) {

          List<ApexDeclaration> bodyDeclarations = implementedType.getBodyDeclarations();
          for (ApexDeclaration bodyDeclaration : bodyDeclarations) {

            ApexDeclaration implementedDeclaration = bodyDeclaration;
            if (implementedDeclaration instanceof ApexInvokableDeclaration) {

              ApexInvokableDeclaration implementedInvokableDeclaration = (ApexInvokableDeclaration) implementedDeclaration;

              PsiFile invokableDeclarationFile = ApexPsiUtil.getContainingFile(implementedInvokableDeclaration);
              // A member more visible than PRIVATE counts from any file; a private member counts
              // only when it is declared in the same file as the class being checked.
              if (implementedInvokableDeclaration.getVisibility().compareTo(ApexDeclaration.Visibility.PRIVATE) > 0 ||
                  Comparing.equal(declarationFile, invokableDeclarationFile)) {

                // Only interface methods and members carrying the abstract modifier are required;
                // concrete supertype methods are already implemented.
                if (implementedInvokableDeclaration instanceof ApexInterfaceMethodDeclaration ||
                    implementedInvokableDeclaration.hasModifier(ApexTypes.ABSTRACT)) {

                  // This checks whether the abstract method declared in subclass overriding directly
                  // or overriding through extending as well
                  Set<ApexDeclaration> derivedDeclarations = new HashSet<>();
                  ContainerUtil.addAllNotNull(derivedDeclarations, implementedInvokableDeclaration.getDerivedDeclarations());
                  // If any declaration that overrides this method is among the accessible
                  // declarations, the method counts as implemented and is skipped.
                  if (!ContainerUtil.intersects(available, derivedDeclarations)) {

                    boolean willBeOverridden = false;

                    // Interface methods are matched by name and signature, ignoring case
                    if (implementedInvokableDeclaration instanceof ApexInterfaceMethodDeclaration) {

                      // The key is the method name followed by its signature, built inside a read
                      // action; the accessible method keys below are built the same way.
                      String ifaceMethodKey = ApplicationManager.getApplication()
                        .runReadAction((Computable<String>)() -> implementedInvokableDeclaration.getName() + implementedInvokableDeclaration.getSignature());

                      for (ApexDeclaration availableDeclaration : available) {
                        if (availableDeclaration instanceof ApexMethodDeclaration) {

                          ApexMethodDeclaration availableMethod = (ApexMethodDeclaration) availableDeclaration;

                          String availableMethodKey = ApplicationManager.getApplication()
                            .runReadAction((Computable<String>)() -> availableMethod.getName() + availableMethod.getSignature());
                          // Keys that differ only in letter case still match, so an accessible
                          // method found this way marks the interface method as implemented even
                          // when the overriding lookup above missed it.
                          if (StringUtil.equalsIgnoreCase(ifaceMethodKey, availableMethodKey)) {

                            willBeOverridden = true;
                            break;
                          }
                        }
                      }
                    }

                    if (!willBeOverridden) {
                      // LinkedHashSet drops duplicates reached through several supertypes while
                      // keeping discovery order.
                      unimplemented.add(implementedInvokableDeclaration);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    return unimplemented;
  }
}
