/*
 * Builds the completion rules for type positions under the given rule name. It creates one rule
 * per primitive keyword, one per collection keyword, VOID only on request, and one rule for
 * declared types restricted to identifier TYPES. Each rule name is the factory name, a dot, and
 * the element type's string form. The after/before/notAfter/notBefore chains set which
 * neighbouring tokens allow the rule; unqualified element types such as BLOB, LT and TYPE are
 * inherited through the superclass hierarchy.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class ApexTypeCompletionRuleFactory extends ApexCompletionRuleFactory {

    /**
     * Public, unlike the other two arrays; the rule chains below use it both to allow and to
     * exclude neighbours.
     */
    public static final IElementType[] PRIMITIVE_TYPE_ELEMENT_TYPES = {
        BLOB,
        BOOLEAN,
        DATE,
        DATETIME,
        DECIMAL,
        DOUBLE,
        ID,
        INTEGER,
        LONG,
        STRING,
        TIME
    };

    private static final IElementType[] COLLECTION_TYPE_ELEMENT_TYPES = {
        LIST,
        MAP,
        SET
    };

    private static final IElementType[] RETURN_ONLY_ELEMENT_TYPES = {
        VOID
    };

    /**
     * The one-argument constructor passes false, so VOID is offered only by factories built with
     * true.
     */
    private final boolean includeReturnOnlyTypes;

    public ApexTypeCompletionRuleFactory(String name) {
        this(name, false);
    }

    public ApexTypeCompletionRuleFactory(String name, boolean includeReturnOnlyTypes) {
        super(name, TYPE);
        this.includeReturnOnlyTypes = includeReturnOnlyTypes;
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        List<ApexCompletionRule> rules = new ArrayList<ApexCompletionRule>();

        // A primitive fits after '<', ',' or a collection keyword and before ',', '>' or an
        // identifier, for example "Map<String, |>". It is never next to another primitive, VOID or
        // TYPE.
        for(IElementType PRIMITIVE_TYPE_ELEMENT_TYPE : PRIMITIVE_TYPE_ELEMENT_TYPES) {
            rules.add(
                new ApexCompletionRule(
                    getName() + "." + PRIMITIVE_TYPE_ELEMENT_TYPE.toString(),
                    PRIMITIVE_TYPE_ELEMENT_TYPE)
                    .after(LT, COMMA)
                    .after(COLLECTION_TYPE_ELEMENT_TYPES)
                    .notAfter(PRIMITIVE_TYPE_ELEMENT_TYPES)
                    .notAfter(RETURN_ONLY_ELEMENT_TYPES)
                    .notAfter(TYPE)
                    .before(COMMA, GT)
                    .before(IDENTIFIER)
                    .notBefore(PRIMITIVE_TYPE_ELEMENT_TYPES)
                    .notBefore(RETURN_ONLY_ELEMENT_TYPES)
                    .notBefore(TYPE)
                    .after(COLLECTION_TYPE_ELEMENT_TYPES));
        }

        // A collection fits after '<', ',' or another collection, and before '<', a primitive, a
        // collection or a declared type. For example, this covers the inner List in "Map<Id,
        // List<String>>".
        for(IElementType COLLECTION_TYPE_ELEMENT_TYPE : COLLECTION_TYPE_ELEMENT_TYPES) {
            rules.add(
                new ApexCompletionRule(
                    getName() + "." + COLLECTION_TYPE_ELEMENT_TYPE.toString(),
                    COLLECTION_TYPE_ELEMENT_TYPE)
                    .after(LT, COMMA)
                    .notAfter(PRIMITIVE_TYPE_ELEMENT_TYPES)
                    .notAfter(RETURN_ONLY_ELEMENT_TYPES)
                    .notAfter(TYPE)
                    .before(LT)
                    .after(COLLECTION_TYPE_ELEMENT_TYPES)
                    .before(PRIMITIVE_TYPE_ELEMENT_TYPES)
                    .before(COLLECTION_TYPE_ELEMENT_TYPES)
                    .before(DECLARED_TYPE));
        }

        // VOID's rule has only exclusions: it is barred next to a primitive, VOID or TYPE.
        if(includeReturnOnlyTypes) {
            for(IElementType RETURN_ONLY_TYPE_ELEMENT_TYPE : RETURN_ONLY_ELEMENT_TYPES) {
                rules.add(
                    new ApexCompletionRule(
                        getName() + "." + RETURN_ONLY_TYPE_ELEMENT_TYPE.toString(),
                        RETURN_ONLY_TYPE_ELEMENT_TYPE)
                        .notAfter(PRIMITIVE_TYPE_ELEMENT_TYPES)
                        .notAfter(RETURN_ONLY_ELEMENT_TYPES)
                        .notAfter(TYPE)
                        .notBefore(PRIMITIVE_TYPE_ELEMENT_TYPES)
                        .notBefore(RETURN_ONLY_ELEMENT_TYPES)
                        .notBefore(TYPE));
            }
        }

        // The declared-type rule uses the generic-argument positions plus NEW, along with a
        // notAfterInContext(NEW) condition.
        rules.add(new ApexDeclaredTypeCompletionRule(getName() + ".DeclaredType", new ApexIdentifierTypeFilter(ApexIdentifierType.TYPES))
            .after(LT, COMMA)
            .after(NEW)
            .before(COMMA, GT)
            .before(IDENTIFIER)
            .after(COLLECTION_TYPE_ELEMENT_TYPES)
            .notAfterInContext(NEW));

        // Passing a zero-length array lets toArray allocate one of the right size.
        return rules.toArray(new ApexCompletionRule[0]);
    }

}
