/*
 * Offers constructor completions for class types in places where an instance is being created. It
 * reuses the declared-type rule, restricts it to class identifiers and treats every candidate as
 * constructed. It then rewrites each class result into one entry for each of the class's
 * constructors, dropping constructors whose containing class is abstract. List, Set and Map
 * constructors get an insert handler that fills in type parameters when the expected collection
 * type can be inferred, and results that are not classes pass through unchanged.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexConstructedTypeCompletionRule extends ApexDeclaredTypeCompletionRule
{
    public ApexConstructedTypeCompletionRule(@SuppressWarnings("SameParameterValue") String name)
    {
        // Only identifiers of class kind are offered as candidates.
        super(name, new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS));
    }

    @Override
    protected boolean isNewExpression(final ApexTypeDeclaration typeDeclaration,
                                      final PsiElement contextElement,
                                      final PsiElement referenceElement,
                                      final List<PsiElement> elements,
                                      final List<PsiElement> otherElements,
                                      final Set<IElementType> elementTypes) {
        // Every type declaration is treated as being constructed here, whatever the context or
        // surrounding elements.
        return true;
    }

    @NotNull
    @Override
    protected List<ApexCompletion> postProcessTypeDeclarationCompletions(final List<ApexCompletion> completions,
                                                                         final PsiElement contextElement,
                                                                         final PsiElement referenceElement) {
        final List<ApexCompletion> postProcessedCompletions = new LinkedList<>();
        // The parent's post-processing returns its input unchanged, so this loop walks the
        // namespace- and parent-filtered type completions.
        for (final ApexCompletion completion : super.postProcessTypeDeclarationCompletions(completions, contextElement, referenceElement)) {
            final LookupElement lookupElement = completion.getLookupElement();
            PsiElement element = lookupElement != null ? lookupElement.getPsiElement() : null;
            // Entries with no lookup element, or whose element is not a class declaration, are
            // kept as they are.
            if (!(element instanceof ApexClassDeclaration)) {
                postProcessedCompletions.add(completion);
                continue;
            }

            final ApexClassDeclaration classDeclaration = (ApexClassDeclaration) element;
            final List<ApexConstructorDeclaration> constructors = new LinkedList<>();
            ContainerUtil.addAllNotNull(constructors, classDeclaration.getConstructorDeclarations());
            // A class with no declared constructors keeps its plain type entry, because there is
            // nothing to replace it with, and the loop below then adds nothing.
            if (ContainerUtil.isEmpty(constructors)) {
                postProcessedCompletions.add(completion);
            }

            // Prevent creating abstract classes
            constructors.removeIf(constructor -> {
                final ApexClassDeclaration containingClass = constructor.getContainingTypeDeclaration();
                return containingClass != null && containingClass.hasModifier(ApexTypes.ABSTRACT);
            });

            // The type entry of a class with constructors is not kept, so if all of its
            // constructors belong to an abstract class, that class yields no entries at all.
            for (final ApexConstructorDeclaration constructor : constructors) {
                final LookupElement constructorLookupElement = ApexDeclarationReference.createLookupElement(
                        constructor,
                        referenceElement,
                        getTypeParametersInsertHandler(constructor, referenceElement)
                );
                // Each constructor gets its own entry keyed by its unique full name, so overloads
                // stay distinct, all with weight 51.
                final ApexCompletion constructorCompletion = new ApexCompletion(
                        constructorLookupElement,
                        constructor.getUniqueFullName(),
                        51
                );
                postProcessedCompletions.add(constructorCompletion);
            }
        }
        //noinspection ConstantConditions
        return postProcessedCompletions;
    }

    /**
     * Returns a handler only when the constructor's class is List, Set or Map and the type
     * inferred at the cursor is a collection type; otherwise it returns null.
     */
    @Nullable
    private InsertHandler<LookupElement> getTypeParametersInsertHandler(@NotNull final ApexConstructorDeclaration constructor,
                                                                        @NotNull final PsiElement currentElement) {
        final ApexClassDeclaration classDeclaration = constructor.getContainingTypeDeclaration();
        if (classDeclaration != null) {
            final String className = classDeclaration.getFullName();
            if (ApexDataType.isInstance(className, ApexDataType.LIST)
                    || ApexDataType.isInstance(className, ApexDataType.SET)
                    || ApexDataType.isInstance(className, ApexDataType.MAP)) {
                // The expected type is inferred from the surroundings of the completed element and
                // handed to the handler, which uses it to supply the type parameters.
                final ApexExpressionType expressionType = ApexExpressionUtil.inferExpressionTypeFromContext(currentElement);
                if (expressionType != null && expressionType.isCollectionType()) {
                    return new TypeParametersInsertHandler(expressionType);
                }
            }
        }
        return null;
    }
}
