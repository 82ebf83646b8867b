/*
 * Visits each name identifier in an Apex file and decides whether its declaration is unused or, in
 * batch runs, used only from test classes. When it is, a problem is registered with a removal
 * quick fix. The decision runs as a pipeline. First shouldCheckUnused filters out entry points and
 * implicitly used kinds. Usages are then looked up in the reference cache, then, on the fly, in
 * the current file, then in the declaration's use scope. Last, shouldIgnoreUnused suppresses
 * classes whose constructors are referenced. Usages found by searches are added to the cache under
 * the upper-cased unique full name, so later lookups can skip the search.
 */
package com.raldevo.intellij.inspection.unusedDeclaration;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.LightningApplicationFileType;
import com.raldevo.intellij.filetype.LightningComponentFileType;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.RefResolveService;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Query;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.ApexLanguage.isTestClass;
import static com.raldevo.intellij.ApexLanguage.isTestSetupMethod;
import static com.raldevo.intellij.psi.ApexTypes.ABSTRACT;
import static com.raldevo.intellij.psi.ApexTypes.AURA_ENABLED_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.DEPRECATED_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.HTTP_DELETE_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.HTTP_GET_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.HTTP_PATCH_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.HTTP_POST_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.HTTP_PUT_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.INVOCABLE_METHOD_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.INVOCABLE_VARIABLE_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.REMOTE_ACTION_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.REST_RESOURCE_ANNOTATION;
import static com.raldevo.intellij.psi.ApexTypes.TEST_VISIBLE_ANNOTATION;
import static com.raldevo.symtab.ApexSystemNamespace.isSystemNamespace;
import static com.intellij.openapi.util.text.StringUtil.equalsIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.psi.search.PsiSearchHelper.SearchCostResult.FEW_OCCURRENCES;
import static com.intellij.psi.search.PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.isEmpty;

class ApexUnusedDeclarationVisitor extends ApexVisitor {
  private final ProblemsHolder holder;
  private final PsiFile file;
  private final boolean isOnTheFly;
  private final boolean checkGlobal;
  private final boolean checkUsedOnlyInTests;
  /**
   * Obtained for this file and mode in the constructor; maps upper-cased unique full names to
   * known referencing elements.
   */
  private final ApexUnusedDeclarationReferenceCache referenceCache;

  ApexUnusedDeclarationVisitor(@NotNull ProblemsHolder holder, @NotNull PsiFile file, boolean isOnTheFly, boolean checkGlobal, boolean checkUsedOnlyInTests) {
    this.holder = holder;
    this.file = file;
    this.isOnTheFly = isOnTheFly;
    this.checkGlobal = checkGlobal;
    this.checkUsedOnlyInTests = checkUsedOnlyInTests;
    this.referenceCache = ApexUnusedDeclarationReferenceCache.getInstance(file, isOnTheFly);
  }

