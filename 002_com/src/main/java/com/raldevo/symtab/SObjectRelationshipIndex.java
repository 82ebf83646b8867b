package com.raldevo.symtab;

import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Convenience class to manage a group of relationships between different objects, indexed for lookup
 * and linked with their reciprocal relationships.
 */
public class SObjectRelationshipIndex {

    //-----------------------------------------------------------------------------------------------------------------------------------------
    // Static Variables and Enumerations
    //-----------------------------------------------------------------------------------------------------------------------------------------

    /** The types of relationships that are supported. **/
    private enum SObjectRelationshipType {
        LOOKUP,
        MASTER,
        DETAIL
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------
    // SObjectRelationship Static Inner Class
    //-----------------------------------------------------------------------------------------------------------------------------------------

    /**
     * The convenience class used to manage relationships.
     */
    public static class SObjectRelationship implements Comparable<SObjectRelationship> {

        /** The containing relationship index. **/
        private final SObjectRelationshipIndex relationshipIndex;

        /** The namespace of the type containing the relationship. **/
        private final String fromNamespace;

        /** The name of the type containing the relationship. **/
        private final String fromType;

        /** The name of the field that contains the relationship information. **/
        private final String fromField;

        /** The name of the child relationship field, if present. **/
        private final String fromRelationship;

        /** The namespace of the type the relationship is referencing. **/
        private final String toNamespace;

        /** The type targeted by the relationship. **/
        private final String toType;

        /** The name of the related field in the targeted type. **/
        private final String toField;

        /** The type of relationship identified. **/
        private final SObjectRelationshipType relationshipType;

        /** The reciprocal relationship, if one has been linked. **/
        private SObjectRelationship reciprocalRelationship;

        /**
         * Constructor to create a new relationship for an object.
         *
         * @param relationshipIndex The index of relationships.
         * @param fromNamespace The namespace of the type referencing the relationship.
         * @param fromType The type of the object containing the relationship.
         * @param fromField The field used to reference the parent relationship.
         * @param fromRelationship The field used to reference the child relationship.
         * @param toType The targeted type in the relationship.
         * @param toField The targeted field in the relationship.
         * @param relationshipType The type of the relationship that is defined.
         */
        private SObjectRelationship(SObjectRelationshipIndex relationshipIndex,
                                    String fromNamespace, String fromType, String fromField, String fromRelationship, String toType, String toField,
                                    SObjectRelationshipType relationshipType) {
            this.relationshipIndex = relationshipIndex;
            this.fromNamespace = fromNamespace;
            this.fromType = fromType;
            this.fromField = fromField;
            this.fromRelationship = fromRelationship;
            // The target's namespace and bare type are split from toType using the index's
            // namespaces, while the source namespace is passed in separately. With namespace "ns",
            // toType "ns__Child__c" gives toNamespace "ns" and toType "Child__c".
            this.toNamespace = this.relationshipIndex.getNamespace(toType);
            this.toType = this.relationshipIndex.getType(toType);
            this.toField = toField;
            this.relationshipType = relationshipType;
        }

        /**
         * @return The namespace of the type containing the relationship.
         */
        public String getFromNamespace() {
            return fromNamespace;
        }

        /**
         * @return The namespace prefix for the from type, if present.
         */
        private String getFromNamespacePrefix() {
            // A null or empty namespace gives no prefix, so unmanaged types render as
            // "Type.field".
            return StringUtil.isNotEmpty(this.getFromNamespace()) ? this.getFromNamespace() + "__" : "";
        }

        /**
         * @return The name of the type containing the relationship.
         */
        public String getFromType() {
            return fromType;
        }

        /**
         * @return The name of the field that contains the relationship information.
         */
        public String getFromField() {
            return fromField;
        }

        /**
         * @return The name of the child relationship field, if present.
         */
        public String getFromRelationship() {
            return fromRelationship;
        }

        /**
         * @return The from field if present; otherwise the from relationship.
         */
        private String getFromFieldOrRelationship() {
            // Detail relationships have a null fromField, so this falls back to the relationship
            // name.
            return StringUtil.isNotEmpty(this.getFromField()) ? this.getFromField() : this.getFromRelationship();
        }

        /**
         * @return The from relationship if present; otherwise the from field.
         */
        private String getFromRelationshipOrField() {
            return StringUtil.isNotEmpty(this.getFromRelationship()) ? this.getFromRelationship() : this.getFromField();
        }

        /**
         * @return The preferred name of the field that identifies the relationship.
         */
        public String getFromFieldPreferred() {
            // Master and lookup relationships are keyed by this string when they are linked.
            return this.getFromNamespacePrefix() + this.getFromType() + "." + this.getFromFieldOrRelationship();
        }

