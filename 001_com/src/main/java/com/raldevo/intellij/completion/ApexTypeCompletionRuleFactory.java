/*
 * Supplies completions for type names in the TYPE context: primitive keywords, the List, Map and
 * Set collection keywords, optionally void, and a declared-type rule for SObject and Apex types.
 * Neighbour constraints tie the primitives and collections to generic argument positions and stop
 * a type keyword from completing next to another type token. Void rules exist only when the
 * factory is built with includeReturnOnlyTypes set to true.
 */
package com.raldevo.intellij.completion;

import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class ApexTypeCompletionRuleFactory extends ApexCompletionRuleFactory {

   /**
    * These arrays are public and serve both as the keywords to offer and as the neighbour sets in
    * the constraints.
    */
   public static final IElementType[] PRIMITIVE_TYPE_ELEMENT_TYPES = new IElementType[]{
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

   public static final IElementType[] COLLECTION_TYPE_ELEMENT_TYPES = new IElementType[]{
      LIST,
      MAP,
      SET
   };

   public static final IElementType[] RETURN_ONLY_ELEMENT_TYPES = new IElementType[]{
      VOID
   };

   /**
    * Controls whether void is offered. The single-argument constructor passes false, so void
    * appears only in return-type factories.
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
      List<ApexCompletionRule> rules = new ArrayList<>();

      // Primitives
      for (IElementType elementType : PRIMITIVE_TYPE_ELEMENT_TYPES) {
         // A primitive lists '<', ',' or a collection keyword as its left context and ',' or '>'
         // as its right context. Any neighbouring primitive, void or TYPE element is excluded, for
         // example the Integer in "Map<String, Integer>".
         rules.add(new ApexCompletionRule(getName() + "." + elementType.toString(), elementType)
            .after(LT, COMMA)
            .notAfter(PRIMITIVE_TYPE_ELEMENT_TYPES)
            .notAfter(RETURN_ONLY_ELEMENT_TYPES)
            .notAfter(TYPE)
            .before(COMMA, GT)
            .notBefore(PRIMITIVE_TYPE_ELEMENT_TYPES)
            .notBefore(RETURN_ONLY_ELEMENT_TYPES)
            .notBefore(TYPE)
            .after(COLLECTION_TYPE_ELEMENT_TYPES));
      }

      // Collections
      for (IElementType elementType : COLLECTION_TYPE_ELEMENT_TYPES) {
         // Collections share the primitives' left context but differ on the right: they can
         // precede '<', a primitive, another collection or a declared type. This covers nested
         // forms such as "List<Map<Id, Account>>".
         rules.add(new ApexCompletionRule(getName() + "." + elementType.toString(), elementType)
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

      if (includeReturnOnlyTypes) {
         for (IElementType elementType : RETURN_ONLY_ELEMENT_TYPES) {
            // Void has only exclusions and no required neighbours, so it can complete anywhere in
            // TYPE as long as no other primitive, void or TYPE element is adjacent.
            rules.add(new ApexCompletionRule(getName() + "." + elementType.toString(), elementType)
               .notAfter(PRIMITIVE_TYPE_ELEMENT_TYPES)
               .notAfter(RETURN_ONLY_ELEMENT_TYPES)
               .notAfter(TYPE)
               .notBefore(PRIMITIVE_TYPE_ELEMENT_TYPES)
               .notBefore(RETURN_ONLY_ELEMENT_TYPES)
               .notBefore(TYPE));
         }
      }

      // SObjects and Apex Types
      rules.add(new ApexDeclaredTypeCompletionRule(getName() + ".DeclaredType", new ApexIdentifierTypeFilter(ApexIdentifierType.TYPES))
         .after(LT, COMMA)
         .after(NEW)
         .before(COMMA, GT)
         .after(COLLECTION_TYPE_ELEMENT_TYPES));

      // The declared-type rule, added last, takes the primitives' context but also allows the
      // position after "new" and adds no exclusions.
      return rules.toArray(new ApexCompletionRule[rules.size()]);
   }
}
