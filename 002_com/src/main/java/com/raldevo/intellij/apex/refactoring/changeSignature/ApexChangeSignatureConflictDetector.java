/*
 * Finds conflicts for a change-signature refactoring on an Apex method or constructor and returns
 * messages keyed by the element each one concerns. findConflicts is the entry point: it runs five
 * independent checks and merges their results into one linked-set MultiMap, so repeated identical
 * messages for an element collapse and insertion order is kept. The two type-level checks compare
 * a key built from the upper-cased name plus the signature text without return type, and the two
 * reference checks read the usage array the caller passes through the Ref. If that Ref is null,
 * the reference checks report nothing. The remaining helpers only build the text shown in
 * messages.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.refactoring.AbstractApexUsageInfo;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.changeSignature.ChangeInfo;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexChangeSignatureConflictDetector {

    /**
     * Returns an empty map for any ChangeInfo that is not an ApexChangeInfo, so other languages'
     * change infos pass through with no conflicts.
     */
    @NotNull
    public static MultiMap<PsiElement, String> findConflicts(@NotNull ChangeInfo changeInfo, @NotNull Ref<UsageInfo[]> refUsages) {
        MultiMap<PsiElement, String> conflicts = MultiMap.createLinkedSet();
        if (changeInfo instanceof ApexChangeInfo) {
            ApexChangeInfo ai = (ApexChangeInfo) changeInfo;
            ApexInvokableDeclaration method = ai.getMethod();
            // Both signature-clash checks need a containing type to search, so they are skipped
            // when the method has none; the other three checks still run.
            if (method.getContainingTypeDeclaration() != null) {
                conflicts.putAllValues(findConflictingSignatures(ai));
                conflicts.putAllValues(findNewOverridesAndImplementations(ai));
            }
            conflicts.putAllValues(findConflictingNewParameterNames(ai));
            conflicts.putAllValues(findBrokenReferencesFromParameterRemoval(ai, refUsages));
            conflicts.putAllValues(findBrokenReferencesFromVisibilityChange(ai, refUsages));
        }
        return conflicts;
    }

    /**
     * Compares the new key from the change info, ignoring case, with the current key of each
     * invokable declared directly in the containing type. Only the first match is reported, so
     * there is at most one conflict from this check.
     */
    @NotNull
    private static MultiMap<PsiElement, String> findConflictingSignatures(@NotNull ApexChangeInfo changeInfo) {
        MultiMap<PsiElement, String> conflicts = MultiMap.createLinkedSet();
        if (changeInfo.isSignatureChanged()) {
            String name = changeInfo.getUniqueLocalName();
            ApexTypeDeclaration type = changeInfo.getMethod().getContainingTypeDeclaration();
            for (ApexDeclaration decl : type.getBodyDeclarations()) {
                if (decl instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration candidate = (ApexInvokableDeclaration) decl;
                    // Example: a method whose upper-cased name is DOWORK and whose new signature
                    // text matches that of an existing method named doWork gives equal keys, and
                    // the existing method becomes the conflict element.
                    if (StringUtil.equalsIgnoreCase(name, getUniqueLocalName(candidate))) {
                        String message = StringUtil.capitalize(candidate.getDeclarationTypeName()) + " '" + getPresentableSignature(candidate) + "' is already defined " +
                                "in the " + type.getDeclarationTypeName() + " '" + type.getFullName() + "'";
                        conflicts.putValue(candidate, message);
                        break;
                    }
                }
            }
        }
        return conflicts;
    }

    /**
     * Searches the declarations accessible from the method through the containing type's hierarchy
     * for one in a different type with the same new key. This marks a change that would newly
     * override or implement it, and only the first such match is reported.
     */
    @NotNull
    private static MultiMap<PsiElement, String> findNewOverridesAndImplementations(@NotNull ApexChangeInfo changeInfo) {
        MultiMap<PsiElement, String> conflicts = MultiMap.createLinkedSet();
        if (changeInfo.isSignatureChanged()) {
            String name = changeInfo.getUniqueLocalName();
            ApexInvokableDeclaration method = changeInfo.getMethod();
            ApexTypeDeclaration type = method.getContainingTypeDeclaration();
            // The guard keeps the loop from running when there is no containing type;
            // findConflicts already filters that case, but this method does not rely on it.
            Collection<ApexDeclaration> candidates = type != null ? type.getAccessibleBodyDeclarations(method) : Collections.emptyList();
            for (ApexDeclaration entry : candidates) {
                if (entry instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration candidate = (ApexInvokableDeclaration) entry;
                    ApexTypeDeclaration candidateType = candidate.getContainingTypeDeclaration();
                    // Unlike the same-type check, this comparison is case-sensitive on the whole
                    // key. Declarations of the method's own type are excluded because
                    // findConflictingSignatures covers them.
                    if (!Objects.equals(type, candidateType) && StringUtil.equals(name, getUniqueLocalName(candidate))) {
                        // The verb is "override" when the candidate is a method declaration and
                        // "implement" otherwise, and "base " is added only when the candidate's
                        // type is a class.
                        String message = StringUtil.capitalize(method.getDeclarationTypeName()) + " '" +
                                getPresentableSignature(method) + "' will " + (candidate instanceof ApexMethodDeclaration ? "override" : "implement") +
                                " a " + entry.getDeclarationTypeName() + " of the " +
                                (candidateType instanceof ApexClassDeclaration ? "base " : "") + candidateType.getDeclarationTypeName() + " '" + candidateType.getFullName() + "'";
                        conflicts.putValue(candidate, message);
                        break;
                    }
                }
            }
        }
        return conflicts;
    }

    /**
     * Runs only when parameter names, membership or order change. It maps each new parameter name,
     * upper-cased, to the old parameter it came from, then reports any other declaration nested in
     * the method body whose upper-cased name is a key in that map.
     */
    @NotNull
    private static MultiMap<PsiElement, String> findConflictingNewParameterNames(@NotNull ApexChangeInfo changeInfo) {
        MultiMap<PsiElement, String> conflicts = MultiMap.createLinkedSet();
        if (changeInfo.isParameterNamesChanged() || changeInfo.isParameterSetOrOrderChanged()) {
            ApexInvokableDeclaration method = changeInfo.getMethod();
            List<ApexFormalParameter> oldParams = method.getParameters();
            Map<String, ApexFormalParameter> newParamNamesMap = new HashMap<>();
            for (ApexParameterInfo parameter : changeInfo.getNewParameters()) {
                String newName = parameter.getName().toUpperCase();
                int oldIndex = parameter.getOldIndex();
                // An added parameter has an old index outside the old list, for example -1, so it
                // maps to null. A parameter moved from old position 1 maps to oldParams.get(1).
                newParamNamesMap.put(newName, oldIndex >= 0 && oldIndex < oldParams.size() ? oldParams.get(oldIndex) : null);
            }
            List<ApexDeclaration> nestedDecls = new LinkedList<>();
            // collectElementsOfType includes the method itself, which is an invokable declaration
            // and is removed on the next line.
            ContainerUtil.addAllNotNull(nestedDecls, PsiTreeUtil.collectElementsOfType(method, ApexDeclaration.class));
            // Nested invokables, parameters and local variables are dropped, so only the remaining
            // nested declaration kinds are checked against the new names.
            nestedDecls.removeIf(decl -> decl instanceof ApexInvokableDeclaration || decl instanceof ApexFormalParameter || decl instanceof ApexLocalVariableDeclaration);
            for (ApexDeclaration decl : nestedDecls) {
                String declName = decl.getName().toUpperCase();
                if (newParamNamesMap.containsKey(declName)) {
                    ApexFormalParameter param = newParamNamesMap.get(declName);
                    String message = "There is already a " + decl.getDeclarationTypeName() + " named '" + decl.getName() + "' in the " + method.getDeclarationTypeName() + " '" +
                            getPresentableSignature(method) + "'. It will conflict with the renamed parameter.";
                    // The conflict is attached to the old parameter being renamed when there is
                    // one; for a newly added parameter it falls back to the clashing declaration.
                    conflicts.putValue(param != null ? param : decl, message);
                }
            }
        }
        return conflicts;
    }

    /**
     * For each usage marked as a removed parameter that is not inside a comment, resolves the
     * reference and reports it if it points at a formal parameter of the method being changed.
     * Such a reference would be left dangling in the body.
     */
    @NotNull
    private static MultiMap<PsiElement, String> findBrokenReferencesFromParameterRemoval(@NotNull ApexChangeInfo changeInfo,
                                                                                        @NotNull Ref<UsageInfo[]> usagesRef) {
        MultiMap<PsiElement, String> conflicts = MultiMap.createLinkedSet();
        if (changeInfo.isParameterSetOrOrderChanged() && !usagesRef.isNull()) {
            for (UsageInfo usageInfo : usagesRef.get()) {
                if (usageInfo instanceof ApexMethodParameterUsageInfo) {
                    ApexMethodParameterUsageInfo methodParamUsage = (ApexMethodParameterUsageInfo) usageInfo;
                    if (methodParamUsage.isRemoved()) {
                        PsiReference ref = methodParamUsage.getReference();
                        PsiElement where = ref.getElement();
                        if (where != null && !(where instanceof PsiComment)) {
                            ApexInvokableDeclaration method = changeInfo.getMethod();
                            for (ApexDeclaration decl : ApexDeclarationReference.getReferencedDeclarations(ref)) {
                                if (decl instanceof ApexFormalParameter) {
                                    ApexFormalParameter param = (ApexFormalParameter) decl;
                                    // Checking the parameter's nearest enclosing invokable skips
                                    // references that resolve to parameters of some other
                                    // invokable.
                                    if (Objects.equals(method, IcPsiUtil.getParentOfType(param, ApexInvokableDeclaration.class)))
                                        conflicts.putValue(where, StringUtil.capitalize(param.getDeclarationTypeName())
                                                + " '" + param.getName() + "' is used in the " + method.getDeclarationTypeName() + " body");
                                }
                            }
                        }
                    }
                }
            }
        }
        return conflicts;
    }

    /**
     * For each Apex usage, finds the nearest enclosing invokable, type or trigger and reports the
     * usage when the method would not be accessible from there under the new visibility.
     */
    @NotNull
    private static MultiMap<PsiElement, String> findBrokenReferencesFromVisibilityChange(@NotNull ApexChangeInfo changeInfo,
                                                                                         @NotNull Ref<UsageInfo[]> usagesRef) {
        MultiMap<PsiElement, String> conflicts = MultiMap.createLinkedSet();
        if (changeInfo.isVisibilityChanged() && !usagesRef.isNull()) {
            ApexInvokableDeclaration method = changeInfo.getMethod();
            ApexDeclaration.Visibility newVisibility = changeInfo.getNewVisibility();
            // A null new visibility is checked and described as DEFAULT.
            if (newVisibility == null) newVisibility = ApexDeclaration.Visibility.DEFAULT;
            UsageInfo[] usages = usagesRef.get();
            if (!ArrayUtil.isEmpty(usages)) {
                for (UsageInfo usageInfo : usages) {
                    if (usageInfo instanceof AbstractApexUsageInfo) {
                        PsiElement where = ((AbstractApexUsageInfo) usageInfo).getElement();
                        if (where != null) {
                            // The non-strict lookup lets the usage element itself count when it is
                            // one of these declaration kinds.
                            ApexDeclaration decl = PsiTreeUtil.getNonStrictParentOfType(where, ApexInvokableDeclaration.class, ApexTypeDeclaration.class, ApexTriggerDeclaration.class);
                            if (decl != null && !ApexDeclarationUtil.isAccessible(decl, method, newVisibility)) {
                                String message = StringUtil.capitalize(method.getDeclarationTypeName()) + " '" + getFullPresentableName(method, where) + "'" +
                                        " with " + newVisibility.getPreferredForm() + " visibility won't be accessible from " +
                                        decl.getDeclarationTypeName() + " '" + getFullPresentableName(decl, where) + "'";
                                conflicts.putValue(where, message);
                            }
                        }
                    }
                }
            }
        }
        return conflicts;
    }

    /**
     * Builds the comparison key from the upper-cased name plus getSignatureNoReturnType, so two
     * methods that differ only in return type produce the same key.
     */
    @NotNull
    private static String getUniqueLocalName(@NotNull ApexInvokableDeclaration declaration) {
        String ret = declaration.getName().toUpperCase() + declaration.getSignatureNoReturnType();
        return ret;
    }

    /**
     * Returns the full name, with parameter text rendered relative to the usage element when the
     * declaration is invokable; this makes visibility messages read from the caller's side.
     */
    @NotNull
    private static String getFullPresentableName(@NotNull ApexDeclaration declaration, @Nullable PsiElement where) {
        String ret = declaration.getFullName();
        if (declaration instanceof ApexInvokableDeclaration) ret += ((ApexInvokableDeclaration) declaration).getParametersPresentableText(where, false);
        return ret;
    }

    /**
     * Uses the invokable's own presentable text for methods and constructors, and the generic
     * presentation text for any other declaration.
     */
    @NotNull
    private static String getPresentableSignature(@NotNull ApexDeclaration declaration) {
        String ret = declaration instanceof ApexInvokableDeclaration ? ((ApexInvokableDeclaration) declaration).getPresentableText(false)
                : declaration.getPresentation().getPresentableText();
        return ret;
    }
}