        /**
         * @return The preferred name of the relationship identifying the relationship.
         */
        public String getFromRelationshipPreferred() {
            // This is used for toString and for the relationshipsByFrom key.
            return this.getFromNamespacePrefix() + this.getFromType() + "." + this.getFromRelationshipOrField();
        }

        /**
         * @return The namespace of the type the relationship is referencing.
         */
        public String getToNamespace() {
            return toNamespace;
        }

        /**
         * @return The namespace prefix for the to type, if present.
         */
        private String getToNamespacePrefix() {
            return StringUtil.isNotEmpty(this.getToNamespace()) ? this.getToNamespace() + "__" : "";
        }

        /**
         * @return The type targeted by the relationship.
         */
        public String getToType() {
            return toType;
        }

        /**
         * @return The name of the related field in the targeted type.
         */
        public String getToField() {
            return toField;
        }

        /**
         * @return The targeted type, including its namespace prefix and the targeted field if present.
         */
        public String getTo() {
            String to = this.getToNamespacePrefix() + this.getToType();
            if (StringUtil.isNotEmpty(this.getToField())) {
                to = to + "." + this.getToField();
            }
            return to;
        }

        /**
         * @return The type of relationship identified.
         */
        public SObjectRelationshipType getRelationshipType() {
            return relationshipType;
        }

        /**
         * @return True if the relationship is defining; false otherwise.
         */
        public boolean isDefinition() {
            // A detail linked to a lookup returns false here. Only a detail linked to a master
            // counts as a definition.
            if (relationshipType == SObjectRelationshipType.LOOKUP) {
                // Lookup relationships are always definitions.
                return true;
            } else if (relationshipType == SObjectRelationshipType.MASTER) {
                // If this is the master side of a master-detail relationship, this is not a definition.
                return false;
            } else if (reciprocalRelationship == null) {
                // An unlinked detail relationship is not a definition.
                return false;
            } else {
                // If the related relationship is a master, then this is the detail and is marked as a definition.
                return reciprocalRelationship.relationshipType == SObjectRelationshipType.MASTER;
            }
        }

        /**
         * @return The reciprocal relationship, or null if none has been linked.
         */
        public SObjectRelationship getReciprocalRelationship() {
            return reciprocalRelationship;
        }

        /**
         * Set the reciprocal relationship of this relationship.
         *
         * @param reciprocalRelationship The related relationship.
         */
        void setReciprocalRelationship(SObjectRelationship reciprocalRelationship) {
            this.reciprocalRelationship = reciprocalRelationship;
        }

        /**
         * Get the hashcode for this object.
         */
        @Override
        public int hashCode() {
            // Upper-casing keeps the hash consistent with equals, which compares toString ignoring
            // case. toString reads only final fields, so the hash does not change when a
            // reciprocal is linked later.
            return this.toString().toUpperCase().hashCode();
        }

        /**
         * Do two nodes represent the same relationship?
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            if (!this.getClass().equals(other.getClass())) {
                return false;
            }
            SObjectRelationship otherRelationship = (SObjectRelationship) other;
            // Relationships that render the same from and to strings are equal even if their
            // relationship types differ.
            return this.toString().equalsIgnoreCase(otherRelationship.toString());
        }

        /**
         * Compare one relationship with another.
         *
         * @return 0 if the relationships are equivalent; negative if this should precede the other, and positive if this should occur after the other
         */
        @Override
        public int compareTo(@NotNull SObjectRelationship otherRelationship) {
            // This orders by the same string that equals and hashCode use, ignoring case.
            return otherRelationship == null ? 1 : this.toString().compareToIgnoreCase(otherRelationship.toString());
        }

