/*
 * Sorts Apex identifiers into kinds and works out the text each kind uses in declarations and in
 * lookup keys. A kind can borrow those forms from another kind. EXCEPTION points to CLASS, so it
 * displays as "Exception" but is declared and keyed as a class. The static array and sets group
 * kinds for callers that test membership.
 */
package com.raldevo.intellij.apex.lang;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public enum ApexIdentifierType implements Serializable {
    CLASS("Class"),
    INTERFACE("Interface"),
    ENUM("Enum"),
    /**
     * EXCEPTION keeps its own preferred form but takes its declaration and key forms from CLASS.
     */
    EXCEPTION("Exception", CLASS),
    CONSTRUCTOR("Constructor"),
    METHOD("Method"),
    VARIABLE("Variable"),
    TRIGGER("Trigger");

    /**
     * Unlike TYPE_DECLARATION_IDENTIFIER_TYPES, this array leaves out EXCEPTION.
     */
    public static final ApexIdentifierType[] TYPES = {
            CLASS,
            INTERFACE,
            ENUM
    };

    public static final Set<ApexIdentifierType> TYPE_DECLARATION_IDENTIFIER_TYPES = new LinkedHashSet<>(Arrays.asList(
            CLASS, INTERFACE, ENUM, EXCEPTION
    ));

    public static final Set<ApexIdentifierType> APEX_CLASS_IDENTIFIER_TYPES = new LinkedHashSet<>(Arrays.asList(
            CLASS, INTERFACE, ENUM, EXCEPTION, CONSTRUCTOR, METHOD, VARIABLE
    ));

    private final String preferredForm;

    private final ApexIdentifierType declarationIdentifierType;

    ApexIdentifierType(String preferredForm, ApexIdentifierType declarationIdentifierType) {
        this.preferredForm = preferredForm;
        this.declarationIdentifierType = declarationIdentifierType;
    }

    ApexIdentifierType(String preferredForm) {
        this(preferredForm, null);
    }

    public String getPreferredForm() {
        return preferredForm;
    }

    /**
     * Delegation stops after one step because CLASS has no target, so EXCEPTION gives "class" and
     * METHOD gives "method".
     */
    public String getDeclarationForm() {
        if (declarationIdentifierType != null) {
            return declarationIdentifierType.getDeclarationForm();
        }
        return this.name().toLowerCase();
    }

    /**
     * EXCEPTION gives "CLASS" here, so it shares key-based lookups with classes.
     */
    public String getKeyForm() {
        if (declarationIdentifierType != null) {
            return declarationIdentifierType.getKeyForm();
        }
        return this.name().toUpperCase();
    }

    /**
     * Compares by identity; an empty haystack returns false.
     */
    public static boolean isType(
            ApexIdentifierType needle,
            ApexIdentifierType... haystack) {
        for (ApexIdentifierType varType : haystack) {
            if (needle == varType) {
                return true;
            }
        }
        return false;
    }
}
