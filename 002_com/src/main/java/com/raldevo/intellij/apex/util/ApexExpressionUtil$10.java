/*
 * Works out the possible types of a simple reference expression from what it refers to. It gathers
 * the expression's non-null references, and falls back to the references of its identifier's
 * collection type when there are none. Each referenced declaration is turned into types by its
 * kind: method return types, parameter types, type declarations, polymorphic SObject fields,
 * trigger context collections, or the declaration's own expression type. Custom label references
 * and managed sharing row cause expressions give String. Every contribution goes into one set
 * shared across all references, which is then passed through adjustForSelectors with the
 * expression's selectors.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.metadata.psi.reference.CustomLabelReference;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * getExpressionTypes casts its argument to ApexSimpleRefExpression, so this evaluator must only be
 * built with element types that produce that PSI class.
 */
class ApexExpressionUtil$10 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$10(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(final ApexExpression expression) {
        // Track types discovered from reference collections
        final Set<ApexExpressionType> typesFromReferences = new HashSet<ApexExpressionType>();

        // Process reference(s) if any found
        final ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) expression;

        // Get reference(s)
        final Set<PsiReference> refs = new LinkedHashSet<PsiReference>();
        // The LinkedHashSet keeps references in the order returned and drops repeats, and
        // addAllNotNull leaves out null entries, so the loop below sees each distinct reference
        // once.
        ContainerUtil.addAllNotNull(refs, simpleRefExpression.getReferences());

        // Without direct references, fall back to the references of the identifier's collection type
        if (ContainerUtil.isEmpty(refs)) {
            final ApexIdentifier identifier = simpleRefExpression.getIdentifier();
            // A missing identifier or collection type leaves the set empty, which sends control to
            // the managed sharing row cause check at the end.
            final ApexCollectionType collectionType = (null != identifier ? identifier.getCollectionType() : null);

            ContainerUtil.addAllNotNull(refs, null == collectionType ? PsiReference.EMPTY_ARRAY : collectionType.getReferences());
        }

        if (!ContainerUtil.isEmpty(refs)) {
            // Every reference adds to the same typesFromReferences set, so a name that resolves to
            // several declarations yields the union of their types.
            for (final PsiReference ref : refs) {
                if (ref instanceof ApexDeclarationReference) {
                    for (final ApexDeclaration decl : ApexDeclarationReference.getReferencedDeclarations(ref)) {
                        if ((decl instanceof ApexMethodDeclaration) || (decl instanceof ApexInterfaceMethodDeclaration)) {
                            final ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) decl;

                            // The nearest preceding sibling expression, if any, is handed to
                            // ApexParameterizedTypeUtil so the return types are resolved against
                            // it; with no such sibling, the method's declared expression type is
                            // used as is.
                            final ApexExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                            if (null != previousExpression) {
                                ContainerUtil.addAllNotNull(typesFromReferences,
                                        ApexParameterizedTypeUtil.getReturnTypes(invokableDeclaration,
                                                previousExpression
                                        ));
                            }
                            else {
                                ContainerUtil.addIfNotNull(typesFromReferences, invokableDeclaration.getExpressionType());
                            }
                        }
                        else if ((decl instanceof ApexFormalParameter) && (decl.getParent() instanceof ApexFormalParameters)) {
                            // Only parameters whose parent is a parameter list land here; as with
                            // methods, a preceding sibling expression drives
                            // ApexParameterizedTypeUtil, and otherwise the parameter's declared
                            // expression type is taken.
                            final ApexFormalParameter formalParameter = (ApexFormalParameter) decl;

                            final ApexExpression previousExpression = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
                            if (null != previousExpression) {
                                ContainerUtil.addAllNotNull(typesFromReferences,
                                        ApexParameterizedTypeUtil.getFormalParameterType(formalParameter, previousExpression));
                            }
                            else {
                                ContainerUtil.addIfNotNull(typesFromReferences, formalParameter.getExpressionType());
                            }
                        }
                        else if ((decl instanceof ApexTypeDeclaration)) {
                            // A reference that names a type declaration is typed as that
                            // declaration itself.
                            final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) decl;
                            typesFromReferences.add(new ApexExpressionType(simpleRefExpression, typeDeclaration));
                        }
                        else if (SObjectUtil.isSObjectField(decl)) {
                            // If the simple ref references an SObject field, check to see if it's a polymorphic
                            // relationship field and use each of its possible target types
                            final String namespaceLessFullName = decl.getFullName();
                            // The polymorphic field map is keyed by the upper-cased full name, so
                            // case does not matter; a null list means the field is not recorded as
                            // polymorphic and no target types are added here.
                            final List<String> typesNamespaceLess = ApexExpressionUtil.getPolymorphicRelationshipFields(simpleRefExpression.getProject()
                            ).get(namespaceLessFullName.toUpperCase()
                            );

                            if (null != typesNamespaceLess) {
                                for (final String typeNamespaceLess : typesNamespaceLess) {
                                    // Target names that do not resolve to a declaration from this
                                    // expression's position are skipped without error.
                                    final ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(
                                            typeNamespaceLess,
                                            simpleRefExpression
                                    );
                                    if (null != typeDeclaration) {
                                        typesFromReferences.add(new ApexExpressionType(simpleRefExpression, typeDeclaration));
                                    }
                                }

                                // Example: a field with two target types adds both resolved
                                // declarations and, because the count is above one, also the
                                // declaration from getPolymorphicSobjectTypeDeclaration; a field
                                // with one target type adds only that one.
                                if (typesNamespaceLess.size() > 1) {
                                    // add Sobject as expression since we have types that aren't compatible with each other
                                    final ApexClassDeclaration typeDeclaration = ApexExpressionUtil.getPolymorphicSobjectTypeDeclaration(decl);
                                    if (null != typeDeclaration) {
                                        typesFromReferences.add(new ApexExpressionType(simpleRefExpression, typeDeclaration));
                                    }
                                }
                            }

                            // This tests the whole shared set, not just this field's
                            // contributions, so if an earlier reference or declaration already
                            // added a type, the field's declared expression type is not added.
                            if (typesFromReferences.isEmpty()) {
                                typesFromReferences.add(decl.getExpressionType());
                            }
                        }
                        else if (ApexDeclarationUtil.isFieldVariableDeclaration(decl)
                                && ApexDataType.isInstance(decl.getContainingTypeDeclaration(), ApexDataType.TRIGGER)
                                && ApexTriggerFileType.isInstance(IcPsiUtil.getContainingFile(simpleRefExpression))
                                && ApexExpressionUtil.TRIGGER_COLLECTION_METHODS.contains(StringUtil.toUpperCase(decl.getName()))) {
                            // Reached only when the declaration is a field variable of the trigger
                            // data type, its upper-cased name is in TRIGGER_COLLECTION_METHODS and
                            // the expression is in a trigger file, which is what makes this cast
                            // hold.
                            ApexTriggerFile tfile = (ApexTriggerFile) IcPsiUtil.getContainingFile(simpleRefExpression);
                            ApexTriggerDeclaration trigDeclaration = tfile.getTriggerDeclaration();
                            ApexType trigType = trigDeclaration != null ? trigDeclaration.getType() : null;
                            // Each step tolerates null, so a trigger with no declaration or type
                            // leaves typeFullName null and goes straight to the fallback check
                            // below.
                            String typeFullName = trigType != null ? trigType.getFullName() : null;
                            if (StringUtil.isNotEmpty(typeFullName)) {
                                // Example: if the trigger's type has the full name Account, a name
                                // in the list set gives List<Account> and a name in the map set
                                // gives Map<Id, Account>; a name in neither set adds nothing.
                                if (ApexExpressionUtil.TRIGGER_LIST_COLLECTION_METHODS.contains(StringUtil.toUpperCase(decl.getName()))) {
                                    // its all Sobjects in list
                                    typesFromReferences.add(new ApexExpressionType(simpleRefExpression, ApexDataType.LIST)
                                            .typeParameters(new ApexExpressionType(simpleRefExpression, simpleRefExpression.getProject(), typeFullName)));
                                }
                                else if (ApexExpressionUtil.TRIGGER_MAP_COLLECTION_METHODS.contains(StringUtil.toUpperCase(decl.getName()))) {
                                    // its all Id,Sobject in map
                                    typesFromReferences.add(new ApexExpressionType(simpleRefExpression, ApexDataType.MAP)
                                            .typeParameters(
                                                    new ApexExpressionType(simpleRefExpression, ApexDataType.ID),
                                                    new ApexExpressionType(simpleRefExpression, simpleRefExpression.getProject(), typeFullName))
                                    );
                                }
                            }

                            // As above, the emptiness test covers the whole shared set, so the
                            // declared type is used only when nothing at all has been collected
                            // yet.
                            if (ContainerUtil.isEmpty(typesFromReferences)) {
                                typesFromReferences.add(decl.getExpressionType());
                            }
                        }
                        else {
                            // Any other kind of declaration contributes its own declared
                            // expression type.
                            typesFromReferences.add(decl.getExpressionType());
                        }
                    }
                }
                else if (ref instanceof CustomLabelReference) {
                    // A custom label reference is typed as String whatever it resolves to.
                    typesFromReferences.add(new ApexExpressionType(simpleRefExpression, ApexDataType.STRING));
                }
            }
        } // Managed sharing row cause expressions are strings
        else if (ApexExpressionUtil.isManagedSharingRowCauseExpression(simpleRefExpression)) {
            // Reached only when no references were found at all, including through the collection
            // type fallback.
            typesFromReferences.add(new ApexExpressionType(simpleRefExpression, ApexDataType.STRING));
        }

        // The combined set, which may be empty, is adjusted for any selectors that follow the
        // reference before it is returned.
        return adjustForSelectors(typesFromReferences, simpleRefExpression.getSelectors());
    }
}
