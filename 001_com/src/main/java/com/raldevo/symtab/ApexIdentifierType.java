/*
 * Lists the kinds of Apex identifiers, each with a display form, and groups them into sets that
 * callers test identifiers against. A kind may delegate its declaration and key forms to another
 * kind: EXCEPTION delegates to CLASS, while every other kind derives both forms from its own
 * constant name.
 */
package com.raldevo.symtab;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public enum ApexIdentifierType implements Serializable {
    CLASS("Class"),
    INTERFACE("Interface"),
    ENUM("Enum"),
    EXCEPTION("Exception", CLASS),
    CONSTRUCTOR("Constructor"),
    METHOD("Method"),
    VARIABLE("Variable"),
    TRIGGER("Trigger");

    /**
     * Holds only CLASS, INTERFACE and ENUM; unlike the declaration set below, it leaves out
     * EXCEPTION.
     */
    public static final ApexIdentifierType[] TYPES = new ApexIdentifierType[] { CLASS, INTERFACE, ENUM};
    public static final Set<ApexIdentifierType> TYPE_DECLARATION_IDENTIFIER_TYPES = new LinkedHashSet<ApexIdentifierType>(
            Arrays.asList(CLASS, INTERFACE, ENUM, EXCEPTION));
    /**
     * Contains every constant except TRIGGER. LinkedHashSet keeps the listed order when iterating.
     */
    public static final Set<ApexIdentifierType> APEX_CLASS_IDENTIFIER_TYPES = new LinkedHashSet<ApexIdentifierType>(
            Arrays.asList(CLASS, INTERFACE, ENUM, EXCEPTION, CONSTRUCTOR, METHOD, VARIABLE)
    );



    private final String preferredForm;
    private final ApexIdentifierType declarationIdentifierType;

    ApexIdentifierType(String preferredForm, ApexIdentifierType declarationIdentifierType) {
        this.preferredForm = preferredForm;
        this.declarationIdentifierType = declarationIdentifierType;
    }

    private ApexIdentifierType(String preferredForm) {
        this(preferredForm, null);
    }

    public final String getPreferredForm() {
        return preferredForm;
    }

    /**
     * METHOD yields "method", while EXCEPTION follows its delegate and yields "class".
     */
    public final String getDeclarationForm() {
        if (declarationIdentifierType != null) {
            return declarationIdentifierType.getDeclarationForm();
        } else {
            return name().toLowerCase();
        }
    }

    public final String getKeyForm() {
        if (declarationIdentifierType != null) {
            return declarationIdentifierType.getKeyForm();
        } else {
            return name().toUpperCase();
        }
    }

    /**
     * Matches by identity only, so EXCEPTION does not match CLASS; with no types given it returns
     * false.
     */
    public static boolean isType(ApexIdentifierType testType, ApexIdentifierType... againstTypes) {
        for (ApexIdentifierType againstType : againstTypes) {
            if (testType == againstType) {
                return true;
            }
        }

        return false;
    }

}