  @Override
  public void visitNameIdentifier(@NotNull ApexNameIdentifier nameIdentifier) {
    if (isOnTheFly
        && PsiTreeUtil.hasErrorElements(nameIdentifier)) {
      // Do not check on-the-fly when there are syntax errors.
      return;
    }

    // Lets a cancelled highlighting pass abort before the filtering and searches below.
    ProgressManager.checkCanceled();

    ApexDeclaration declaration = nameIdentifier.getDeclaration();
    if (shouldCheckUnused(declaration)) {
      if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
        ApexUnusedDeclarationInspection.LOG.debug("Checking whether " + declaration.getUniqueFullName() + " is unused.");
      }

      ApexDeclaration.Visibility visibility = declaration.getVisibility();
      // Private declarations and batch runs always go ahead. Non-private declarations on the fly
      // are searched only when their name is not TOO_MANY_OCCURRENCES, so common names are
      // silently left unreported in the editor.
      if (visibility == ApexDeclaration.Visibility.PRIVATE
          || !isOnTheFly || getSearchCostResult(declaration) != TOO_MANY_OCCURRENCES) {
        boolean isUnused;
        boolean isUsedOnlyInTests = false;
        Set<PsiElement> referencingElements = new LinkedHashSet<>();

        // Upper-casing makes the cache key case-insensitive, matching Apex names; Foo.bar and
        // FOO.BAR share one entry.
        String uniqueFullName = declaration.getUniqueFullName().toUpperCase();
        Set<PsiElement> references = referenceCache.getReferences(uniqueFullName);

        if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
          ApexUnusedDeclarationInspection.LOG.debug("  Found " + references.size() + " cached usages.");
        }

        // A cache hit marks the declaration used without any search; in batch mode the cached
        // elements also feed the test-only check.
        isUnused = references.isEmpty();
        if (!isUnused
            && !isOnTheFly) {
            referencingElements.addAll(references);
        }

        PsiReference reference;
        // This search covers only the current file, so a hit here spares the wider use-scope
        // search below.
        if (isUnused
            && isOnTheFly) {
          if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
            ApexUnusedDeclarationInspection.LOG.debug("  Still seems to be unused. Checking for interesting usages in the current file.");
          }

          ProgressManager.checkCanceled();
          Query<PsiReference> referenceQuery = ReferencesSearch.search(declaration, GlobalSearchScope.fileScope(file));
          ProgressManager.checkCanceled();
          if ((reference = findFirstInterestingUsage(referenceQuery)) != null) {
            if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
              ApexUnusedDeclarationInspection.LOG.debug("    Found one. The declaration is used. Caching the result.");
            }

            isUnused = false;
            // Only the first interesting usage is cached, which is enough to mark the name used on
            // later visits.
            referenceCache.addReference(uniqueFullName, reference.getElement());
          } else {
            if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
              ApexUnusedDeclarationInspection.LOG.debug("    None found.");
            }

