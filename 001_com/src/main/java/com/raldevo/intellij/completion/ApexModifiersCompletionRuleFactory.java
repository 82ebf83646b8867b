/*
 * Builds completion rules for modifier keywords, one for each element type handed to the
 * constructor, in the order given. createCompletionRules sends each type to its own builder. Every
 * builder starts from createModifierCompletionRule, which names the rule, suppresses it inside
 * triggers and, unless repetition is allowed, keeps the keyword from being suggested twice. Each
 * builder then adds the ordering and conflict constraints for its keyword. The visibility keywords
 * exclude one another, as do the four polymorphism keywords and the two sharing prefixes.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class ApexModifiersCompletionRuleFactory extends ApexCompletionRuleFactory {
	/**
	 * A rule for any member of this group is withheld once any member of the group is present,
	 * unless repetition is allowed.
	 */
	private static final IElementType[] VISIBILITY_MODIFIER_ELEMENT_TYPES = new IElementType[]{GLOBAL, PUBLIC, PROTECTED, PRIVATE};
	/**
	 * Grouped the same way for abstract, override, static and virtual.
	 */
	private static final IElementType[] POLYMORPHISM_MODIFIER_ELEMENT_TYPES = new IElementType[]{ABSTRACT, OVERRIDE, STATIC, VIRTUAL};

	/**
	 * Holds both the keywords to build rules for and the argument to after() on most rules, so the
	 * generated modifiers are tied to the same list.
	 */
	private final IElementType[] modifierElementTypes;
	/**
	 * The flag is read when rules are built, so allowRepetition has to be called before
	 * createCompletionRules runs.
	 */
	private boolean allowRepetition = false;

	public ApexModifiersCompletionRuleFactory(String name, IElementType primaryElementType, IElementType... modifierElementTypes) {
		super(name, primaryElementType);
		this.modifierElementTypes = modifierElementTypes;
	}

	public ApexModifiersCompletionRuleFactory allowRepetition() {
		this.allowRepetition = true;
		return this;
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules() {
		List<ApexCompletionRule> rules = new ArrayList<>(modifierElementTypes.length);

		for (IElementType modifierElementType : modifierElementTypes) {
			// A type that matches none of the branches below leaves null, and the null is still
			// added, so the result keeps one slot for each input type in input order.
			ApexCompletionRule rule = null;
			if (modifierElementType == GLOBAL) {
				rule = createGlobalModifierCompletionRule();
			} else if (modifierElementType == PUBLIC) {
				rule = createPublicModifierCompletionRule();
			} else if (modifierElementType == PROTECTED) {
				rule = createProtectedModifierCompletionRule();
			} else if (modifierElementType == PRIVATE) {
				rule = createPrivateModifierCompletionRule();
			} else if (modifierElementType == WITH) {
				rule = createWithModifierCompletionRule();
			} else if (modifierElementType == WITHOUT) {
				rule = createWithoutModifierCompletionRule();
			} else if (modifierElementType == SHARING) {
				rule = createSharingModifierCompletionRule();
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

		return rules.toArray(new ApexCompletionRule[rules.size()]);
	}

	/**
	 * Every rule is suppressed when TRIGGER_DECLARATION or TRIGGER is present. Without repetition,
	 * an exclusion list takes the place of once(). For PRIVATE the list holds all four visibility
	 * types, so PRIVATE is withheld as soon as any visibility keyword, itself included, is
	 * present. Keywords with no list, such as FINAL, fall back to once().
	 */
	private ApexCompletionRule createModifierCompletionRule(IElementType identifierElementType, IElementType... excludeElementTypes) {
		ApexCompletionRule rule = new ApexCompletionRule(getName() + '.' + identifierElementType.toString(), identifierElementType).ifNotPresent(TRIGGER_DECLARATION, TRIGGER);
		if (!allowRepetition) {
			if (excludeElementTypes != null && excludeElementTypes.length > 0) {
				rule = rule.ifNotPresent(excludeElementTypes);
			} else {
				rule = rule.once();
			}
		}
		return rule;
	}

	private ApexCompletionRule createVisibilityModifierCompletionRule(IElementType identifierElementType) {
		return createModifierCompletionRule(identifierElementType, VISIBILITY_MODIFIER_ELEMENT_TYPES).after(modifierElementTypes);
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
	 * WITH and WITHOUT exclude each other, chain before(SHARING), and are not offered when
	 * INTERFACE or ENUM is present.
	 */
	private ApexCompletionRule createSharingModifierCompletionRule(IElementType identifierElementType) {
		return createModifierCompletionRule(identifierElementType, WITH, WITHOUT).after(modifierElementTypes).before(SHARING).ifNotPresent(INTERFACE, ENUM);
	}

	private ApexCompletionRule createWithModifierCompletionRule() {
		return createSharingModifierCompletionRule(WITH);
	}

	private ApexCompletionRule createWithoutModifierCompletionRule() {
		return createSharingModifierCompletionRule(WITHOUT);
	}

	/**
	 * SHARING uses once() and is tied by after() to WITH or WITHOUT; this overload takes no
	 * argument and differs from the one taking a type above.
	 */
	private ApexCompletionRule createSharingModifierCompletionRule() {
		return createModifierCompletionRule(SHARING).after(WITH, WITHOUT).ifNotPresent(INTERFACE, ENUM);
	}

	private ApexCompletionRule createPolymorphismModifierCompletionRule(IElementType identifierElementType) {
		return createModifierCompletionRule(identifierElementType, POLYMORPHISM_MODIFIER_ELEMENT_TYPES).after(modifierElementTypes);
	}

	/**
	 * ABSTRACT and TESTMETHOD each exclude the other, so whichever one is present keeps the other
	 * from being offered.
	 */
	private ApexCompletionRule createAbstractModifierCompletionRule() {
		return createPolymorphismModifierCompletionRule(ABSTRACT).ifNotPresent(TESTMETHOD, WEBSERVICE).ifNotPresent(INTERFACE, ENUM);
	}

	private ApexCompletionRule createOverrideModifierCompletionRule() {
		return createPolymorphismModifierCompletionRule(OVERRIDE);
	}

	private ApexCompletionRule createStaticModifierCompletionRule() {
		return createPolymorphismModifierCompletionRule(STATIC).ifNotPresent(TESTMETHOD, WEBSERVICE);
	}

	private ApexCompletionRule createVirtualModifierCompletionRule() {
		return createPolymorphismModifierCompletionRule(VIRTUAL).ifNotPresent(ENUM);
	}

	private ApexCompletionRule createFinalModifierCompletionRule() {
		return createModifierCompletionRule(FINAL).after(modifierElementTypes);
	}

	private ApexCompletionRule createTransientModifierCompletionRule() {
		return createModifierCompletionRule(TRANSIENT).after(modifierElementTypes);
	}

	private ApexCompletionRule createTestMethodModifierCompletionRule() {
		return createModifierCompletionRule(TESTMETHOD).after(modifierElementTypes).ifNotPresent(ABSTRACT);
	}

	private ApexCompletionRule createWebServiceModifierCompletionRule() {
		// WEBSERVICE is withheld when ABSTRACT or STATIC is present, and STATIC in turn is
		// withheld when WEBSERVICE or TESTMETHOD is present.
		return createModifierCompletionRule(WEBSERVICE).after(modifierElementTypes).ifNotPresent(ABSTRACT, STATIC);
	}
}
