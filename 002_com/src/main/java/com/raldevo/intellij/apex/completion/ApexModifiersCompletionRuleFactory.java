/*
 * Turns a list of Apex modifier token types into one completion rule per modifier. Each rule is
 * named after the factory plus the modifier, chained with after() on the factory's own modifier
 * list, and barred with ifNotPresent(TRIGGER_DECLARATION, TRIGGER). While repetition is off,
 * visibility and polymorphism rules use ifNotPresent on their whole group and every other rule
 * uses once(). Some rules also exclude conflicting modifiers or the INTERFACE and ENUM tokens. The
 * repetition flag is read while rules are built, so allowRepetition() must be called before
 * createCompletionRules runs.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexModifiersCompletionRuleFactory extends ApexCompletionRuleFactory {

    /**
     * Copied into an array once, at class initialisation, so it can be passed as the varargs
     * exclusion group for every visibility rule.
     */
    private static final IElementType[] VISIBILITY_MODIFIER_ELEMENT_TYPES =
            ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.toArray(new IElementType[0]);

    /**
     * Exclusion group shared by the abstract, override, static and virtual rules while repetition
     * is off.
     */
    private static final IElementType[] POLYMORPHISM_MODIFIER_ELEMENT_TYPES =
            new IElementType[] {ABSTRACT, OVERRIDE, STATIC, VIRTUAL};

    /**
     * Chooses which rules are built, and in what order. It is also the after() list of every rule.
     */
    private final IElementType[] modifierElementTypes;
    /**
     * False by default; only allowRepetition() sets it, and nothing resets it.
     */
    private boolean allowRepetition = false;

    public ApexModifiersCompletionRuleFactory(String name, IElementType action, IElementType... modifierElementTypes) {
        super(name, action);
        this.modifierElementTypes = modifierElementTypes;
    }

    /**
     * Returns this, so the call can be chained straight onto the constructor.
     */
    public ApexModifiersCompletionRuleFactory allowRepetition() {
        this.allowRepetition = true;
        return this;
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        // Builds one entry per constructor argument, in argument order, so a type listed twice
        // yields two rules.
        List<ApexCompletionRule> rules = new ArrayList<>(this.modifierElementTypes.length);
        for (IElementType modifierElementType : this.modifierElementTypes) {
            ApexCompletionRule rule = null;
            if (modifierElementType == GLOBAL) {
                rule = createGlobalModifierCompletionRule();
            } else if (modifierElementType == PUBLIC) {
                rule = createPublicModifierCompletionRule();
            } else if (modifierElementType == PROTECTED) {
                rule = createProtectedModifierCompletionRule();
            } else if (modifierElementType == PRIVATE) {
                rule = createPrivateModifierCompletionRule();
            } else if (modifierElementType == WITH_SHARING) {
                rule = createSharingModifierCompletionRule(WITH_SHARING);
            } else if (modifierElementType == WITHOUT_SHARING) {
                rule = createSharingModifierCompletionRule(WITHOUT_SHARING);
            } else if (modifierElementType == INHERITED_SHARING) {
                rule = createSharingModifierCompletionRule(INHERITED_SHARING);
            } else if (modifierElementType == ABSTRACT) {
                rule = createAbstractModifierCompletionRule();
            } else if (modifierElementType == OVERRIDE) {
                rule = createOverrideModifierCompletionRule();
            } else if (modifierElementType == STATIC) {
                rule = createStaticModifierCompletionRule();
            } else if (modifierElementType == VIRTUAL) {
                rule = createVirtualModifierCompletionRule();
            } else if (modifierElementType == FINAL) {
                rule = createFinalModifierCompletionRule();
            } else if (modifierElementType == TRANSIENT) {
                rule = createTransientModifierCompletionRule();
            } else if (modifierElementType == TESTMETHOD) {
                rule = createTestMethodModifierCompletionRule();
            } else if (modifierElementType == WEBSERVICE) {
                rule = createWebServiceModifierCompletionRule();
            }
            rules.add(rule);
        }
        return rules.toArray(new ApexCompletionRule[0]);
    }

    /**
     * The rule name is getName() + '.' + the type's toString(). With no exclusion arguments the
     * varargs array is empty rather than null, so the once() branch runs. Example: FINAL passes no
     * group and gets once(). PUBLIC passes the visibility group and gets ifNotPresent on it
     * instead. With allowRepetition neither is added.
     */
    private ApexCompletionRule createModifierCompletionRule(IElementType modifierElementType, IElementType... excludedModifierElementTypes) {
        ApexCompletionRule completionRule = new ApexCompletionRule(getName() + '.' + modifierElementType.toString(), modifierElementType)
                .ifNotPresent(TRIGGER_DECLARATION, TRIGGER);
        if (!this.allowRepetition) {
            if (excludedModifierElementTypes != null && excludedModifierElementTypes.length > 0) {
                completionRule = completionRule.ifNotPresent(excludedModifierElementTypes);
            } else {
                completionRule = completionRule.once();
            }
        }
        return completionRule;
    }

    /**
     * Global, public, protected and private all go through here and differ only in the type passed
     * in.
     */
    private ApexCompletionRule createVisibilityModifierCompletionRule(IElementType modifierElementType) {
        return createModifierCompletionRule(modifierElementType, VISIBILITY_MODIFIER_ELEMENT_TYPES)
                .after(this.modifierElementTypes);
    }

    private ApexCompletionRule createGlobalModifierCompletionRule() {
        return createVisibilityModifierCompletionRule(GLOBAL);
    }

    private ApexCompletionRule createPublicModifierCompletionRule() {
        return createVisibilityModifierCompletionRule(PUBLIC);
    }

    private ApexCompletionRule createProtectedModifierCompletionRule() {
        return createVisibilityModifierCompletionRule(PROTECTED);
    }

    private ApexCompletionRule createPrivateModifierCompletionRule() {
        return createVisibilityModifierCompletionRule(PRIVATE);
    }

    /**
     * Sharing keywords pass no exclusion group, so they fall back to once(). They are also barred
     * where INTERFACE or ENUM is present.
     */
    @NotNull
    private ApexCompletionRule createSharingModifierCompletionRule(@NotNull final IElementType sharingElementType) {
        return createModifierCompletionRule(sharingElementType)
                .after(this.modifierElementTypes)
                .ifNotPresent(INTERFACE, ENUM);
    }

    private ApexCompletionRule createPolymorphismModifierCompletionRule(IElementType modifierElementType) {
        return createModifierCompletionRule(modifierElementType, POLYMORPHISM_MODIFIER_ELEMENT_TYPES)
                .after(this.modifierElementTypes);
    }

    /**
     * Abstract is barred by TESTMETHOD, WEBSERVICE, INTERFACE and ENUM through two chained calls.
     * The testMethod and webService rules in turn exclude ABSTRACT.
     */
    private ApexCompletionRule createAbstractModifierCompletionRule() {
        return createPolymorphismModifierCompletionRule(ABSTRACT)
                .ifNotPresent(TESTMETHOD, WEBSERVICE)
                .ifNotPresent(INTERFACE, ENUM);
    }

    private ApexCompletionRule createOverrideModifierCompletionRule() {
        return createPolymorphismModifierCompletionRule(OVERRIDE);
    }

    /**
     * Static excludes TESTMETHOD and WEBSERVICE, mirroring the webService rule's exclusion of
     * STATIC.
     */
    private ApexCompletionRule createStaticModifierCompletionRule() {
        return createPolymorphismModifierCompletionRule(STATIC)
                .ifNotPresent(TESTMETHOD, WEBSERVICE);
    }

    private ApexCompletionRule createVirtualModifierCompletionRule() {
        return createPolymorphismModifierCompletionRule(VIRTUAL)
                .ifNotPresent(ENUM);
    }

    /**
     * Final and transient carry only the base conditions and the after() list.
     */
    private ApexCompletionRule createFinalModifierCompletionRule() {
        return createModifierCompletionRule(FINAL).after(this.modifierElementTypes);
    }

    private ApexCompletionRule createTransientModifierCompletionRule() {
        return createModifierCompletionRule(TRANSIENT).after(this.modifierElementTypes);
    }

    private ApexCompletionRule createTestMethodModifierCompletionRule() {
        return createModifierCompletionRule(TESTMETHOD)
                .after(this.modifierElementTypes)
                .ifNotPresent(ABSTRACT);
    }

    /**
     * The webService rule excludes ABSTRACT and STATIC, the same pair whose rules exclude
     * WEBSERVICE.
     */
    private ApexCompletionRule createWebServiceModifierCompletionRule() {
        return createModifierCompletionRule(WEBSERVICE)
                .after(this.modifierElementTypes)
                .ifNotPresent(ABSTRACT, STATIC);
    }
}
