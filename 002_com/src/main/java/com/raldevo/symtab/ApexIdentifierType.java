/*
 * Enumerates the kinds of identifier an Apex declaration can introduce, each with display,
 * declaration and key forms, plus fixed sets that group these kinds. A kind may name another kind
 * as its declaration kind, and its declaration and key forms then come from that kind. So
 * EXCEPTION declares as "class" and keys as "CLASS" while still showing as "Exception".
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
	 * Unlike the set below, this array leaves out EXCEPTION; none of the three groups contains
	 * TRIGGER.
	 */
	public static final ApexIdentifierType[] TYPES = new ApexIdentifierType[] {
		CLASS,
		INTERFACE,
		ENUM
	};
	
	public static final Set<ApexIdentifierType> TYPE_DECLARATION_IDENTIFIER_TYPES = new LinkedHashSet<>(Arrays.asList(new ApexIdentifierType[] {
		CLASS,
		INTERFACE,
		ENUM,
		EXCEPTION
	}));
	
	public static final Set<ApexIdentifierType> APEX_CLASS_IDENTIFIER_TYPES = new LinkedHashSet<>(Arrays.asList(new ApexIdentifierType[] {
		CLASS,
		INTERFACE,
		ENUM,
		EXCEPTION,
		CONSTRUCTOR,
		METHOD,
		VARIABLE
	}));
	
	private final String preferredForm;
	private final ApexIdentifierType declarationIdentifierType;

	private ApexIdentifierType(String preferredForm, ApexIdentifierType declarationIdentifierType) {
		this.preferredForm = preferredForm;
		this.declarationIdentifierType = declarationIdentifierType;
	}
	
	private ApexIdentifierType(String preferredForm) {
		this(preferredForm, null);
	}
	
	public String getPreferredForm() {
		return preferredForm;
	}
	
	/**
	 * Follows the declaration kind when one is set, otherwise lower-cases the constant name, so
	 * METHOD gives "method".
	 */
	public String getDeclarationForm() {
		return declarationIdentifierType != null ? declarationIdentifierType.getDeclarationForm() : name().toLowerCase();
	}
	
	public String getKeyForm() {
		return declarationIdentifierType != null ? declarationIdentifierType.getKeyForm() : name().toUpperCase();
	}
	
	/**
	 * Compares by identity and returns false when no kinds are passed.
	 */
	public static boolean isType(ApexIdentifierType checkIdentifierType, ApexIdentifierType... againstIdentifierTypes) {
		for(ApexIdentifierType againstIdentifierType : againstIdentifierTypes)
			if (checkIdentifierType == againstIdentifierType)
				return true;
		return false;
	}
}
