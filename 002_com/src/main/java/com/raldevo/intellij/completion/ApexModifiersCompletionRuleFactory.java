/*
 * Builds the completion rules that suggest Apex modifier keywords, one rule per modifier type
 * passed to the constructor. createCompletionRules maps each configured type to a private factory
 * method, and every rule starts from createModifierCompletionRule. That base rule is conditioned
 * on TRIGGER_DECLARATION and TRIGGER being absent. It is then limited either by a group of
 * mutually exclusive modifiers or to a single use. Each family then adds its own ordering and
 * exclusion conditions. Calling allowRepetition() before the rules are created drops the
 * exclusivity and once limits for every rule.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class ApexModifiersCompletionRuleFactory extends ApexCompletionRuleFactory {

    /**
     * Access keywords that exclude one another, so that a declaration gets at most one of them.
     * The group also contains each keyword itself, so excluding the group also stops that keyword
     * from repeating.
     */
    private static final IElementType[] VISIBILITY_MODIFIER_ELEMENT_TYPES = {
            GLOBAL,
            PUBLIC,
            PROTECTED,
            PRIVATE
    };

    /**
     * Group passed as the mutually exclusive set for ABSTRACT, OVERRIDE, STATIC and VIRTUAL, so
     * once any one of them is present the others are not offered.
     */
    private static final IElementType[] POLYMORPHISM_MODIFIER_ELEMENT_TYPES = {
            ABSTRACT,
            OVERRIDE,
            STATIC,
            VIRTUAL
    };

    /**
     * Modifier types this factory suggests, in constructor order. Most rules also pass this array
     * to after(), so a suggested modifier may follow any other modifier of the same factory.
     */
    private final IElementType[] modifierElementTypes;

    /**
     * Read only inside createModifierCompletionRule, so it must be set before the rules are
     * created to have any effect.
     */
    private boolean allowRepetition = false;

    public ApexModifiersCompletionRuleFactory(String name, IElementType modifiersElementType, IElementType... modifierElementTypes) {
        super(name, modifiersElementType);
        this.modifierElementTypes = modifierElementTypes;
    }

    /**
     * Allows modifiers to be included more than once.
     *
     * @return this, to support chaining
     */
    public ApexModifiersCompletionRuleFactory allowRepetition() {
        allowRepetition = true;
        return this;
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        // Produces one rule per configured type, keeping the constructor's order. For example,
        // (PUBLIC, STATIC) yields a visibility rule and then a polymorphism rule.
        List<ApexCompletionRule> modifierCompletionRules = new ArrayList<ApexCompletionRule>(modifierElementTypes.length);
        for (IElementType modifierElementType : this.modifierElementTypes) {
            ApexCompletionRule modifierCompletionRule = null;
            if (modifierElementType == GLOBAL) {
                modifierCompletionRule = createGlobalModifierCompletionRule();
            } else if (modifierElementType == PUBLIC) {
                modifierCompletionRule = createPublicModifierCompletionRule();
            } else if (modifierElementType == PROTECTED) {
                modifierCompletionRule = createProtectedModifierCompletionRule();
            } else if (modifierElementType == PRIVATE) {
                modifierCompletionRule = createPrivateModifierCompletionRule();
            } else if (modifierElementType == WITH) {
                modifierCompletionRule = createWithModifierCompletionRule();
            } else if (modifierElementType == WITHOUT) {
                modifierCompletionRule = createWithoutModifierCompletionRule();
            } else if (modifierElementType == SHARING) {
                modifierCompletionRule = createSharingModifierCompletionRule();
            } else if (modifierElementType == ABSTRACT) {
                modifierCompletionRule = createAbstractModifierCompletionRule();
            } else if (modifierElementType == OVERRIDE) {
                modifierCompletionRule = createOverrideModifierCompletionRule();
            } else if (modifierElementType == STATIC) {
                modifierCompletionRule = createStaticModifierCompletionRule();
            } else if (modifierElementType == VIRTUAL) {
                modifierCompletionRule = createVirtualModifierCompletionRule();
            } else if (modifierElementType == FINAL) {
                modifierCompletionRule = createFinalModifierCompletionRule();
            } else if (modifierElementType == TRANSIENT) {
                modifierCompletionRule = createTransientModifierCompletionRule();
            } else if (modifierElementType == TESTMETHOD) {
                modifierCompletionRule = createTestMethodModifierCompletionRule();
            } else if (modifierElementType == WEBSERVICE) {
                modifierCompletionRule = createWebServiceModifierCompletionRule();
            }
            // Each loop pass adds exactly one entry, so the returned array has the same length as
            // modifierElementTypes.
            modifierCompletionRules.add(modifierCompletionRule);
        }
        return modifierCompletionRules.toArray(new ApexCompletionRule[modifierCompletionRules.size()]);
    }

    /**
     * The rule name is the factory name, a dot and the element type's string form, which gives
     * each modifier rule its own name within one factory.
     */
    private ApexCompletionRule createModifierCompletionRule(IElementType elementType, IElementType... mutuallyExclusiveModifierElementTypes) {
        ApexCompletionRule modifierCompletionRule =
                new ApexCompletionRule(getName() + "." + elementType.toString(), elementType)
                        .ifNotPresent(TRIGGER_DECLARATION, TRIGGER);
        // With repetition allowed, neither limit below is applied, so the same keyword can be
        // offered again.
        if (!this.allowRepetition) {
            // An exclusive group replaces once(), because the group already contains the keyword
            // itself. Modifiers without a group fall back to being offered a single time.
            if (mutuallyExclusiveModifierElementTypes != null && mutuallyExclusiveModifierElementTypes.length > 0) {
                modifierCompletionRule =
                        modifierCompletionRule.ifNotPresent(mutuallyExclusiveModifierElementTypes);
            } else {
                modifierCompletionRule = modifierCompletionRule.once();
            }
        }
        return modifierCompletionRule;
    }

    private ApexCompletionRule createVisibilityModifierCompletionRule(IElementType elementType) {
        // For example, in a factory built with (PUBLIC, STATIC), the PUBLIC rule is suppressed
        // when any of the four access keywords is present, and it may follow PUBLIC or STATIC.
        return createModifierCompletionRule(elementType, VISIBILITY_MODIFIER_ELEMENT_TYPES).after(this.modifierElementTypes);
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
     * Shared by WITH and WITHOUT. The two exclude each other, must come before SHARING, and are
     * not offered in an interface or enum.
     */
    private ApexCompletionRule createSharingModifierCompletionRule(IElementType elementType) {
        return createModifierCompletionRule(elementType, WITH, WITHOUT)
                .after(this.modifierElementTypes).before(SHARING).ifNotPresent(INTERFACE, ENUM);
    }

    private ApexCompletionRule createWithModifierCompletionRule() {
        return createSharingModifierCompletionRule(WITH);
    }

    private ApexCompletionRule createWithoutModifierCompletionRule() {
        return createSharingModifierCompletionRule(WITHOUT);
    }

    private ApexCompletionRule createSharingModifierCompletionRule() {
        // The no-argument overload builds the SHARING rule itself. It has no exclusive group, so
        // it falls back to once(), and it must follow WITH or WITHOUT.
        return createModifierCompletionRule(SHARING).after(WITH, WITHOUT).ifNotPresent(INTERFACE, ENUM);
    }

    private ApexCompletionRule createPolymorphismModifierCompletionRule(IElementType elementType) {
        return createModifierCompletionRule(elementType, POLYMORPHISM_MODIFIER_ELEMENT_TYPES)
                .after(this.modifierElementTypes);
    }

    private ApexCompletionRule createAbstractModifierCompletionRule() {
        // ABSTRACT is also excluded alongside TESTMETHOD or WEBSERVICE and inside an interface or
        // enum. The two ifNotPresent calls are chained, adding both conditions.
        return createPolymorphismModifierCompletionRule(ABSTRACT).ifNotPresent(TESTMETHOD, WEBSERVICE).ifNotPresent(INTERFACE, ENUM);
    }

    private ApexCompletionRule createOverrideModifierCompletionRule() {
        return createPolymorphismModifierCompletionRule(OVERRIDE);
    }

    private ApexCompletionRule createStaticModifierCompletionRule() {
        // STATIC is not offered once TESTMETHOD or WEBSERVICE is present. This mirrors WEBSERVICE
        // excluding STATIC below.
        return createPolymorphismModifierCompletionRule(STATIC).ifNotPresent(TESTMETHOD, WEBSERVICE);
    }

    private ApexCompletionRule createVirtualModifierCompletionRule() {
        return createPolymorphismModifierCompletionRule(VIRTUAL).ifNotPresent(ENUM);
    }

    private ApexCompletionRule createFinalModifierCompletionRule() {
        return createModifierCompletionRule(FINAL).after(this.modifierElementTypes);
    }

    private ApexCompletionRule createTransientModifierCompletionRule() {
        return createModifierCompletionRule(TRANSIENT).after(this.modifierElementTypes);
    }

    private ApexCompletionRule createTestMethodModifierCompletionRule() {
        // TESTMETHOD and ABSTRACT exclude each other in both directions, because the ABSTRACT rule
        // also lists TESTMETHOD.
        return createModifierCompletionRule(TESTMETHOD).after(this.modifierElementTypes).ifNotPresent(ABSTRACT);
    }

    private ApexCompletionRule createWebServiceModifierCompletionRule() {
        // WEBSERVICE has no exclusive group, so unless repetition is allowed it is limited by
        // once().
        return createModifierCompletionRule(WEBSERVICE).after(this.modifierElementTypes).ifNotPresent(ABSTRACT, STATIC);
    }
}
