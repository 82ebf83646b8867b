/*
 * Holds one Apex declaration for a symbol table: its ids, name, kind, signature, and boolean flags
 * for annotations, member visibility, getter and setter visibility and modifiers. Callers fill the
 * record through plain setters, and three derivations turn the flags back into output.
 * getIdentifierAnnotations builds annotation strings, getIdentifierModifiers builds modifier
 * keywords filtered by declaration kind and by the parent's kind, and the visibility getters pick
 * one visibility from the flags. Nothing checks that the flags agree with each other; when several
 * conflicting flags are set, a fixed precedence decides the result.
 */
package com.raldevo.symtab;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Every flag starts false, so an instance with no setters called yields an empty annotation list,
 * an empty modifier list and null from each visibility getter.
 */
public class ApexClassIdentifier implements Serializable {

    // Apex class-specific class properties
    private String id;
    private String type;
    /**
     * Kept as plain strings; nothing in this class checks that they match the id of any other
     * record.
     */
    private String apexClassId;
    private String parentIdentifierId;

    // Declaration properties
    private String identifierName;
    /**
     * Chooses which modifier flags getIdentifierModifiers consults, so a flag that does not fit
     * the kind is ignored there; for example, final is emitted only for VARIABLE.
     */
    private ApexIdentifierType identifierType;
    private String signature;

    // Annotation properties
    private boolean callout = false;
    private boolean deprecated = false;
    private boolean future = false;
    private boolean httpDelete = false;
    private boolean httpGet = false;
    private boolean httpPatch = false;
    private boolean httpPost = false;
    private boolean httpPut = false;
    private boolean onInstall = false;
    private boolean readOnly = false;
    private boolean remoteAction = false;
    /**
     * Stored and returned, but getIdentifierAnnotations emits nothing for it.
     */
    private boolean restResource = false;
    private boolean seeAllData = false;
    private boolean testVisible = false;
    private boolean webService = false;

    // Visibility properties
    private boolean globalIdentifier = false;
    private boolean publicIdentifier = false;
    private boolean protectedIdentifier = false;
    private boolean privateIdentifier = false;

    // Visibility properties if identifier is with getters/setters
    private boolean globalGetter = false;
    private boolean publicGetter = false;
    private boolean protectedGetter = false;
    private boolean privateGetter = false;
    private boolean globalSetter = false;
    private boolean publicSetter = false;
    private boolean protectedSetter = false;
    private boolean privateSetter = false;

    // Modifier properties
    private boolean abstractIdentifier = false;
    private boolean finalIdentifier = false;
    private boolean methodOverrides = false;
    private boolean staticIdentifier = false;
    private boolean testMethod = false;
    private boolean transientIdentifier = false;
    private boolean virtualIdentifier = false;
    /**
     * If both sharing flags are true, only with-sharing is emitted, because the without-sharing
     * branch is an else-if.
     */
    private boolean withSharing = false;
    private boolean withoutSharing = false;

    // Properties that represent @Annotations surrounding the node/identifier
    private boolean allowCertifiedApex = false;
    private boolean auraEnabled = false;
    private boolean constructable = false;
    private boolean hiddenFromDoc = false;
    private boolean legacyDefaultVisibilityGetter = false;
    private boolean legacyDefaultVisibilitySetter = false;
    private boolean privateApi = false;
    private boolean sfdcOnly = false;
    private boolean useConnectDeserializer = false;
    private boolean useConnectSerializer = false;
    private boolean visibleApiVersion = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApexClassId() {
        return apexClassId;
    }

    public void setApexClassId(String apexClassId) {
        this.apexClassId = apexClassId;
    }

    public String getParentIdentifierId() {
        return parentIdentifierId;
    }

    public void setParentIdentifierId(String parentIdentifierId) {
        this.parentIdentifierId = parentIdentifierId;
    }

    public String getIdentifierName() {
        return identifierName;
    }

    public void setIdentifierName(String identifierName) {
        this.identifierName = identifierName;
    }

    public ApexIdentifierType getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(ApexIdentifierType identifierType) {
        this.identifierType = identifierType;
    }