        /**
         * @return The string identification of this relationship.
         */
        @Override
        public String toString() {
            return this.getFromRelationshipPreferred() + " => " + this.getTo();
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------
    // Private Instance Variables
    //-----------------------------------------------------------------------------------------------------------------------------------------

    /** The namespaces handled for this set of relationships. **/
    private final Set<String> namespaces = new HashSet<String>();

    /** The full list of defined relationships. **/
    private final Set<SObjectRelationship> relationships = new HashSet<SObjectRelationship>();

    /** The defined relationships indexed by from string. **/
    private final Map<String, SObjectRelationship> relationshipsByFrom = new HashMap<String, SObjectRelationship>();

    /** The relationships for master relationships indexed by from field or relationship. **/
    private final Map<String, SObjectRelationship> masterRelationshipsByFrom = new HashMap<String, SObjectRelationship>();

    /** The relationships for lookup relationships indexed by from field or relationship. **/
    private final Map<String, SObjectRelationship> lookupRelationshipsByFrom = new HashMap<String, SObjectRelationship>();

    /** The relationships for detail relationships indexed by to type and field. **/
    private final Map<String, SObjectRelationship> detailRelationshipsByTo = new HashMap<String, SObjectRelationship>();

    /**
     * Constructor to create a new relationship index using the provided
     * managed namespaces for defining relationships.
     */
    public SObjectRelationshipIndex(Set<String> namespaces) {
        // The namespaces are copied, so later changes to the caller's set do not affect prefix
        // splitting.
        this.namespaces.addAll(namespaces);
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Add a new relationship to the index.
     *
     * @param fromNamespace The namespace of the type referencing the relationship.
     * @param fromType The type of the object containing the relationship.
     * @param fromField The field used to reference the parent relationship.
     * @param fromRelationship The field used to reference the child relationship.
     * @param toType The targeted type in the relationship.
     * @param toField The targeted field in the relationship.
     * @param relationshipType The type of the relationship that is defined.
     *
     * @return The new relationship that was created.
     */
    private SObjectRelationship addRelationship(String fromNamespace, String fromType, String fromField, String fromRelationship,
                                                String toType, String toField, SObjectRelationshipType relationshipType) {
        SObjectRelationship relationship = new SObjectRelationship(this, fromNamespace, fromType, fromField, fromRelationship, toType, toField, relationshipType);
        // The set keeps the first of two relationships that are equal by toString, while
        // relationshipsByFrom below keeps the last one put.
        relationships.add(relationship);
        // The key is upper-cased so that get() matches regardless of case.
        relationshipsByFrom.put(relationship.getFromRelationshipPreferred().toUpperCase(), relationship);
        return relationship;
    }

    /**
     * Add an master-detail parent relationship to the index. Master relationships are
     * associated with detail relationships when linkRelationships() is invoked.
     *
     * @param fromNamespace The namespace of the type referencing the relationship.
     * @param fromType The type of the object containing the relationship.
     * @param fromField The field used to reference the parent relationship.
     * @param fromRelationship The field used to reference the child relationship.
     * @param toType The targeted type in the relationship.
     */
    public void addParentRelationship(String fromNamespace, String fromType, String fromField, String fromRelationship,
                                      String toType) {
        // toField is always null for a master, so its getTo() is only the prefixed target type.
        SObjectRelationship relationship = this.addRelationship(fromNamespace, fromType, fromField, fromRelationship, toType, null, SObjectRelationshipType.MASTER);
        String from = relationship.getFromFieldPreferred();
        // This key is namespace prefix, type and field name, or the relationship name if the field
        // is empty. linkRelationships looks it up in detailRelationshipsByTo, so it must equal the
        // detail's getTo() ignoring case.
        masterRelationshipsByFrom.put(from.toUpperCase(), relationship);
    }

    /**
     * Add a lookup relationship to the index. Lookup relationships may or may not have
     * a reciprocal relationship, but are assumed to be definition relationships.
     *
     * @param fromNamespace The namespace of the type referencing the relationship.
     * @param fromType The type of the object containing the relationship.
     * @param fromField The field used to reference the parent relationship.
     * @param fromRelationship The field used to reference the child relationship.
     * @param toType The targeted type in the relationship.
     */
    public void addLookupRelationship(String fromNamespace, String fromType, String fromField, String fromRelationship,
                                      String toType) {
        SObjectRelationship relationship = this.addRelationship(fromNamespace, fromType, fromField, fromRelationship, toType, null, SObjectRelationshipType.LOOKUP);
        String from = relationship.getFromFieldPreferred();
        lookupRelationshipsByFrom.put(from.toUpperCase(), relationship);
    }

    /**
     * Add a master-detail child relationship to the index. Detail relationships are
     * associated with master relationships when linkRelationships() is invoked.
     *
     * @param fromNamespace The namespace of the type referencing the relationship.
     * @param fromType The type of the object containing the relationship.
     * @param fromRelationship The field used to reference the child relationship.
     * @param toType The targeted type in the relationship.
     * @param toField The targeted field in the relationship.
     */
    public void addChildRelationship(String fromNamespace, String fromType, String fromRelationship,
                                     String toType, String toField) {
        // fromField is always null for a detail, so its from strings use the relationship name.
        SObjectRelationship relationship = this.addRelationship(fromNamespace, fromType, null, fromRelationship, toType, toField, SObjectRelationshipType.DETAIL);
        String to = relationship.getTo();
        // The to key must match the master's or lookup's from key for linkRelationships to pair
        // them. For example, a detail with toType "ns__Child__c" and toField "Parent__c" gives
        // "ns__Child__c.Parent__c", which upper-cased equals the key of a master with namespace
        // "ns", type "Child__c" and field "Parent__c".
        detailRelationshipsByTo.put(to.toUpperCase(), relationship);
    }

    /**
     * Link up the relationships, setting up reciprocal relationships.
     *
     * @throws IllegalStateException if any detail relationship has no reciprocal relationship.
     */
    public void linkRelationships() {
        // First, link up the reciprocal relationships between master and detail.
        for (Map.Entry<String, SObjectRelationship> entry : masterRelationshipsByFrom.entrySet()) {
            String fromKey = entry.getKey();
            SObjectRelationship masterRelationship = entry.getValue();
            SObjectRelationship detailRelationship = detailRelationshipsByTo.get(fromKey);
            if (detailRelationship != null) {
                masterRelationship.setReciprocalRelationship(detailRelationship);
                detailRelationship.setReciprocalRelationship(masterRelationship);
            }
        }

        // Second, link up lookup relationships with reciprocal detail relationships, but allow the relationship to fail.
        for (Map.Entry<String, SObjectRelationship> entry : lookupRelationshipsByFrom.entrySet()) {
            String fromKey = entry.getKey();
            SObjectRelationship lookupRelationship = entry.getValue();
            // This runs after the master loop, so a detail whose key matches both a master and a
            // lookup ends up linked to the lookup, while that master still points at the detail. A
            // lookup with no matching detail stays unlinked and still counts as a definition.
            SObjectRelationship detailRelationship = detailRelationshipsByTo.get(fromKey);
            if (detailRelationship != null) {
                lookupRelationship.setReciprocalRelationship(detailRelationship);
                detailRelationship.setReciprocalRelationship(lookupRelationship);
            }
        }

        // Lastly, validate that every detail relationship is linked to a reciprocal relationship.
        for (SObjectRelationship detailRelationship : detailRelationshipsByTo.values()) {
            // The first unlinked detail throws. Links already set by the two loops above stay in
            // place.
            if (detailRelationship.getReciprocalRelationship() == null) {
                throw new IllegalStateException("No reciprocal relationship found for detail relationship " + detailRelationship);
            }
        }
    }

    /**
     * @return The relationships defined in this index.
     */
    public ArrayList<SObjectRelationship> getRelationships() {
        // This is a copy, so sorting it or changing it does not touch the index. Passing null
        // sorts by compareTo, which orders case-insensitively by toString.
        ArrayList<SObjectRelationship> sortedRelationships = new ArrayList<SObjectRelationship>(relationships);
        sortedRelationships.sort(null);
        return sortedRelationships;
    }

    /**
     * Get the relationship information for the provided token.
     *
     * @param fromNamespace The namespace of the owning type.
     * @param fromType The type to search for information on.
     * @param fromField The relationship field to search for.
     *
     * @return The relationship information for the field, or null if not found.
     */
    public SObjectRelationship get(String fromNamespace, String fromType, String fromField) {
        // The key has the same shape as getFromRelationshipPreferred, so a relationship that has a
        // relationship name is found by that name, not by its field. For example, ("ns",
        // "Child__c", "Parents__r") looks up "NS__CHILD__C.PARENTS__R".
        String fromKey = "";
        if (StringUtil.isNotEmpty(fromNamespace)) {
            fromKey += fromNamespace + "__";
        }
        fromKey += fromType + "." + fromField;
        fromKey = fromKey.toUpperCase();
        return relationshipsByFrom.get(fromKey);
    }

    /**
     * Inspect the type name and return the namespace if its managed;
     * return an empty string for unmanaged types.
     *
     * @param type The type name.
     */
    String getNamespace(String type) {
        for (String namespace : namespaces) {
            String namespacePrefix = namespace + "__";
            if (StringUtil.startsWithIgnoreCase(type, namespacePrefix)) {
                // The namespace is returned as spelled in the type, so "NS__Account" with
                // namespace "ns" gives "NS". No match gives an empty string, and
                // getToNamespacePrefix then adds no prefix.
                return type.substring(0, namespace.length());
            }
        }
        return "";
    }

    /**
     * Inspect the type name and return the type without the namespace, if present.
     *
     * @param type The type name.
     */
    String getType(String type) {
        for (String namespace : namespaces) {
            String namespacePrefix = namespace + "__";
            if (StringUtil.startsWithIgnoreCase(type, namespacePrefix)) {
                // With namespace "ns", "ns__Child__c" gives "Child__c". A type with no matching
                // prefix is returned unchanged.
                return type.substring(namespacePrefix.length());
            }
        }
        return type;
    }

}
