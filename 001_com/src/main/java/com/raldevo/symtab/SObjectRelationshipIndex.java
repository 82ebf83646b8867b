/*
 * Indexes object relationships of three kinds (parent or master, lookup, and child or detail) and
 * pairs each child relationship with the parent or lookup field it mirrors. Callers add every
 * relationship through the three add methods, then call linkRelationships. Linking matches a
 * detail's target string against the field-keyed master and lookup maps and records each match on
 * both sides. Queries return a sorted list of all relationships or look one up by its from-side
 * name. The namespaces given to the constructor decide how a target name splits into a namespace
 * and a type.
 */
package com.raldevo.symtab;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SObjectRelationshipIndex {

  /**
   * Equality, hashing and ordering all use the toString text ignoring case, so two relationships
   * with the same from and to names are equal whatever their type.
   */
  public static class SObjectRelationship implements Comparable<SObjectRelationship> {
    private final SObjectRelationshipIndex relationshipIndex;
    private final String fromNamespace;
    private final String fromType;
    private final String fromField;
    private final String fromRelationship;
    private final String toNamespace;
    private final String toType;
    private final String toField;

    private final SObjectRelationshipType relationshipType;

    /**
     * Set only by linkRelationships, and stays null until then or when no partner is found.
     */
    private SObjectRelationship reciprocalRelationship;

    SObjectRelationship(
        SObjectRelationshipIndex relationshipIndex,
        String fromNamespace,
        String fromType,
        String fromField,
        String fromRelationship,
        String to,
        String toField,
        SObjectRelationshipType relationshipType) {
      this.relationshipIndex = relationshipIndex;
      this.fromNamespace = fromNamespace;
      this.fromType = fromType;
      this.fromField = fromField;
      this.fromRelationship = fromRelationship;
      // The target is split using the index's namespaces, e.g. "ns__Account" with namespace "ns"
      // gives toNamespace "ns" and toType "Account"; a name with no known prefix keeps an empty
      // namespace and the whole name as its type.
      this.toNamespace = this.relationshipIndex.getNamespace(to);
      this.toType = this.relationshipIndex.getType(to);
      this.toField = toField;
      this.relationshipType = relationshipType;
    }

    public String getFromNamespace() {
      return fromNamespace;
    }

    private String getFromNamespacePrefix() {
      if (StringUtil.isNotEmpty(getFromNamespace())) {
        return getFromNamespace() + "__";
      } else {
        return "";
      }
    }

    public String getFromType() {
      return fromType;
    }

    public String getFromField() {
      return fromField;
    }

    public String getFromRelationship() {
      return fromRelationship;
    }

    private String getFromFieldOrRelationship() {
      if (StringUtil.isNotEmpty(getFromField())) {
        return getFromField();
      } else {
        return getFromRelationship();
      }
    }

    private String getFromRelationshipOrField() {
      if (StringUtil.isNotEmpty(getFromRelationship())) {
        return getFromRelationship();
      } else {
        return getFromField();
      }
    }

    /**
     * For namespace "ns", type "Order__c", field "Account__c" and relationship "Account__r", this
     * gives "ns__Order__c.Account__c", while getFromRelationshipPreferred gives
     * "ns__Order__c.Account__r".
     */
    public String getFromFieldPreferred() {
      return getFromNamespacePrefix()
          + getFromType()
          + "."
          + this.getFromFieldOrRelationship();
    }

    public String getFromRelationshipPreferred() {
      return getFromNamespacePrefix()
          + getFromType()
          + "."
          + getFromRelationshipOrField();
    }

    public String getToNamespace() {
      return toNamespace;
    }

    private String getToNamespacePrefix() {
      if (StringUtil.isNotEmpty(getToNamespace())) {
        return getToNamespace() + "__";
      } else {
        return "";
      }
    }

    public String getToType() {
      return toType;
    }

    public String getToField() {
      return toField;
    }

    /**
     * The field is appended only when toField is non-empty, which only addChildRelationship
     * supplies.
     */
    public String getTo() {
      String to = getToNamespacePrefix() + getToType();
      if (StringUtil.isNotEmpty(getToField())) {
        to = to + "." + getToField();
      }
      return to;
    }

    public SObjectRelationshipType getRelationshipType() {
      return relationshipType;
    }

    /**
     * A lookup always counts as the defining side and a master never does; a detail counts only
     * when linked to a master, so an unlinked detail or one linked to a lookup returns false.
     */
    public boolean isDefinition() {
      if (this.relationshipType == SObjectRelationshipType.LOOKUP) {
        return true;
      } else if (this.relationshipType == SObjectRelationshipType.MASTER) {
        return false;
      }

      if (this.reciprocalRelationship == null) {
        return false;
      } else {
        if (this.reciprocalRelationship.relationshipType
            == SObjectRelationshipType.MASTER) {
          return true;
        } else {
          return false;
        }
      }
    }

    public SObjectRelationship getReciprocalRelationship() {
      return reciprocalRelationship;
    }

    void setReciprocalRelationship(SObjectRelationship reciprocalRelationship) {
      this.reciprocalRelationship = reciprocalRelationship;
    }

    @Override
    public int hashCode() {
      // Upper-casing keeps the hash consistent with the case-insensitive equals below.
      return this.toString().toUpperCase().hashCode();
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null) return false;
      if (!this.getClass().equals(o.getClass())) {
        return false;
      }
      SObjectRelationship that = (SObjectRelationship) o;
      return (this.toString().equalsIgnoreCase(that.toString()));
    }

    @Override
    public int compareTo(@NotNull SObjectRelationshipIndex.SObjectRelationship otherRelationship) {
      // A null argument sorts this relationship after it.
      if (otherRelationship == null) {
        return 1;
      } else {
        return this.toString().compareToIgnoreCase(otherRelationship.toString());
      }
    }

    public String toString() {
      return getFromRelationshipPreferred() + " => " + getTo();
    }
  }

  enum SObjectRelationshipType {
    LOOKUP,
    MASTER,
    DETAIL,
  }

  private final Set<String> namespaces = new HashSet<>();

  /**
   * Because equality ignores case, adding a relationship equal to one already here leaves the
   * first one in the set.
   */
  private final Set<SObjectRelationship> relationships = new HashSet<>();
  /**
   * Keyed by the upper-cased getFromRelationshipPreferred text; a later relationship with the same
   * key replaces the earlier one.
   */
  private final Map<String, SObjectRelationship> relationshipsByFrom = new HashMap<>();

  /**
   * Masters and lookups are keyed by their field-preferred name and details by their full target,
   * so a child whose target is "Type.field" meets the parent whose field key is that same text.
   */
  private final Map<String, SObjectRelationship> masterRelationshipsByFrom = new HashMap<>();
  private final Map<String, SObjectRelationship> lookupRelationshipsByFrom = new HashMap<>();
  private final Map<String, SObjectRelationship> detailRelationshipsByTo = new HashMap<>();

  public SObjectRelationshipIndex(Set<String> namespaces) {
    this.namespaces.addAll(namespaces);
  }

  // ######## METHODS FOR POPULATING INDEX ########
  private SObjectRelationship addRelationship(
      String fromNamespace,
      String fromType,
      String fromField,
      String fromRelationship,
      String to,
      String toField,
      SObjectRelationshipType type) {
    SObjectRelationship relationship =
        new SObjectRelationship(
            this, fromNamespace, fromType, fromField, fromRelationship, to, toField, type);
    // Every kind goes into the shared set and the from-name map; the callers add the kind-specific
    // entry afterwards.
    this.relationships.add(relationship);
    this.relationshipsByFrom.put(
        relationship.getFromRelationshipPreferred().toUpperCase(), relationship);
    return relationship;
  }

  public void addParentRelationship(
      String fromNamespace, String fromType, String field, String relationshipName, String to) {
    SObjectRelationship relationship =
        this.addRelationship(
            fromNamespace,
            fromType,
            field,
            relationshipName,
            to,
            null,
            SObjectRelationshipType.MASTER);
    // Keyed by field name, not relationship name, so that a child's target (type plus field) can
    // find it.
    masterRelationshipsByFrom.put(
        relationship.getFromFieldPreferred().toUpperCase(), relationship);
  }

  public void addLookupRelationship(
      String fromNamespace, String fromType, String field, String relationshipName, String to) {
    SObjectRelationship relationship =
        this.addRelationship(
            fromNamespace,
            fromType,
            field,
            relationshipName,
            to,
            null,
            SObjectRelationshipType.LOOKUP);
    lookupRelationshipsByFrom.put(
        relationship.getFromFieldPreferred().toUpperCase(), relationship);
  }

  public void addChildRelationship(
      String fromNamespace, String fromType, String relationshipName, String to, String toField) {
    SObjectRelationship relationship =
        this.addRelationship(
            fromNamespace,
            fromType,
            null,
            relationshipName,
            to,
            toField,
            SObjectRelationshipType.DETAIL);
    // A child on Account with relationship "Orders__r", target "ns__Order__c" and field
    // "Account__c" is keyed "NS__ORDER__C.ACCOUNT__C", matching the master on Order__c's
    // Account__c field.
    detailRelationshipsByTo.put(relationship.getTo().toUpperCase(), relationship);
  }

  /**
   * Must run after all add calls, because only entries already in the maps can be paired; running
   * it again simply sets the same links over.
   */
  public void linkRelationships() {

    // The loop key is the master's upper-cased field-preferred name, looked up directly among
    // detail targets.
    for (Map.Entry<String, SObjectRelationship> entry : this.masterRelationshipsByFrom.entrySet()) {
      String to = entry.getKey();
      SObjectRelationship fromRelationship = entry.getValue();
      SObjectRelationship toRelationship = this.detailRelationshipsByTo.get(to);
      if (toRelationship != null) {
        fromRelationship.setReciprocalRelationship(toRelationship);
        toRelationship.setReciprocalRelationship(fromRelationship);
      }
    }

    // Lookups are linked second, so if a master and a lookup share a key, the detail ends up
    // pointing at the lookup.
    for (Map.Entry<String, SObjectRelationship> entry : this.lookupRelationshipsByFrom.entrySet()) {
      String to = entry.getKey();
      SObjectRelationship fromRelationship = entry.getValue();
      SObjectRelationship toRelationship = this.detailRelationshipsByTo.get(to);
      if (toRelationship != null) {
        fromRelationship.setReciprocalRelationship(toRelationship);
        toRelationship.setReciprocalRelationship(fromRelationship);
      }
    }

    // Every child must have found a parent or lookup partner; one unmatched detail fails the whole
    // link step.
    for (SObjectRelationship relationship : this.detailRelationshipsByTo.values()) {
      if (relationship.getReciprocalRelationship() == null) {
        throw new IllegalStateException(
            "No reciprocal relationship found for detail relationship " + relationship);
      }
    }
  }

  // ######## METHODS FOR QUERYING INDEX ########
  public ArrayList<SObjectRelationship> getRelationships() {
    ArrayList<SObjectRelationship> relationshipList = new ArrayList<>(this.relationships);
    // Sorts by the case-insensitive toString order from compareTo, so the result is stable
    // regardless of hash-set order.
    Collections.sort(relationshipList);
    return relationshipList;
  }

  /**
   * The field argument is matched against the relationship name when one was recorded, else the
   * field name, since keys come from getFromRelationshipPreferred; e.g. ("ns", "Order__c",
   * "account__r") finds the key "NS__ORDER__C.ACCOUNT__R".
   */
  public SObjectRelationship get(String namespace, String type, String field) {
    String prefix = "";
    if (StringUtil.isNotEmpty(namespace)) {
      prefix += namespace + "__";
    }
    String name = prefix + type + "." + field;
    return relationshipsByFrom.get(name.toUpperCase());
  }

  /**
   * Returns the prefix as written in sobjectName, so "ABC__Foo" with namespace "abc" gives "ABC";
   * if several namespaces match, the one found first in the set's iteration order wins.
   */
  String getNamespace(String sobjectName) {
    for (String namespace : this.namespaces) {
      if (StringUtil.startsWithIgnoreCase(sobjectName, namespace + "__")) {
        return sobjectName.substring(0, namespace.length());
      }
    }
    return "";
  }

  /**
   * Strips the first matching namespace prefix, e.g. "ns__Order__c" with namespace "ns" gives
   * "Order__c".
   */
  String getType(String sobjectName) {
    for (String namespace : this.namespaces) {
      String namespacePrefixActual = namespace + "__";
      if (StringUtil.startsWithIgnoreCase(sobjectName, namespacePrefixActual)) {
        return sobjectName.substring(namespacePrefixActual.length());
      }
    }
    return sobjectName;
  }
}
