/*
 * Reports Apex references that resolve to nothing, or that resolve only to declarations not
 * accessible from where they are used, and offers create-declaration quick fixes for the
 * unresolved ones. The visitor from buildVisitor looks at every element that holds a reference
 * cache. It skips elements with parse errors (on the fly only), injected fragments that contain
 * errors, and anything inside a SOSL query. It then either resolves each reference or, when the
 * holder reports it cannot resolve, flags the holder's own reference text range. Both unresolved
 * paths share getQuickFixes, which picks a target type and identifier kinds from the reference's
 * shape; visibility problems carry no fixes.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSoslQuery;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Local inspection whose only state is what the visitor captures from buildVisitor's parameters;
 * getQuickFixes is static and works only from the given holder.
 */
public class ApexUnresolvableReferenceInspection extends AbstractApexLocalInspection {

    @Nullable
    @Override
    public String getStaticDescription() {
        // Fixed text, independent of any file or setting.
        return "This inspection reports references that cannot be resolved to corresponding declarations.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull final PsiFile file, @NotNull final ProblemsHolder holder, final boolean isOnTheFly, @NotNull final LocalInspectionToolSession session) {
        // Elements that do not implement the reference-cache holder interface fall through
        // visitElement untouched, so only reference-bearing Apex elements are ever reported.
        return new PsiElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                if(element instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
                    final PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder) element;

                    // To avoid too many error highlights, do not do inspection if there is any parser or injection error.
                    if(isOnTheFly && PsiTreeUtil.hasErrorElements(referenceCacheHolder)) {
                        return;
                    }

                    // This check tests the whole file, not just the holder, and runs in batch mode
                    // too; an injected fragment with any error anywhere is skipped entirely.
                    Project project = holder.getProject();
                    if(InjectedLanguageManager.getInstance(project).isInjectedFragment(file) && PsiTreeUtil.hasErrorElements(file)) {
                        return;
                    }

                    // References inside SOSL queries are not reported
                    final ApexSoslQuery soslQuery = IcPsiUtil.getParentOfType(element, ApexSoslQuery.class, false);
                    if(soslQuery != null) {
                        return;
                    }

                    // Holders that can resolve are checked reference by reference; the else branch
                    // covers holders whose reference text cannot even be turned into references,
                    // and it reports their raw text range instead.
                    if(referenceCacheHolder.canResolve()) {
                        for(PsiReference reference : referenceCacheHolder.getReferences()) {
                            // A set merges duplicate targets. Null targets are dropped, so a
                            // reference whose results all carry null elements counts as unresolved
                            // just like one with no results.
                            Set<PsiElement> resolveResultElements = new HashSet<>();
                            if(reference instanceof PsiPolyVariantReference) {
                                PsiPolyVariantReference polyVariantReference = (PsiPolyVariantReference) reference;
                                ResolveResult[] resolveResults = polyVariantReference.multiResolve(false);
                                for(ResolveResult resolveResult : resolveResults) {
                                    ContainerUtil.addIfNotNull(resolveResultElements, resolveResult.getElement());
                                }
                            } else {
                                ContainerUtil.addIfNotNull(resolveResultElements, reference.resolve());
                            }

                            // An unresolved reference is highlighted over its own range inside the
                            // element, and the message quotes its canonical text, e.g. "Cannot
                            // resolve symbol 'Foo'".
                            if(ContainerUtil.isEmpty(resolveResultElements)) {
                                InspectionManager inspectionManager = holder.getManager();

                                String message = "Cannot resolve symbol '" + reference.getCanonicalText() + "'";
                                List<LocalQuickFix> quickFixes = getQuickFixes(referenceCacheHolder);
                                // LIKE_UNKNOWN_SYMBOL gives the unknown-symbol style; the fixes
                                // come from the same builder used by the cannot-resolve branch
                                // below.
                                ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(element, reference.getRangeInElement(), message, ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, isOnTheFly, quickFixes.toArray(new LocalQuickFix[0]));

                                holder.registerProblem(problemDescriptor);
                            } else {
                                // Only ApexDeclaration targets are checked for access. The first
                                // inaccessible one yields a problem, and the break ends the loop,
                                // so each reference gets at most one visibility problem even when
                                // other targets are accessible.
                                for(PsiElement resolveResultElement : resolveResultElements) {
                                    if(resolveResultElement instanceof ApexDeclaration) {
                                        ApexDeclaration declaration = (ApexDeclaration) resolveResultElement;

                                        // Accessibility is judged from the element itself unless
                                        // the holder sits in an injected fragment, in which case
                                        // the injection host is used so the check runs from the
                                        // host's place in its own file.
                                        PsiElement anchor = element;
                                        PsiFile containingFile = IcPsiUtil.getContainingFile(referenceCacheHolder);
                                        if(containingFile != null) {
                                            if (InjectedLanguageManager.getInstance(project).isInjectedFragment(containingFile)) {
                                                PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(project).getInjectionHost(containingFile);
                                                if (host != null) {
                                                    anchor = host;
                                                }
                                            }
                                        }

                                        // Declarations that are accessible produce nothing;
                                        // resolved and visible references are not reported at all.
                                        if(!ApexDeclarationUtil.isAccessible(anchor, declaration)) {
                                            String declarationTypeName = declaration.getDeclarationTypeName();

                                            ApexExpressionType expressionType = declaration.getExpressionType();
                                            // The type part is optional; when the declaration has
                                            // no expression type it is left out of the message.
                                            String declarationType = expressionType != null ? expressionType.toTypeName(referenceCacheHolder) : null;

                                            String declarationName;
                                            // Invokables use their presentable text so overloads
                                            // can be told apart in the message; other declarations
                                            // use their plain name.
                                            if(declaration instanceof ApexInvokableDeclaration) {
                                                ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                                                declarationName = invokableDeclaration.getPresentableText(false);
                                            } else {
                                                declarationName = declaration.getName();
                                            }
                                            ApexTypeDeclaration typeDeclaration = declaration.getContainingTypeDeclaration();
                                            declarationName = typeDeclaration != null ? typeDeclaration.getFullName() + "." + declarationName : declarationName;

                                            String message = StringUtil.capitalize(declarationTypeName) + " is not visible: " + (declarationType != null ? (declarationType + " ") : "") + declarationName;
                                            // Visibility problems use the generic severity and
                                            // carry no quick fixes.
                                            ProblemDescriptor problemDescriptor = holder.getManager().createProblemDescriptor(element, reference.getRangeInElement(), message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly);
                                            holder.registerProblem(problemDescriptor);

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The holder's reference range is in file coordinates, so it is shifted to
                        // be relative to the element.
                        TextRange referenceTextRange = referenceCacheHolder.getReferenceTextRange();

                        TextRange textRangeInElement = element.getTextRange();

                        // For an element starting at offset 100 and a reference range of 104 to
                        // 109, the range in the element becomes 4 to 9, and the quoted text is
                        // characters 4 to 8 of the element's text. The reference range must lie
                        // within the element for the substring to succeed.
                        int startOffsetInElement = referenceTextRange.getStartOffset() - textRangeInElement.getStartOffset();
                        int endOffsetInElement = referenceTextRange.getEndOffset() - textRangeInElement.getStartOffset();

                        TextRange rangeInElement = TextRange.create(startOffsetInElement, endOffsetInElement);

                        InspectionManager inspectionManager = holder.getManager();

                        String text = element.getText();
                        String unresolvableText = text.substring(startOffsetInElement, endOffsetInElement);

                        String message = "Cannot resolve symbol '" + unresolvableText + "'";
                        List<LocalQuickFix> quickFixes = getQuickFixes(referenceCacheHolder);
                        ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(element, rangeInElement, message, ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, isOnTheFly, quickFixes.toArray(new LocalQuickFix[0]));

                        holder.registerProblem(problemDescriptor);
                    }
                }
            }
        };
    }

    /**
     * Builds fixes in the order they should be listed. A simple reference gets fixes based on its
     * qualifier, its capitalisation, what follows it and whether it is invoked; a declared type or
     * new expression gets type-creation fixes. Any other holder, or a case with no target type,
     * gets an empty list.
     */
    @NotNull
    static List<LocalQuickFix> getQuickFixes(@NotNull final PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder) {
        // A linked list keeps insertion order, so the order of the add calls below is the order of
        // the fixes.
        final List<LocalQuickFix> quickFixes = new LinkedList<>();

        if(referenceCacheHolder instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) referenceCacheHolder;
            ApexIdentifier refIdentifier = simpleRefExpression.getIdentifier();
            String refName = refIdentifier != null ? refIdentifier.getText() : null;

            ApexExpression qualifierExpression = null;

            // Only when the reference sits inside a dotted reference expression is the preceding
            // sibling expression taken as its qualifier.
            ApexRefExpression parentRefExpression = IcPsiUtil.getParentOfType(simpleRefExpression, ApexRefExpression.class);
            if(parentRefExpression != null) {
                qualifierExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                // When the qualifier is itself a reference chain, its last simple reference is the
                // real qualifier; for a qualifier chain x.y, the segment y is used.
                if(qualifierExpression instanceof ApexRefExpression) {
                    ApexRefExpression qualifierRefExpressionToProcess = (ApexRefExpression) qualifierExpression;

                    List<ApexSimpleRefExpression> simpleRefExpressions = PsiTreeUtil.getChildrenOfTypeAsList(qualifierRefExpressionToProcess, ApexSimpleRefExpression.class);
                    qualifierExpression = ContainerUtil.getLastItem(simpleRefExpressions);
                }
            }

            ApexTypeDeclaration containedTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(simpleRefExpression);
            ApexTypeDeclaration typeDeclaration = null;

            boolean staticRef = false;

            // Collects pairs of the target type and a static flag from each declaration the
            // qualifier refers to. A type contributes itself, a constructor its containing type,
            // and anything else its declared type, such as a variable's type.
            if(qualifierExpression != null) {
                Set<Pair<ApexTypeDeclaration, Boolean>> pairs = new LinkedHashSet<>();

                final ApexExpression finalQualifierExpression = qualifierExpression;
                ApexDeclarationReference.visitReferencedDeclarations(qualifierExpression, (reference, declaration) -> {
                    ApexTypeDeclaration tempTypeDeclaration = declaration instanceof ApexTypeDeclaration ? (ApexTypeDeclaration) declaration : declaration instanceof ApexConstructorDeclaration ? ((ApexConstructorDeclaration) declaration).getContainingTypeDeclaration() : declaration.getTypeDeclaration();
                    if(tempTypeDeclaration != null) {
                        // The static flag is true only when the qualifier names a type directly
                        // and is not a new expression; `Helper.x` is static access, `new
                        // Helper().x` is not.
                        pairs.add(Pair.create(tempTypeDeclaration, !(finalQualifierExpression instanceof ApexNewExpression) && declaration instanceof ApexTypeDeclaration));
                    }

                    return true;
                });

                // The linked set keeps visit order and drops repeats. A new-expression qualifier
                // takes the last pair, any other qualifier the first.
                Pair<ApexTypeDeclaration, Boolean> firstPair = qualifierExpression instanceof ApexNewExpression ? ContainerUtil.getLastItem(new ArrayList<>(pairs)) : ContainerUtil.getFirstItem(pairs);
                if(firstPair != null) {
                    typeDeclaration = firstPair.getFirst();
                    staticRef = firstPair.getSecond();
                }
            }

            // With no qualifier, or none that yields a type, the enclosing type is the target, and
            // the reference counts as static only inside a static method or constructor.
            if(typeDeclaration == null) {
                typeDeclaration = containedTypeDeclaration;

                ApexInvokableDeclaration containedMethodDeclaration = IcPsiUtil.getParentOfType(simpleRefExpression, ApexInvokableDeclaration.class);
                staticRef = containedMethodDeclaration != null && containedMethodDeclaration.hasModifier(ApexTypes.STATIC);
            }

            if(typeDeclaration != null) {
                VirtualFile declarationFile = IcPsiUtil.getVirtualFile(typeDeclaration);
                // Fixes are offered only when the target type lives in a project source file,
                // since library types cannot be edited.
                if(IcIndexUtil.getInstance().isSourceFile(declarationFile, false)) {
                    // samePath means the fix target is the type that encloses the reference, which
                    // is the only place a local variable makes sense.
                    boolean samePath = containedTypeDeclaration == typeDeclaration
                            || (containedTypeDeclaration != null && containedTypeDeclaration.equals(typeDeclaration));

                    boolean innerClass = typeDeclaration.getContainingTypeDeclaration() != null;

                    Set<ApexIdentifierType> identifierTypes = new LinkedHashSet<>();
                    // "MAX_SIZE" or "A" counts as a caps reference, since only capitals, digits
                    // and underscores are allowed. "Helper" is a class reference when it has no
                    // qualifier; a caps name is never a class reference.
                    boolean capsRef = refName.matches("[A-Z0-9_]+");
                    boolean classRef = !capsRef && StringUtil.isCapitalized(refName) && qualifierExpression == null;

                    ApexSimpleRefExpression nextSimpleRef = PsiTreeUtil.getNextSiblingOfType(simpleRefExpression, ApexSimpleRefExpression.class);
                    ApexSelectors nextSimpleRefSelectors = nextSimpleRef != null ? nextSimpleRef.getSelectors() : null;
                    ApexInvocationSelector nextInvocationSelector = nextSimpleRefSelectors != null ? nextSimpleRefSelectors.getInvocationSelector() : null;

                    // An unqualified class-like name followed by another simple reference looks
                    // like `Helper.x`, so a class is suggested. If the next reference is not
                    // invoked, as in `Color.RED`, an enum is suggested as well.
                    boolean hasNextClassRef = classRef && nextSimpleRef != null;
                    boolean hasNextEnumRef = hasNextClassRef && nextInvocationSelector == null;

                    ApexSelectors selectors = simpleRefExpression.getSelectors();
                    ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
                    // An invoked reference only gets method fixes, and only for class or interface
                    // targets; an invocation into an enum leaves the set empty and yields no
                    // fixes. Every non-invoked reference at least gets VARIABLE.
                    if(invocationSelector != null) {
                        if(typeDeclaration instanceof ApexClassDeclaration || typeDeclaration instanceof ApexInterfaceDeclaration) {
                            identifierTypes.add(ApexIdentifierType.METHOD);
                        }
                    } else {
                        if(hasNextClassRef) {
                            identifierTypes.add(ApexIdentifierType.CLASS);
                        }
                        if(hasNextEnumRef) {
                            identifierTypes.add(ApexIdentifierType.ENUM);
                        }
                        identifierTypes.add(ApexIdentifierType.VARIABLE);
                    }

                    if(!identifierTypes.isEmpty()) {
                        for(ApexIdentifierType identifierType : identifierTypes) {
                            switch (identifierType) {
                                case VARIABLE:
                                    if(typeDeclaration instanceof ApexClassDeclaration) {
                                        ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;

                                        // A local variable is offered only for an unqualified
                                        // reference inside the target type itself.
                                        if(samePath && qualifierExpression == null) {
                                            quickFixes.add(new ApexCreateUnresolvableLocalVariableQuickFix(referenceCacheHolder, classDeclaration));
                                        }
                                        // Fields and properties are offered unless the access is
                                        // static into a nested class; the static flag is passed so
                                        // the new member matches the access.
                                        if(!staticRef || !innerClass) {
                                            quickFixes.add(new ApexCreateUnresolvableFieldQuickFix(referenceCacheHolder, classDeclaration, staticRef));
                                            quickFixes.add(new ApexCreateUnresolvablePropertyQuickFix(referenceCacheHolder, classDeclaration, staticRef));
                                        }
                                        if(capsRef) {
                                            // A constant for a nested class is created in its
                                            // enclosing class instead.
                                            ApexTypeDeclaration constantFieldDeclaration = innerClass ? typeDeclaration.getContainingTypeDeclaration() : typeDeclaration;

                                            quickFixes.add(new ApexCreateUnresolvableConstantFieldQuickFix(referenceCacheHolder, constantFieldDeclaration));
                                        }
                                    } else if(typeDeclaration instanceof ApexEnumDeclaration) {
                                        ApexEnumDeclaration enumDeclaration = (ApexEnumDeclaration) typeDeclaration;

                                        // Any non-invoked reference into an enum offers a new enum
                                        // constant.
                                        quickFixes.add(new ApexCreateUnresolvableEnumConstantQuickFix(referenceCacheHolder, enumDeclaration));
                                    }

                                    break;
                                case CLASS:
                                    quickFixes.add(new ApexCreateUnresolvableClassQuickFix(referenceCacheHolder));

                                    // Top-level class creation is always offered; a nested class
                                    // only for non-static references.
                                    if(!staticRef) {
                                        quickFixes.add(new ApexCreateUnresolvableInnerClassQuickFix(referenceCacheHolder, typeDeclaration));
                                    }

                                    break;
                                case INTERFACE:
                                    quickFixes.add(new ApexCreateUnresolvableInterfaceQuickFix(referenceCacheHolder));

                                    if(!staticRef) {
                                        quickFixes.add(new ApexCreateUnresolvableInnerInterfaceQuickFix(referenceCacheHolder, typeDeclaration));
                                    }

                                    break;
                                case ENUM:
                                    quickFixes.add(new ApexCreateUnresolvableEnumQuickFix(referenceCacheHolder));
                                    quickFixes.add(new ApexCreateUnresolvableInnerEnumQuickFix(referenceCacheHolder, typeDeclaration));

                                    break;
                                case METHOD:
                                    // As for fields, static access into a nested class offers no
                                    // method; interfaces get an interface-method fix without the
                                    // static flag.
                                    if(!staticRef || !innerClass) {
                                        if(typeDeclaration instanceof ApexClassDeclaration) {
                                            quickFixes.add(new ApexCreateUnresolvableMethodQuickFix(referenceCacheHolder, typeDeclaration, staticRef));
                                        } else if(typeDeclaration instanceof ApexInterfaceDeclaration) {
                                            quickFixes.add(new ApexCreateUnresolvableInterfaceMethodQuickFix(referenceCacheHolder, typeDeclaration));
                                        }
                                    }

                                    break;
                            }
                        }
                    }
                }
            }
        } else if(referenceCacheHolder instanceof ApexDeclaredType || referenceCacheHolder instanceof ApexNewExpression) {
            // A new expression is handled through its declared type; with no declared type no
            // fixes are added.
            ApexDeclaredType declaredType = referenceCacheHolder instanceof ApexDeclaredType ? (ApexDeclaredType) referenceCacheHolder : referenceCacheHolder instanceof ApexNewExpression ? ((ApexNewExpression) referenceCacheHolder).getDeclaredType() : null;
            if(declaredType != null) {
                // Uses the first type declaration the reference points at. resolved records
                // whether one was found, for example when the name is valid but a nested part is
                // not; otherwise the enclosing type is the anchor.
                ApexTypeDeclaration typeDeclaration = ApexDeclarationReference.findFirstReferencedDeclaration(referenceCacheHolder, declaration -> declaration instanceof ApexTypeDeclaration ? (ApexTypeDeclaration) declaration : null);
                boolean resolved = typeDeclaration != null;
                if(typeDeclaration == null) {
                    typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(referenceCacheHolder);
                }

                if(typeDeclaration != null) {
                    // Moves one level up, so a nested anchor puts new inner types in its
                    // containing type.
                    if(typeDeclaration.getContainingTypeDeclaration() != null) {
                        typeDeclaration = typeDeclaration.getContainingTypeDeclaration();
                    }

                    // Top-level creation fixes appear only when the name resolved to no type;
                    // inner-type fixes are always offered.
                    if(!resolved) {
                        quickFixes.add(new ApexCreateUnresolvableClassQuickFix(referenceCacheHolder));
                    }
                    quickFixes.add(new ApexCreateUnresolvableInnerClassQuickFix(referenceCacheHolder, typeDeclaration));
                    // A new expression gets only class fixes, because interfaces and enums cannot
                    // be instantiated; a plain declared type also gets interface and enum fixes.
                    if(!(referenceCacheHolder instanceof ApexNewExpression)) {
                        if(!resolved) {
                            quickFixes.add(new ApexCreateUnresolvableInterfaceQuickFix(referenceCacheHolder));
                        }
                        quickFixes.add(new ApexCreateUnresolvableInnerInterfaceQuickFix(referenceCacheHolder, typeDeclaration));
                        if(!resolved) {
                            quickFixes.add(new ApexCreateUnresolvableEnumQuickFix(referenceCacheHolder));
                        }
                        quickFixes.add(new ApexCreateUnresolvableInnerEnumQuickFix(referenceCacheHolder, typeDeclaration));
                    }
                }
            }
        }

        return quickFixes;
    }
}
