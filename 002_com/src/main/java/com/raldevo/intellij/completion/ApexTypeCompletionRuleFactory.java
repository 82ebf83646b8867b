package com.raldevo.intellij.completion;

import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rules for a type position: primitives, collections, optionally return-only types, and
 * declared type names.
 */
public class ApexTypeCompletionRuleFactory extends ApexCompletionRuleFactory {

    public static final IElementType[] PRIMITIVE_TYPE_ELEMENT_TYPES = new IElementType[] {
            BLOB, BOOLEAN, DATE, DATETIME, DECIMAL, DOUBLE, ID, INTEGER, LONG, STRING, TIME
    };

    public static final IElementType[] COLLECTION_TYPE_ELEMENT_TYPES = new IElementType[] {
            LIST, MAP, SET
    };

    public static final IElementType[] RETURN_ONLY_ELEMENT_TYPES = new IElementType[] {
            VOID
    };

    private final boolean includeReturnOnlyTypes;

    public ApexTypeCompletionRuleFactory(String name) {
        // By default return-only types such as void are not offered.
        this(name, false);
    }

    public ApexTypeCompletionRuleFactory(String name, boolean includeReturnOnlyTypes) {
        super(name, TYPE);
        this.includeReturnOnlyTypes = includeReturnOnlyTypes;
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {

        List<ApexCompletionRule> completionRules = new ArrayList<ApexCompletionRule>();

        // Primitive types are not valid after another primitive type since there cannot be multiple
        // primitive types in a row.  However, collections of collection types are allowed, e.g. List<List<T>>
        for (IElementType elementType : PRIMITIVE_TYPE_ELEMENT_TYPES) {
            // Each rule is named after the factory name, a dot and the element type's toString, so
            // the names differ per element type.
            completionRules.add(new ApexCompletionRule(getName() + "." + elementType.toString(), elementType)
                    .after(LT, COMMA).after(COLLECTION_TYPE_ELEMENT_TYPES)
                    .notAfter(PRIMITIVE_TYPE_ELEMENT_TYPES).notAfter(RETURN_ONLY_ELEMENT_TYPES).notAfter(TYPE)
                    .before(COMMA, GT).before(IDENTIFIER)
                    .notBefore(PRIMITIVE_TYPE_ELEMENT_TYPES).notBefore(RETURN_ONLY_ELEMENT_TYPES).notBefore(TYPE)
                    .after(COLLECTION_TYPE_ELEMENT_TYPES));
        }

        // Collection types are followed by LT and may be preceded by LT or COMMA as type arguments
        for (IElementType elementType : COLLECTION_TYPE_ELEMENT_TYPES) {
            // A collection must be followed by LT, because it always takes type arguments.
            completionRules.add(new ApexCompletionRule(getName() + "." + elementType.toString(), elementType)
                    .after(LT, COMMA)
                    .notAfter(PRIMITIVE_TYPE_ELEMENT_TYPES).notAfter(RETURN_ONLY_ELEMENT_TYPES).notAfter(TYPE)
                    .before(LT)
                    .after(COLLECTION_TYPE_ELEMENT_TYPES).before(PRIMITIVE_TYPE_ELEMENT_TYPES)
                    .before(COLLECTION_TYPE_ELEMENT_TYPES)
                    .before(DECLARED_TYPE));

        }

        // Return only types are only allowed on methods like void
        if (includeReturnOnlyTypes) {
            // Apart from not sitting next to another type, these rules carry no position
            // constraint.
            for (IElementType elementType : RETURN_ONLY_ELEMENT_TYPES) {
                completionRules.add(new ApexCompletionRule(getName() + "." + elementType.toString(), elementType)
                        .notAfter(PRIMITIVE_TYPE_ELEMENT_TYPES).notAfter(RETURN_ONLY_ELEMENT_TYPES).notAfter(TYPE)
                        .notBefore(PRIMITIVE_TYPE_ELEMENT_TYPES).notBefore(RETURN_ONLY_ELEMENT_TYPES).notBefore(TYPE));
            }
        }

        // Declared type names may follow LT, COMMA, NEW or a collection type
        completionRules.add(new ApexDeclaredTypeCompletionRule(getName() + ".DeclaredType",
                new ApexIdentifierTypeFilter(ApexIdentifierType.TYPES))
                .after(LT, COMMA).after(NEW).before(COMMA, GT).before(IDENTIFIER)
                .after(COLLECTION_TYPE_ELEMENT_TYPES));

        // Rules keep insertion order: primitives, collections, return-only types, then declared
        // types.
        return completionRules.toArray(new ApexCompletionRule[completionRules.size()]);
    }

}