            isUnused = true;
          }
        }

        if (isUnused) {
          if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
            ApexUnusedDeclarationInspection.LOG.debug("  Still seems to be unused. Checking for interesting usages in the usage scope.");
          }

          ProgressManager.checkCanceled();
          // Reached with isUnused still true: on the fly after the file search found nothing, or
          // in batch whenever the cache had no entry.
          Query<PsiReference> referenceQuery = ReferencesSearch.search(declaration, declaration.getUseScope());
          Collection<PsiReference> referencesCollection = Collections.emptyList();
          if (isOnTheFly) {
            if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
              ApexUnusedDeclarationInspection.LOG.debug("    Running on-the-fly, so only looking for the first interesting usage.");
            }

            ProgressManager.checkCanceled();
            if ((reference = findFirstInterestingUsage(referenceQuery)) != null) {
              if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
                ApexUnusedDeclarationInspection.LOG.debug("    Found one. The declaration is used. Caching the result.");
              }

              isUnused = false;
              referenceCache.addReference(uniqueFullName, reference.getElement());
            } else {
              if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
                ApexUnusedDeclarationInspection.LOG.debug("    None found.");
              }

              isUnused = true;
            }
          } else {
            if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
              ApexUnusedDeclarationInspection.LOG.debug("    Running batch, so looking for all interesting usages.");
            }

            ProgressManager.checkCanceled();
            // Batch mode gathers every usage, then drops null, invalid and uninteresting elements
            // in place before deciding.
            referencesCollection = referenceQuery.findAll();
            referencesCollection.removeIf(reference1 -> reference1.getElement() == null
                || !reference1.getElement().isValid()
                || ApexLanguage.isUninterestingUsage(reference1.getElement()));

            if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
              ApexUnusedDeclarationInspection.LOG.debug("    Found " + referencesCollection.size() + " usages. The declaration is used. Caching the result.");
            }

            // Each remaining usage is cached and also collected for the test-only check below.
            for (PsiReference usage : referencesCollection) {
              PsiElement element = usage.getElement();
              referenceCache.addReference(uniqueFullName, element);
              referencingElements.add(element);
            }

            isUnused = referencesCollection.isEmpty();
          }
        }

        // The test-only check needs the full usage set, so it runs only in batch mode and only for
        // declarations found used. For example, a method referenced only from two test classes
        // ends up flagged as used only in tests.
        if (checkUsedOnlyInTests
            && !isUnused
            && !isOnTheFly
            && !isEmpty(referencingElements)) {
          isUsedOnlyInTests = checkUsedOnlyInTests(declaration, referencingElements);
        }

        if (isUnused
            || isUsedOnlyInTests) {
          // The final suppression runs only after a declaration is judged unused or test-only,
          // since it may run its own searches.
          if (!shouldIgnoreUnused(declaration, isOnTheFly)) {
            if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
              ApexUnusedDeclarationInspection.LOG.debug("  Declaration appears to be unused or used only in tests.");
            }

            // Use the presentable text for invokables.
            String name = declaration instanceof ApexInvokableDeclaration
                ? ((ApexInvokableDeclaration) declaration).getPresentableText(false)
                : declaration.getName();
            InspectionManager manager = holder.getManager();
            // The message is built from the identifier type's preferred form, the quoted name and
            // the verdict, either never used or used only in tests.
            String declarationType = declaration.getIdentifierType().getPreferredForm();
            String message = declarationType + " '" + name + "' is "
                + (isUsedOnlyInTests ? "used only in tests" : "never used");
            // The range is relative to the identifier element and spans its whole name, so only
            // the name is highlighted.
            ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                nameIdentifier,
                TextRange.create(0, nameIdentifier.getName().length()),
                message,
                ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                true,
                new RemoveUnusedDeclarationQuickFix(declaration)
            );
            holder.registerProblem(problemDescriptor);
          }
        }
      }
    }
  }

  /**
   * Estimates how costly a text search for the declaration's name would be; callers compare the
   * result with TOO_MANY_OCCURRENCES to skip on-the-fly work.
   */
  @NotNull
  private PsiSearchHelper.SearchCostResult getSearchCostResult(@NotNull ApexDeclaration declaration) {
    Project project = declaration.getProject();

    PsiSearchHelper searchHelper = PsiSearchHelper.SERVICE.getInstance(project);

    String name = declaration.getName();
    SearchScope useScope = declaration.getUseScope();
    // isCheapEnoughToSearch needs a GlobalSearchScope, so a non-global use scope is replaced by
    // one from ApexDeclarationUtil.
    GlobalSearchScope searchScope = useScope instanceof GlobalSearchScope
        ? ((GlobalSearchScope) useScope)
        : ApexDeclarationUtil.getSearchScope(declaration);
    // When the reference resolve service is enabled and up to date, the result is FEW_OCCURRENCES
    // without counting, so callers always proceed.
    PsiSearchHelper.SearchCostResult searchCostResult = RefResolveService.ENABLED && RefResolveService.getInstance(project).isUpToDate()
        ? FEW_OCCURRENCES
        : searchHelper.isCheapEnoughToSearch(
            name,
            searchScope,
            null,
            new EmptyProgressIndicator()
        );

    if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
      ApexUnusedDeclarationInspection.LOG.debug("  Search cost result is " + searchCostResult.name() + ".");
    }

    return searchCostResult;
  }

  /**
   * Walks the query and stops at the first reference whose element is non-null, valid and not
   * uninteresting. In the lambda, returning true continues and false stops. The Ref carries the
   * hit out of the lambda; the result is null when nothing qualifies.
   */
  @Nullable
  private PsiReference findFirstInterestingUsage(@NotNull Query<PsiReference> referenceQuery) {
    Ref<PsiReference> firstInteresting = Ref.create();

    referenceQuery.forEach(reference -> {
      if (reference.getElement() == null
          || !reference.getElement().isValid()
          || ApexLanguage.isUninterestingUsage(reference.getElement())) {
        return true;
      }

      firstInteresting.set(reference);
      return false;
    });

    return firstInteresting.get();
  }

  /**
   * Returns false for kinds, annotations and signatures treated as entry points or implicitly
   * used, and true when the declaration should go on to the usage search.
   */
  private boolean shouldCheckUnused(@NotNull ApexDeclaration declaration) {
    if (declaration instanceof ApexTriggerDeclaration
        || declaration instanceof ApexPropertyAccessor
        || declaration instanceof ApexEnhancedForVariableDeclaration
        || declaration instanceof ApexCatchExceptionDeclaration) {
      // Ignore triggers, property accessors, enhanced-for variables and caught exceptions.
      return false;
    }

    ApexDeclaration.Visibility visibility = declaration.getVisibility();
    if (!checkGlobal
        && visibility == ApexDeclaration.Visibility.GLOBAL) {
      // Ignore global declarations if the configuration dictates it
      return false;
    }

    // A parameter outside any invokable is not affected by this rule.
    if (!checkGlobal
        && declaration instanceof ApexFormalParameter
        && ApexPsiUtil.getParentOfType(declaration, ApexInvokableDeclaration.class) != null
        && ApexPsiUtil.getParentOfType(declaration, ApexInvokableDeclaration.class).getVisibility() == ApexDeclaration.Visibility.GLOBAL) {
      // Ignore parameters of global methods or constructors if the
      // configuration dictates it.
      return false;
    }

    // Test classes, REST resources and classes implementing an interface from a system namespace
    // are skipped.
    if (declaration instanceof ApexClassDeclaration) {
      ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
      if (ApexLanguage.isTestClass(classDeclaration)) {
        return false;
      }
      if (classDeclaration.hasAnnotation(REST_RESOURCE_ANNOTATION)) {
        return false;
      }

      // Ignore classes that implement an interface from a system namespace.
      List<ApexInterfaceDeclaration> implemented = classDeclaration.getImplementedInterfaceDeclarations();
      if (implemented != null) {
        for (ApexInterfaceDeclaration interfaceDeclaration : implemented) {
          String fullName = interfaceDeclaration.getFullName();
          // An interface whose namespace comes back empty is passed over rather than treated as a
          // system interface.
          String namespace = ApexLanguage.getNamespace(declaration.getProject(), fullName);

          if (isNotEmpty(namespace)) {
            if (isSystemNamespace(namespace)) {
              return false;
            }
          }
        }
      }
    }
    else if (declaration instanceof ApexConstructorDeclaration) {
      ApexConstructorDeclaration methodDeclaration = (ApexConstructorDeclaration) declaration;
      ApexClassDeclaration containingClassDeclaration;
      ApexFormalParameters formalParameters = methodDeclaration.getFormalParameters();
      List<ApexFormalParameter> parameters = formalParameters != null
          ? formalParameters.getFormalParameterList()
          : Collections.emptyList();
      // No-arg constructors are skipped when private with an empty body. They are also skipped
      // when at or beyond PUBLIC in the Visibility order and markup references their class.
      if (parameters.isEmpty()) {
        ApexDeclaration.Visibility modifier = methodDeclaration.getVisibility();
        if (modifier == ApexDeclaration.Visibility.PRIVATE) {
          ApexConstructorBody constructorBody = methodDeclaration.getConstructorBody();
          List<?> statements = constructorBody != null ? constructorBody.getStatementList() : Collections.emptyList();
          if (statements.isEmpty()) {
            // Ignore empty private constructors
            return false;
          }
        } else if (modifier.compareTo(ApexDeclaration.Visibility.PUBLIC) >= 0
            && (containingClassDeclaration = methodDeclaration.getContainingTypeDeclaration()) != null) {
          // Non-private no-arg constructor: look for usages of the class in Visualforce and Lightning markup.
          SearchScope useScope = containingClassDeclaration.getUseScope();
          GlobalSearchScope searchScope = useScope instanceof GlobalSearchScope
              ? ((GlobalSearchScope) useScope)
              : ApexDeclarationUtil.getSearchScope(containingClassDeclaration);

          // The search is limited to Visualforce page and component files and Lightning
          // application and component files; a single hit is enough.
          Query<PsiReference> query = ReferencesSearch.search(
              containingClassDeclaration,
              GlobalSearchScope.getScopeRestrictedByFileTypes(
                  searchScope,
                  VisualforcePageFileType.INSTANCE,
                  VisualforceComponentFileType.INSTANCE,
                  LightningApplicationFileType.INSTANCE,
                  LightningComponentFileType.INSTANCE
              )
          );
          if (query.findFirst() != null) {
            // The class is referenced from a Visualforce page or Lightning component.
            return false;
          }
        }
      } else if (parameters.size() == 1) {
        // A one-parameter constructor taking ApexPages.StandardController or
        // ApexPages.StandardSetController, compared case-insensitively, is skipped.
        ApexFormalParameter firstFormalParameter = getFirstItem(parameters);
        if (firstFormalParameter != null) {
          ApexExpressionType expressionType = firstFormalParameter.getExpressionType();
          if (expressionType != null) {
            String fullTypeName = expressionType.getFullTypeName();
            if (equalsIgnoreCase("ApexPages.StandardController", fullTypeName)
                || equalsIgnoreCase("ApexPages.StandardSetController", fullTypeName)) {
              return false;
            }
          }
        }
      }
    }
    else if (declaration instanceof ApexMethodDeclaration) {
      ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
      // Test methods, test setup methods, HTTP-annotated methods and AuraEnabled, InvocableMethod
      // or RemoteAction methods are skipped.
      if (ApexLanguage.isTestMethod(methodDeclaration)
          || isTestSetupMethod(methodDeclaration)) {
        return false;
      }
      if (methodDeclaration.hasAnnotation(HTTP_DELETE_ANNOTATION)
          || methodDeclaration.hasAnnotation(HTTP_GET_ANNOTATION)
          || methodDeclaration.hasAnnotation(HTTP_PATCH_ANNOTATION)
          || methodDeclaration.hasAnnotation(HTTP_POST_ANNOTATION)
          || methodDeclaration.hasAnnotation(HTTP_PUT_ANNOTATION)) {
        // Rest resource method, can be used without being called from Apex.
        return false;
      } else if (methodDeclaration.hasAnnotation(AURA_ENABLED_ANNOTATION)
          || methodDeclaration.hasAnnotation(INVOCABLE_METHOD_ANNOTATION)
          || methodDeclaration.hasAnnotation(REMOTE_ACTION_ANNOTATION)) {
        return false;
      }

      // Find the root base declaration of the method.
      ApexDeclaration rootDeclaration = null;
      ApexDeclaration current = methodDeclaration;
      // Follows the first base declaration repeatedly up to the root. For example, if C.m
      // overrides B.m, which implements interface method I.m, the root ends as I.m and the method
      // is skipped. A method with no base leaves rootDeclaration null, and both instanceof checks
      // fail.
      while (!isEmpty(current.getBaseDeclarations())) {
        rootDeclaration = getFirstItem(current.getBaseDeclarations());
        current = rootDeclaration;
      }
      // && binds tighter than ||, so this matches any interface method or an abstract class
      // method.
      if (rootDeclaration instanceof ApexInterfaceMethodDeclaration
          || rootDeclaration instanceof ApexMethodDeclaration
            && rootDeclaration.hasModifier(ABSTRACT)) {
        // Ignore implementations of interface or abstract methods.
        return false;
      }
    }
    else if (declaration instanceof ApexFieldDeclaration) {
      ApexFieldDeclaration fieldDeclaration = (ApexFieldDeclaration) declaration;
      if (fieldDeclaration.hasAnnotation(INVOCABLE_VARIABLE_ANNOTATION)) {
        // Ignore invocable variables.
        return false;
      }
    } else if (declaration instanceof ApexFormalParameter) {
      ApexFormalParameter formalParameter = (ApexFormalParameter) declaration;
      ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil.getParentOfType(
          formalParameter,
          ApexInvokableDeclaration.class
      );
      // Parameters of interface signatures, abstract methods and overriding or implementing
      // methods are kept even if unused, since their signature is fixed by another declaration.
      if (invokableDeclaration != null) {
        ApexTypeDeclaration classDeclaration = invokableDeclaration.getContainingTypeDeclaration();
        if (classDeclaration instanceof ApexInterfaceDeclaration) {
          // Method is part of an interface and has only a signature.
          return false;
        }
        if (invokableDeclaration.hasModifier(ABSTRACT)) {
          // Method is abstract.
          return false;
        }
        if (!isEmpty(invokableDeclaration.getBaseDeclarations())) {
          // Method overrides a super class method or implements an interface method.
          return false;
        }
      }
    }

    if (declaration.hasAnnotation(DEPRECATED_ANNOTATION)) {
      // Do not warn if it's deprecated
      return false;
    }
    if (declaration instanceof ApexFormalParameter) {
      ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil.getParentOfType(
          declaration,
          ApexInvokableDeclaration.class
      );
      if (invokableDeclaration != null
          && invokableDeclaration.hasAnnotation(DEPRECATED_ANNOTATION)) {
        // Parameter of a deprecated method or constructor.
        return false;
      }
    }

    return true;
  }

  /**
   * Returns true only when the declaration's own top-level class is not a test class and every
   * referencing element lies in a file whose top-level class is a test class. For example, usages
   * only in FooTest and BarTest yield true, while one usage in Service yields false at that
   * element.
   */
  private boolean checkUsedOnlyInTests(
      @NotNull ApexDeclaration declaration,
      @NotNull Set<PsiElement> referencingElements) {
    // Do not check used only in tests in declarations that are test exposed
    if (declaration.hasAnnotation(TEST_VISIBLE_ANNOTATION)) {
      return false;
    }

    boolean isUsedOnlyInTests = false;

    // Find the top-level class of the declaration.
    PsiFile containingFile = ApexPsiUtil.getContainingFile(declaration);
    // Files that are not ApexClassFile instances give a null class declaration, which is passed to
    // isTestClass as is.
    ApexClassFile classFile = containingFile instanceof ApexClassFile ? (ApexClassFile) containingFile : null;
    ApexDeclaration topLevelDeclaration = classFile != null ? classFile.getTopLevelDeclaration() : null;
    ApexClassDeclaration classDeclaration = topLevelDeclaration instanceof ApexClassDeclaration ? (ApexClassDeclaration) topLevelDeclaration : null;
    if (!isTestClass(classDeclaration)) {
      // Only check if the containing type is not a unit test.

      if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
        ApexUnusedDeclarationInspection.LOG.debug("  Post-processing batch inspection results to see which usages are in test classes.");
      }

      // Starts by assuming test-only and clears the flag on the first non-test usage, so an empty
      // set would yield true; the caller passes only non-empty sets.
      isUsedOnlyInTests = true;

      for (PsiElement usage : referencingElements) {
        ProgressManager.checkCanceled();

        containingFile = ApexPsiUtil.getContainingFile(usage);
        ApexClassFile usageClassFile = containingFile instanceof ApexClassFile ? (ApexClassFile) containingFile : null;
        ApexDeclaration usageTopLevelDeclaration = usageClassFile != null ? usageClassFile.getTopLevelDeclaration() : null;
        ApexClassDeclaration usageClassDeclaration = usageTopLevelDeclaration instanceof ApexClassDeclaration ? (ApexClassDeclaration) usageTopLevelDeclaration : null;
        if (isTestClass(usageClassDeclaration)) {
          continue;
        }

        if (ApexUnusedDeclarationInspection.LOG.isDebugEnabled()) {
          ApexUnusedDeclarationInspection.LOG.debug("    Found at least one non-test usage.");
        }

        isUsedOnlyInTests = false;
        break;
      }
    }
    return isUsedOnlyInTests;
  }

  /**
   * Returns true for a class with explicit constructors when one of them is referenced in its use
   * scope. Other declarations and classes without constructors are never ignored.
   */
  private boolean shouldIgnoreUnused(@NotNull ApexDeclaration declaration, boolean isOnTheFly) {
    // Ignore class if a constructor is used.
    ApexClassDeclaration containingClassDeclaration;
    List<ApexConstructorDeclaration> constructors;
    if (declaration instanceof ApexClassDeclaration
        && !isEmpty(constructors = (containingClassDeclaration = ((ApexClassDeclaration) declaration)).getConstructorDeclarations())) {
      // On the fly, a class whose name occurs too often is ignored outright rather than searched.
      if (isOnTheFly
          && getSearchCostResult(declaration) == TOO_MANY_OCCURRENCES) {
        return true;
      }

      // Stops at the first constructor with any reference; findFirst applies no interesting-usage
      // filter, so every kind of reference counts.
      for (ApexConstructorDeclaration constructor : constructors) {
        Query<PsiReference> query = ReferencesSearch.search(constructor, constructor.getUseScope());
        PsiReference reference = query.findFirst();
        if (reference != null) {
          return true;
        }
      }
    }

    return false;
  }
}