    /**
     * Upper-cases the text before the lookup, so "method" and "Method" both resolve to the same
     * constant; a null argument fails at toUpperCase.
     */
    public void setIdentifierType(String identifierType) {
        setIdentifierType(ApexIdentifierType.valueOf(identifierType.toUpperCase()));
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isCallout() {
        return callout;
    }

    public void setCallout(boolean callout) {
        this.callout = callout;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public boolean isHttpDelete() {
        return httpDelete;
    }

    public void setHttpDelete(boolean httpDelete) {
        this.httpDelete = httpDelete;
    }

    public boolean isHttpGet() {
        return httpGet;
    }

    public void setHttpGet(boolean httpGet) {
        this.httpGet = httpGet;
    }

    public boolean isHttpPatch() {
        return httpPatch;
    }

    public void setHttpPatch(boolean httpPatch) {
        this.httpPatch = httpPatch;
    }

    public boolean isHttpPost() {
        return httpPost;
    }

    public void setHttpPost(boolean httpPost) {
        this.httpPost = httpPost;
    }

    public boolean isHttpPut() {
        return httpPut;
    }

    public void setHttpPut(boolean httpPut) {
        this.httpPut = httpPut;
    }

    public boolean isOnInstall() {
        return onInstall;
    }

    public void setOnInstall(boolean onInstall) {
        this.onInstall = onInstall;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isRemoteAction() {
        return remoteAction;
    }

    public void setRemoteAction(boolean remoteAction) {
        this.remoteAction = remoteAction;
    }

    public boolean isRestResource() {
        return restResource;
    }

    public void setRestResource(boolean restResource) {
        this.restResource = restResource;
    }

    public boolean isSeeAllData() {
        return seeAllData;
    }

    public void setSeeAllData(boolean seeAllData) {
        this.seeAllData = seeAllData;
    }

    public boolean isTestVisible() {
        return testVisible;
    }

    public void setTestVisible(boolean testVisible) {
        this.testVisible = testVisible;
    }

    public boolean isWebService() {
        return webService;
    }

    public void setWebService(boolean webService) {
        this.webService = webService;
    }

    public List<String> getIdentifierAnnotations() {
        List<String> annotations = new LinkedList<>();

        // If the method is deprecated, add to the annotation list
        if (isDeprecated())
            annotations.add("@Deprecated");

        // If the method is future, add to the annotation list
        if (isFuture())
            annotations.add("@Future(Callout=" + isCallout() + ")");

        // If the method is an http delete method, add to the annotation list
        if (isHttpDelete())
            annotations.add("@HttpDelete");

        // If the method is an http get method, add to the annotation list
        if (isHttpGet())
            annotations.add("@HttpGet");

        // If the method is an http patch method, add to the annotation list
        if (isHttpPatch())
            annotations.add("@HttpPatch");

        // If the method is an http post method, add to the annotation list
        if (isHttpPost())
            annotations.add("@HttpPost");

        // If the method is an http put method, add to the annotation list
        if (isHttpPut())
            annotations.add("@HttpPut");

        // If the method is ReadOnly, add to the annotation list
        if (isReadOnly())
            annotations.add("@ReadOnly");

        // If the method is remote action, add to the annotation list
        if (isRemoteAction())
            annotations.add("@RemoteAction");

        // Rest resource is checked but not emitted as an annotation
        isRestResource();

        // If the method is a test method, add to the annotation list
        if (isTestMethod()) {
            // Parameters are added only when true. For example, onInstall=true with
            // seeAllData=false gives "@IsTest(OnInstall=true)", and both false leaves a bare
            // "@IsTest".
            String testMethodAnnotation = "@IsTest";
            // OnInstall and SeeAllData may be set on the test annotation: either one, neither, or both.
            if (isOnInstall() && isSeeAllData()) {
                // This combined case must be tested first; otherwise the single-flag branches
                // below would drop one of the two parameters.
                testMethodAnnotation += "(OnInstall=true, SeeAllData=true)";
            } else if (isOnInstall()) {
                testMethodAnnotation += "(OnInstall=true)";
            } else if (isSeeAllData()) {
                testMethodAnnotation += "(SeeAllData=true)";
            }
            // Placed after RemoteAction and before TestVisible, so in the output @IsTest always
            // comes between those two entries when they are present.
            annotations.add(testMethodAnnotation);
        }

        // If the method is test visible, add to the annotation list
        if (isTestVisible())
            annotations.add("@TestVisible");

        // If the method is web service, add to the annotation list
        if (isWebService())
            annotations.add("@WebService");

        // The result is empty rather than null when no annotation flag is set.
        return annotations;
    }

    public boolean isGlobalIdentifier() {
        return globalIdentifier;
    }

    public void setGlobalIdentifier(boolean globalIdentifier) {
        this.globalIdentifier = globalIdentifier;
    }

    public boolean isPublicIdentifier() {
        return publicIdentifier;
    }

    public void setPublicIdentifier(boolean publicIdentifier) {
        this.publicIdentifier = publicIdentifier;
    }

    public boolean isProtectedIdentifier() {
        return protectedIdentifier;
    }

    public void setProtectedIdentifier(boolean protectedIdentifier) {
        this.protectedIdentifier = protectedIdentifier;
    }

    public boolean isPrivateIdentifier() {
        return privateIdentifier;
    }

    public void setPrivateIdentifier(boolean privateIdentifier) {
        this.privateIdentifier = privateIdentifier;
    }

    /**
     * Returns the highest visibility whose flag is set. For example, with publicIdentifier and
     * privateIdentifier both true, the result is PUBLIC.
     */
    public ApexSymbolVisibility getIdentifierVisibility() {
        if (isGlobalIdentifier())
            return ApexSymbolVisibility.GLOBAL;
        if (isPublicIdentifier())
            return ApexSymbolVisibility.PUBLIC;
        if (isProtectedIdentifier())
            return ApexSymbolVisibility.PROTECTED;
        if (isPrivateIdentifier())
            return ApexSymbolVisibility.PRIVATE;
        // Null means no visibility flag is set; getIdentifierModifiers then adds no visibility
        // word.
        return null;
    }

    public boolean isGlobalGetter() {
        return globalGetter;
    }

    public void setGlobalGetter(boolean globalGetter) {
        this.globalGetter = globalGetter;
    }

    public boolean isPublicGetter() {
        return publicGetter;
    }

    public void setPublicGetter(boolean publicGetter) {
        this.publicGetter = publicGetter;
    }

    public boolean isProtectedGetter() {
        return protectedGetter;
    }

    public void setProtectedGetter(boolean protectedGetter) {
        this.protectedGetter = protectedGetter;
    }

    public boolean isPrivateGetter() {
        return privateGetter;
    }

    public void setPrivateGetter(boolean privateGetter) {
        this.privateGetter = privateGetter;
    }

    public boolean isGlobalSetter() {
        return globalSetter;
    }

    public void setGlobalSetter(boolean globalSetter) {
        this.globalSetter = globalSetter;
    }

    public boolean isPublicSetter() {
        return publicSetter;
    }

    public void setPublicSetter(boolean publicSetter) {
        this.publicSetter = publicSetter;
    }

    public boolean isProtectedSetter() {
        return protectedSetter;
    }

    public void setProtectedSetter(boolean protectedSetter) {
        this.protectedSetter = protectedSetter;
    }

    public boolean isPrivateSetter() {
        return privateSetter;
    }

    public void setPrivateSetter(boolean privateSetter) {
        this.privateSetter = privateSetter;
    }

    /**
     * Uses the same global-to-private precedence as getIdentifierVisibility, but reads only the
     * getter flags.
     */
    public ApexSymbolVisibility getGetterVisibility() {
        if (isGlobalGetter())
            return ApexSymbolVisibility.GLOBAL;
        if (isPublicGetter())
            return ApexSymbolVisibility.PUBLIC;
        if (isProtectedGetter())
            return ApexSymbolVisibility.PROTECTED;
        if (isPrivateGetter())
            return ApexSymbolVisibility.PRIVATE;
        // Null when no getter flag is set, even if the member's own visibility is set.
        return null;
    }

    /**
     * Mirrors getGetterVisibility, reading only the setter flags.
     */
    public ApexSymbolVisibility getSetterVisibility() {
        if (isGlobalSetter())
            return ApexSymbolVisibility.GLOBAL;
        if (isPublicSetter())
            return ApexSymbolVisibility.PUBLIC;
        if (isProtectedSetter())
            return ApexSymbolVisibility.PROTECTED;
        if (isPrivateSetter())
            return ApexSymbolVisibility.PRIVATE;
        return null;
    }

    public boolean isAbstractIdentifier() {
        return abstractIdentifier;
    }

    public void setAbstractIdentifier(boolean abstractIdentifier) {
        this.abstractIdentifier = abstractIdentifier;
    }

    public boolean isFinalIdentifier() {
        return finalIdentifier;
    }

    public void setFinalIdentifier(boolean finalIdentifier) {
        this.finalIdentifier = finalIdentifier;
    }

    public boolean isMethodOverrides() {
        return methodOverrides;
    }

    public void setMethodOverrides(boolean methodOverrides) {
        this.methodOverrides = methodOverrides;
    }

    public boolean isStaticIdentifier() {
        return staticIdentifier;
    }

    public void setStaticIdentifier(boolean staticIdentifier) {
        this.staticIdentifier = staticIdentifier;
    }

    public boolean isTestMethod() {
        return testMethod;
    }

    public void setTestMethod(boolean testMethod) {
        this.testMethod = testMethod;
    }

    public boolean isTransientIdentifier() {
        return transientIdentifier;
    }

    public void setTransientIdentifier(boolean transientIdentifier) {
        this.transientIdentifier = transientIdentifier;
    }

    public boolean isVirtualIdentifier() {
        return virtualIdentifier;
    }

    public void setVirtualIdentifier(boolean virtualIdentifier) {
        this.virtualIdentifier = virtualIdentifier;
    }

    public boolean isWithSharing() {
        return withSharing;
    }

    public void setWithSharing(boolean withSharing) {
        this.withSharing = withSharing;
    }

    public boolean isWithoutSharing() {
        return withoutSharing;
    }

    public void setWithoutSharing(boolean withoutSharing) {
        this.withoutSharing = withoutSharing;
    }

    /**
     * Produces keywords in a fixed order: visibility, sharing, abstract, final, override, static,
     * testmethod, transient, virtual. For example, a METHOD under a CLASS parent with public,
     * override and static set, called with true, yields "public", then OVERRIDE's preferred form,
     * then STATIC's.
     */
    public List<String> getIdentifierModifiers(ApexIdentifierType parentNodeDeclarationType,
                                               boolean usePreferredFormForVisibility) {

        List<String> modifiers = new LinkedList<>();

        // The local copy shadows the field; every kind check below uses this local value.
        ApexIdentifierType identifierType = getIdentifierType();

        // When false, no visibility word is emitted at all, whatever flags are set.
        if (usePreferredFormForVisibility) {
            // If the parent node is not an interface, apply the visibility (try to automatically determine from the node what that
            // should be) to the modifiers
            if ((parentNodeDeclarationType == null ||
                    !ApexIdentifierType.isType(parentNodeDeclarationType, ApexIdentifierType.INTERFACE))) {
                // Only one word is emitted, chosen by the precedence in getIdentifierVisibility.
                ApexSymbolVisibility identifierVisibility = getIdentifierVisibility();
                if (identifierVisibility != null)
                    modifiers.add(identifierVisibility.name().toLowerCase());
            }
        }

        // Add sharing or other application to class/method declarations
        if (ApexIdentifierType.isType(identifierType, ApexIdentifierType.CLASS,
                ApexIdentifierType.INTERFACE, ApexIdentifierType.ENUM, ApexIdentifierType.EXCEPTION) && isWithSharing()) {
            modifiers.add(ApexSymbolModifier.WITH_SHARING.getPreferredForm());
        } else if (ApexIdentifierType.isType(identifierType, ApexIdentifierType.CLASS,
                ApexIdentifierType.INTERFACE, ApexIdentifierType.ENUM, ApexIdentifierType.EXCEPTION) && isWithoutSharing()) {
            modifiers.add(ApexSymbolModifier.WITHOUT_SHARING.getPreferredForm());
        }

        // Add abstract to class/method declarations
        if ((parentNodeDeclarationType == null ||
                !ApexIdentifierType.isType(parentNodeDeclarationType, ApexIdentifierType.INTERFACE)) &&
                ApexIdentifierType.isType(identifierType, ApexIdentifierType.CLASS, ApexIdentifierType.METHOD) &&
                isAbstractIdentifier())
        {
            modifiers.add(ApexSymbolModifier.ABSTRACT.getPreferredForm());
        }

        // Add final to variable declaration
        if (ApexIdentifierType.isType(identifierType, ApexIdentifierType.VARIABLE) && isFinalIdentifier())
            modifiers.add(ApexSymbolModifier.FINAL.getPreferredForm());

        // Add override to the method declaration
        if (ApexIdentifierType.isType(identifierType, ApexIdentifierType.METHOD) && isMethodOverrides())
            modifiers.add(ApexSymbolModifier.OVERRIDE.getPreferredForm());

        // Add static to the method/variable declaration
        if (ApexIdentifierType.isType(identifierType, ApexIdentifierType.METHOD, ApexIdentifierType.VARIABLE) &&
                isStaticIdentifier())
        {
            modifiers.add(ApexSymbolModifier.STATIC.getPreferredForm());
        }

        // Add testmethod to the method declaration
        if (ApexIdentifierType.isType(identifierType, ApexIdentifierType.METHOD) && isTestMethod())
            modifiers.add(ApexSymbolModifier.TESTMETHOD.getPreferredForm());

        // Add transient to the variable declaration
        if (ApexIdentifierType.isType(identifierType, ApexIdentifierType.VARIABLE) && isTransientIdentifier())
            modifiers.add(ApexSymbolModifier.TRANSIENT.getPreferredForm());

        // Add virtual to the class/interface/method declaration
        if (ApexIdentifierType.isType(identifierType, ApexIdentifierType.CLASS, ApexIdentifierType.INTERFACE,
                ApexIdentifierType.METHOD) && isVirtualIdentifier())
        {
            modifiers.add(ApexSymbolModifier.VIRTUAL.getPreferredForm());
        }

        // Returns an empty list, not null, when nothing applies; for example, a VARIABLE with only
        // abstract set yields no keywords.
        return modifiers;
    }

    /**
     * Each of the flags from here to the end is a plain stored value that no method in this class
     * reads.
     */
    public boolean isAllowCertifiedApex() {
        return allowCertifiedApex;
    }

    public void setAllowCertifiedApex(boolean allowCertifiedApex) {
        this.allowCertifiedApex = allowCertifiedApex;
    }

    public boolean isAuraEnabled() {
        return auraEnabled;
    }

    public void setAuraEnabled(boolean auraEnabled) {
        this.auraEnabled = auraEnabled;
    }

    public boolean isConstructable() {
        return constructable;
    }

    public void setConstructable(boolean constructable) {
        this.constructable = constructable;
    }

    public boolean isHiddenFromDoc() {
        return hiddenFromDoc;
    }

    public void setHiddenFromDoc(boolean hiddenFromDoc) {
        this.hiddenFromDoc = hiddenFromDoc;
    }

    public boolean isLegacyDefaultVisibilityGetter() {
        return legacyDefaultVisibilityGetter;
    }

    public void setLegacyDefaultVisibilityGetter(boolean legacyDefaultVisibilityGetter) {
        this.legacyDefaultVisibilityGetter = legacyDefaultVisibilityGetter;
    }

    public boolean isLegacyDefaultVisibilitySetter() {
        return legacyDefaultVisibilitySetter;
    }

    public void setLegacyDefaultVisibilitySetter(boolean legacyDefaultVisibilitySetter) {
        this.legacyDefaultVisibilitySetter = legacyDefaultVisibilitySetter;
    }

    public boolean isPrivateApi() {
        return privateApi;
    }

    public void setPrivateApi(boolean privateApi) {
        this.privateApi = privateApi;
    }

    public boolean isSfdcOnly() {
        return sfdcOnly;
    }

    public void setSfdcOnly(boolean sfdcOnly) {
        this.sfdcOnly = sfdcOnly;
    }

    public boolean isUseConnectDeserializer() {
        return useConnectDeserializer;
    }

    public void setUseConnectDeserializer(boolean useConnectDeserializer) {
        this.useConnectDeserializer = useConnectDeserializer;
    }

    public boolean isUseConnectSerializer() {
        return useConnectSerializer;
    }

    public void setUseConnectSerializer(boolean useConnectSerializer) {
        this.useConnectSerializer = useConnectSerializer;
    }

    public boolean isVisibleApiVersion() {
        return visibleApiVersion;
    }

    public void setVisibleApiVersion(boolean visibleApiVersion) {
        this.visibleApiVersion = visibleApiVersion;
    }
}
