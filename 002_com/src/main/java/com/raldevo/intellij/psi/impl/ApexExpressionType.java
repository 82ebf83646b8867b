/*
 * Models the type of an Apex expression as a normalized type name, optional type parameters, a
 * count of array dimensions, a data type (set by the constructor or looked up later) and smart
 * pointers to a reference element and the type declaration, which is resolved on demand.
 * Constructors normalize the name through ApexDataType and keep a separate unique name (the given
 * string, or the data type's full form) that equals and hashCode use. getTypeDeclaration resolves
 * and caches the declaration, and for array types it returns a List declaration that is cached on
 * the module or project. scoreAssignment grades how well one type accepts another on a 0–100
 * scale, recursing into type parameters, while toSignature, toTypeName and toString render the
 * type as text.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExpressionType {
    /**
     * Scores returned by scoreAssignment; parameterized types average their parameter scores and
     * round, so values in between occur, e.g. two parameters scoring 100 and 75 give
     * Math.round(87.5) = 88.
     */
    public static final int MATCH_EXACT = 100;
    public static final int MATCH_STRONG = 75;
    public static final int MATCH_WEAK = 50;
    public static final int MATCH_VERY_WEAK = 25;
    public static final int MATCH_NONE = 0;

    /**
     * Key under which getListTypeDeclaration stores the resolved List declaration on a module or
     * project.
     */
    private static final Key<ApexTypeDeclaration> LIST_TYPE_DECLARATION_KEY =
            RaldeVoKeyUtil.createModuleKey("LIST_TYPE_DECLARATION");

    private final Project project;
    /**
     * Smart pointer so the reference can follow PSI changes; getElement returns null once the
     * element cannot be restored, and the pointer itself is null when no reference element was
     * given.
     */
    private SmartPsiElementPointer<PsiElement> referenceElementPtr;
    /**
     * Normalized name used for display and for looking up the declaration.
     */
    private final String fullTypeName;
    /**
     * Identity for equals and hashCode, compared ignoring case; unlike fullTypeName it is not
     * replaced by the preferred form.
     */
    private final String uniqueTypeName;
    /**
     * Null until typeParameters(...) is called; the varargs overload stores the caller's array
     * itself.
     */
    private ApexExpressionType[] typeParameters;
    /**
     * Number of [] suffixes; a non-zero value makes getDataType report LIST and getTypeDeclaration
     * return the List declaration.
     */
    private int arrayDimensions;
    /**
     * Holds the element's data type even for arrays; null when the name matches no built-in data
     * type.
     */
    private ApexDataType dataType;

    /**
     * Cached resolution of fullTypeName, rebuilt by getTypeDeclaration when it is null or its
     * element is no longer valid.
     */
    private SmartPsiElementPointer<ApexTypeDeclaration> typeDeclarationPtr = null;

    public ApexExpressionType(@NotNull PsiElement referenceElement, String fullTypeName) {
        this.referenceElementPtr = createSmartPsiElementPointer(referenceElement.getProject(), referenceElement);
        this.project = referenceElement.getProject();
        // normalizeTypeName also assigns dataType, so this call must come before anything that
        // reads it.
        this.fullTypeName = normalizeTypeName(fullTypeName);
        this.uniqueTypeName = fullTypeName;
    }

    public ApexExpressionType(Project project, String fullTypeName) {
        this.project = project;
        this.fullTypeName = normalizeTypeName(fullTypeName);
        this.uniqueTypeName = fullTypeName;
    }

    public ApexExpressionType(@Nullable PsiElement referenceElement, @NotNull Project project, String fullTypeName) {
        this.referenceElementPtr = createSmartPsiElementPointer(project, referenceElement);
        this.project = project;
        this.fullTypeName = normalizeTypeName(fullTypeName);
        this.uniqueTypeName = fullTypeName;
    }

    //Remembers the matching data type, if any, and returns its preferred form of the name
    private String normalizeTypeName(String fullTypeName) {
        dataType = ApexDataType.getInstance(fullTypeName);
        return (dataType != null ? dataType.getFullPreferredForm() : fullTypeName);
    }

    public ApexExpressionType(@NotNull PsiElement referenceElement, ApexDataType dataType) {
        this.referenceElementPtr = createSmartPsiElementPointer(referenceElement.getProject(), referenceElement);

        this.project = referenceElement.getProject();
        this.dataType = dataType;

        // Display uses the preferred form, while identity uses the full form.
        this.fullTypeName = dataType.getFullPreferredForm();
        this.uniqueTypeName = dataType.getFullForm();
    }

    public ApexExpressionType(Project project, ApexDataType dataType) {
        this.project = project;
        this.dataType = dataType;

        this.fullTypeName = dataType.getFullPreferredForm();
        this.uniqueTypeName = dataType.getFullForm();
    }

    public ApexExpressionType(@Nullable PsiElement referenceElement, @NotNull Project project, ApexDataType dataType) {
        this.referenceElementPtr = createSmartPsiElementPointer(project, referenceElement);
        this.project = project;
        this.dataType = dataType;

        this.fullTypeName = dataType.getFullPreferredForm();
        this.uniqueTypeName = dataType.getFullForm();
    }

    public ApexExpressionType(@NotNull PsiElement referenceElement, ApexCollectionType collectionType) {
        // toDataType picks LIST, MAP or SET from the collection syntax and throws
        // IllegalArgumentException for anything else, before the parameters are copied.
        this(referenceElement, toDataType(collectionType));
        typeParameters(collectionType.getTypeParameters());
    }

    @Nullable
    private static <T extends PsiElement> SmartPsiElementPointer<T> createSmartPsiElementPointer(@NotNull Project project, @Nullable T element) {
        // A null element yields a null pointer, which lets the constructors that take an optional
        // reference element leave the pointer empty.
        return element != null ? SmartPointerManager.getInstance(project).createSmartPsiElementPointer(element) : null;
    }

    public boolean isValid() {
        // A pointer whose element has vanished returns null and so counts as valid; only elements
        // that are still present but invalid make this false.
        boolean valid = (getReferenceElement() == null || getReferenceElement().isValid()) &&
                (getTypeDeclarationNoReadThrough() == null || getTypeDeclarationNoReadThrough().isValid());

        // Every non-null type parameter must also be valid, checked recursively.
        if (typeParameters != null) {
            for (ApexExpressionType typeParameter : typeParameters) {
                valid &= (typeParameter == null || typeParameter.isValid());
            }
        }

        return valid;
    }

    private static ApexDataType toDataType(ApexCollectionType collectionType) {
        if (collectionType.getListCollection() != null) {
            return ApexDataType.LIST;
        }
        else if (collectionType.getMapCollection() != null) {
            return ApexDataType.MAP;
        }
        else if (collectionType.getSetCollection() != null) {
            return ApexDataType.SET;
        }
        throw new IllegalArgumentException("Unknown collection type " + collectionType.getText());
    }

    public ApexExpressionType(@NotNull PsiElement referenceElement, ApexTypeDeclaration typeDeclaration) {
        this(referenceElement, typeDeclaration.getFullName());
        // Pre-filling the pointer lets getTypeDeclaration skip the lookup by name.
        this.typeDeclarationPtr = createSmartPsiElementPointer(referenceElement.getProject(), typeDeclaration);
    }

    public boolean isCollectionType() {
        return getCollectionType() != null;
    }

    /**
     * Goes through getDataType, so any array type is reported as a LIST collection.
     */
    public ApexDataType getCollectionType() {
        ApexDataType dataType = getDataType();
        if (dataType == ApexDataType.LIST || dataType == ApexDataType.MAP || dataType == ApexDataType.SET) {
            return dataType;
        }

        return null;
    }

    public ApexExpressionType typeParameters(ApexExpressionType... typeParameters) {
        this.typeParameters = typeParameters;
        return this;
    }

    public ApexExpressionType typeParameters(List<ApexExpressionType> typeParameters) {
        // Copies the list into a new array.
        this.typeParameters = typeParameters.toArray(new ApexExpressionType[typeParameters.size()]);
        return this;
    }

    public ApexExpressionType arrayDimensions(int arrayDimensions) {
        this.arrayDimensions = arrayDimensions;
        return this;
    }

    public PsiElement getReferenceElement() {
        return referenceElementPtr != null ? referenceElementPtr.getElement() : null;
    }

    public Project getProject() {
        return project;
    }

    public String getFullTypeName() {
        return fullTypeName;
    }

    private String getUniqueTypeName() {
        return uniqueTypeName;
    }

    /**
     * Arrays expose their element type as the single parameter, the way a List does: Foo<Bar>[][]
     * yields one parameter Foo<Bar>[], and Foo<Bar>[] yields Foo<Bar>; non-arrays return the
     * stored parameters or an empty array, never null.
     */
    public ApexExpressionType[] getTypeParameters() {
        if (arrayDimensions == 0) {
            return (typeParameters != null ? typeParameters : new ApexExpressionType[0]);
        }
        else if (arrayDimensions == 1) {
            return new ApexExpressionType[] {
                    createWithSameDataType().typeParameters(typeParameters)
            };
        }
        else {
            return new ApexExpressionType[] {
                    createWithSameDataType().typeParameters(typeParameters).arrayDimensions(arrayDimensions - 1)
            };
        }
    }

    /**
     * Builds the element type with zero dimensions, preferring the data type, then the cached
     * declaration, then the unique name with or without the reference element.
     */
    private ApexExpressionType createWithSameDataType() {
        if (dataType != null) {
            return new ApexExpressionType(getProject(), dataType);
        }
        else if (getTypeDeclarationNoReadThrough() != null) {
            return new ApexExpressionType(getReferenceElement(), getTypeDeclarationNoReadThrough());
        }
        else if (getReferenceElement() != null) {
            return new ApexExpressionType(getReferenceElement(), uniqueTypeName);
        }
        else {
            return new ApexExpressionType(getProject(), uniqueTypeName);
        }
    }

    public int getArrayDimensions() {
        // A List adds one dimension, so a List with no [] reports 1, the same as a one-dimensional
        // array; equals and scoreAssignment compare this value.
        return isList() ? arrayDimensions+1 : arrayDimensions;
    }

    public boolean isArray() {
        return arrayDimensions > 0;
    }

    private boolean isList() {
        // Reads the dataType field rather than getDataType, so an array whose element is not a
        // List is not counted twice.
        return ApexDataType.LIST == dataType || ApexDataType.isInstance(getTypeDeclarationNoReadThrough(), ApexDataType.LIST) ||
                ApexDataType.isInstance(fullTypeName, ApexDataType.LIST);
    }

    public ApexDataType getDataType() {
        // Resolved lazily from the simple name the first time it is needed, and then cached in the
        // field.
        if (dataType == null) {
            String typeName = ApexLanguage.toSimpleName(getProject(), fullTypeName);
            dataType = ApexDataType.getInstance(typeName);
        }

        // The field keeps the element's data type, but callers see LIST for any array.
        if (arrayDimensions > 0) {
            return ApexDataType.LIST;
        }

        return dataType;
    }

    private ApexTypeDeclaration getTypeDeclarationNoReadThrough() {
        return typeDeclarationPtr != null ? typeDeclarationPtr.getElement() : null;
    }

    public ApexTypeDeclaration getTypeDeclaration() {
        return getTypeDeclaration(true);
    }

    /**
     * Re-resolves by name when the cache is empty or stale, searching from the reference element
     * while it is valid and from the project otherwise, and caches the result even when it is
     * null.
     */
    public ApexTypeDeclaration getTypeDeclaration(boolean treatArrayAsList) {
        ApexTypeDeclaration typeDeclaration = getTypeDeclarationNoReadThrough();
        if (typeDeclaration == null || !typeDeclaration.isValid()) {
            PsiElement referenceElement = getReferenceElement();
            if (referenceElement != null && referenceElement.isValid()) {
                typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(fullTypeName, referenceElement);
                this.typeDeclarationPtr = createSmartPsiElementPointer(project, typeDeclaration);
            }
            else {
                typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(fullTypeName, getProject());
                this.typeDeclarationPtr = createSmartPsiElementPointer(project, typeDeclaration);
            }
        }

        // The element's declaration is resolved and cached first, so a later call with false can
        // still return it.
        if (arrayDimensions > 0 && treatArrayAsList) {
            return getListTypeDeclaration();
        }

        return typeDeclaration;
    }

    @Nullable
    private ApexTypeDeclaration getListTypeDeclaration() {
        ApexTypeDeclaration listTypeDeclaration = null;

        PsiElement referenceElement = getReferenceElement();

        Module module = ApexPsiUtil.findModuleForPsiElement(referenceElement);
        UserDataHolder userDataHolder = (module != null ? module : referenceElement != null ? referenceElement.getProject() : null);
        if (userDataHolder != null) {
            listTypeDeclaration = userDataHolder.getUserData(LIST_TYPE_DECLARATION_KEY);

            if (listTypeDeclaration == null || !listTypeDeclaration.isValid()) {
                // Resolving and storing happen while holding a lock on the class.
                synchronized(ApexExpressionType.class) {
                    if (listTypeDeclaration == null || !listTypeDeclaration.isValid()) {
                        // Resolves List through a new LIST expression type, which searches from
                        // the reference element when there is one.
                        ApexExpressionType listExpressionType =
                                (referenceElement != null ? new ApexExpressionType(referenceElement, ApexDataType.LIST) :
                                        new ApexExpressionType(getProject(), ApexDataType.LIST));

                        listTypeDeclaration = listExpressionType.getTypeDeclaration();
                        userDataHolder.putUserData(LIST_TYPE_DECLARATION_KEY, listTypeDeclaration);
                    }
                }
            }
        }

        return listTypeDeclaration;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) { return true; }

        if (other == null) { return false; }

        if (!other.getClass().equals(getClass())) { return false; }

        ApexExpressionType otherExpressionType = (ApexExpressionType) other;

        // Equal when the unique names match ignoring case, getArrayDimensions agree (so List
        // nesting counts), and the type parameter arrays match element by element through equals.
        return new EqualsBuilder().append(
                    getUniqueTypeName().toUpperCase(), otherExpressionType.getUniqueTypeName().toUpperCase()
                ).append(
                    getArrayDimensions(), otherExpressionType.getArrayDimensions()
                ).append(
                    getTypeParameters(), otherExpressionType.getTypeParameters()
                ).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses only the uppercased unique name, which objects that are equal always share.
        return getUniqueTypeName().toUpperCase().hashCode();
    }

    public int scoreAssignment(ApexExpressionType otherExpressionType) {
        return ApexExpressionType.scoreAssignment(this, otherExpressionType);
    }

    /**
     * expressionType1 is the target and expressionType2 the value being assigned, as the Object,
     * null and isAssignableFrom checks show.
     */
    private static int scoreAssignment(ApexExpressionType expressionType1, ApexExpressionType expressionType2) {
        if (expressionType1 == null || expressionType2 == null) {
            throw new IllegalArgumentException("Both expression types must be non-null.");
        }

        // The order of the checks matters: exact equality wins, then an Object target scores 75
        // and a null value scores 50, before any structural comparison.
        if (expressionType1.equals(expressionType2)) {
            return MATCH_EXACT;
        }

        ApexDataType dataType1 = expressionType1.getDataType();
        if (dataType1 == ApexDataType.OBJECT) {
            return MATCH_STRONG;
        }

        ApexDataType dataType2 = expressionType2.getDataType();
        if (dataType2 == ApexDataType.NULL) {
            return MATCH_WEAK;
        }

        // An Iterable target that receives a List skips the dimension check; otherwise any
        // difference in dimensions, such as one against zero, scores 0.
        if (!(dataType1 == ApexDataType.ITERABLE && dataType2 == ApexDataType.LIST)) {
            int arrayDimensions1 = expressionType1.getArrayDimensions();
            int arrayDimensions2 = expressionType2.getArrayDimensions();

            if (arrayDimensions1 != arrayDimensions2) {
                return MATCH_NONE;
            }
        }

        ApexExpressionType[] typeParameters1 = expressionType1.getTypeParameters();
        ApexExpressionType[] typeParameters2 = expressionType2.getTypeParameters();
        // This branch is taken only when both sides have parameters; for types that are not
        // built-in, the raw declarations must be compatible first.
        if (typeParameters1 != null && typeParameters1.length > 0 && typeParameters2 != null && typeParameters2.length > 0) {
            if (dataType1 == null && dataType2 == null) {
                ApexTypeDeclaration typeDeclaration1 = expressionType1.getTypeDeclaration();
                ApexTypeDeclaration typeDeclaration2 = expressionType2.getTypeDeclaration();
                if (typeDeclaration1 == null || typeDeclaration2 == null) {
                    return MATCH_NONE;
                }

                if (scoreAssignment(typeDeclaration1, typeDeclaration2) == MATCH_NONE) {
                    return MATCH_NONE;
                }
            }

            int numTypeParameters1 = typeParameters1 != null ? typeParameters1.length : 0;
            int numTypeParameters2 = typeParameters2 != null ? typeParameters2.length : 0;
            // The parameter counts must agree, e.g. one against two scores 0.
            if (numTypeParameters1 != numTypeParameters2) {
                return MATCH_NONE;
            }

            float typeParameterScore = 0;
            for (int i=0; i < numTypeParameters1; i++) {
                // Each pair contributes its share of the mean, so the result stays between 0 and
                // 100.
                typeParameterScore += (scoreAssignment(typeParameters1[i], typeParameters2[i]) / (float)numTypeParameters1);
            }

            return Math.round(typeParameterScore);
        }
        else {
            // Without parameters on both sides, built-in types score 75 or 0 through
            // isAssignableFrom, and other types must both resolve to declarations.
            if (dataType1 != null && dataType2 != null) {
                if (dataType1.isAssignableFrom(dataType2)) {
                    return MATCH_STRONG;
                }

                return MATCH_NONE;
            }
            else {
                ApexTypeDeclaration typeDeclaration1 = expressionType1.getTypeDeclaration();
                ApexTypeDeclaration typeDeclaration2 = expressionType2.getTypeDeclaration();

                if (typeDeclaration1 != null && typeDeclaration2 != null) {
                    return scoreAssignment(typeDeclaration1, typeDeclaration2);
                }
                else {
                    return MATCH_NONE;
                }
            }
        }
    }

    /**
     * Exact when the full names match ignoring case, strong when the target's name appears among
     * the value's getAllImplementedTypeDeclarations, otherwise none.
     */
    private static int scoreAssignment(ApexTypeDeclaration typeDeclaration1, ApexTypeDeclaration typeDeclaration2) {
        String fullTypeName1 = typeDeclaration1.getFullName();
        String fullTypeName2 = typeDeclaration2.getFullName();
        if (StringUtil.equalsIgnoreCase(fullTypeName1, fullTypeName2)) {
            return MATCH_EXACT;
        }

        for (ApexTypeDeclaration implementedTypeDeclaration : typeDeclaration2.getAllImplementedTypeDeclarations()) {
            if (StringUtil.equalsIgnoreCase(fullTypeName1, implementedTypeDeclaration.getFullName())) {
                return MATCH_STRONG;
            }
        }

        return MATCH_NONE;
    }

    /**
     * Encodes one [ per array dimension, then a letter for a built-in type, nested codes for
     * collections, or u<name>; for anything else; e.g. an INTEGER type with one dimension gives
     * [i.
     */
    public String toSignature() {
        StringBuilder signature = new StringBuilder();

        for (int i=0; i < arrayDimensions; i++) {
            signature.append("[");
        }

        // Reads the dataType field directly, so a type whose data type was never resolved is
        // encoded by name.
        if (dataType != null) {
            // The bracket prefix is passed in because getDataTypeSignature appends to it.
            signature = new StringBuilder(getDataTypeSignature(signature.toString()));
        }
        else {
            signature.append(getTypeNameSignature(fullTypeName));
        }

        return signature.toString();
    }

    private String getDataTypeSignature(String signature) {
        switch (dataType) {
            case BLOB:
                signature += "h";
                break;
            case BOOLEAN:
                signature += "b";
                break;
            case DATE:
                signature += "d";
                break;
            case DATETIME:
                signature += "z";
                break;
            case DECIMAL:
                signature += "e";
                break;
            case DOUBLE:
                signature += "f";
                break;
            case ID:
                signature += "q";
                break;
            case INTEGER:
                signature += "i";
                break;
            case LIST:
                signature += getListSignature();
                break;
            case LONG:
                signature += "l";
                break;
            case MAP:
                signature += getMapSignature();
                break;
            case OBJECT:
                signature += "0";
                break;
            case SET:
                signature += getSetSignature();
                break;
            case SOBJECT:
                signature += "g";
                break;
            case STRING:
                signature += "s";
                break;
            case TIME:
                signature += "t";
                break;
            case VOID:
                signature += "v";
                break;
            default:
                signature += getTypeNameSignature(dataType.getFullPreferredForm());
        }

        return signature;
    }

    /**
     * A List is [ followed by its first parameter's signature; with no parameters only [ is
     * written.
     */
    private String getListSignature() {
        String listSignature = "[";
        ApexExpressionType[] typeParameters = getTypeParameters();
        if (typeParameters != null && typeParameters.length > 0) {
            listSignature += typeParameters[0].toSignature();
        }
        return listSignature;
    }

    /**
     * A Map needs both key and value; with fewer than two parameters only > is written.
     */
    private String getMapSignature() {
        String mapSignature = ">";

        ApexExpressionType[] typeParameters = getTypeParameters();
        if (typeParameters != null && typeParameters.length > 1) {
            mapSignature += typeParameters[0].toSignature();
            mapSignature += typeParameters[1].toSignature();
        }

        return mapSignature;
    }

    private String getSetSignature() {
        String setSignature = "~";

        ApexExpressionType[] typeParameters = getTypeParameters();
        if (typeParameters != null && typeParameters.length > 0) {
            setSignature += typeParameters[0].toSignature();
        }

        return setSignature;
    }

    private String getTypeNameSignature(String typeName) {
        return "u" + typeName + ";";
    }

    @NotNull
    public String toTypeName(@Nullable PsiElement referenceElement) {
        StringBuilder typeNameBuilder = new StringBuilder();

        ApexTypeDeclaration typeDeclaration = getTypeDeclaration(false);
        if (typeDeclaration != null) {
            typeNameBuilder.append(ApexNameUtil.getDeclarationName(typeDeclaration, null, referenceElement));
        }
        else {
            typeNameBuilder.append(fullTypeName);
        }
        if (!ArrayUtil.isEmpty(typeParameters)) {
            typeNameBuilder.append("<");
            typeNameBuilder.append(StringUtil.join(typeParameters, typeParameter -> typeParameter.toTypeName(referenceElement), ", "));
            typeNameBuilder.append(">");
        }

        typeNameBuilder.append(arrayBoundsToString());

        return typeNameBuilder.toString();
    }

    @Override
    public String toString() {
        return toString(null, false);
    }

    /**
     * The decorator is applied to every type name, including nested parameters.
     * escapeAngleBrackets writes &lt; and &gt; for HTML output.
     */
    public String toString(Function<String, String> decorator, boolean escapeAngleBrackets) {
        StringBuilder stringBuilder = new StringBuilder();

        // Only the name at this level is decorated here; each parameter decorates its own name
        // through the recursive call.
        String decoratedFullTypeName = decorator != null ? decorator.fun(fullTypeName) : fullTypeName;
        stringBuilder.append(decoratedFullTypeName);
        stringBuilder.append(typeParametersToString(decorator, escapeAngleBrackets));
        stringBuilder.append(arrayBoundsToString());

        return stringBuilder.toString();
    }

    /**
     * Returns an empty string when there are no parameters; a null array and an empty array are
     * treated the same.
     */
    public String typeParametersToString(Function<String, String> decorator, boolean escapeAngleBrackets) {
        StringBuilder stringBuilder = new StringBuilder();

        if (!ArrayUtil.isEmpty(typeParameters)) {
            stringBuilder.append(escapeAngleBrackets ? "&lt;" : "<");
            stringBuilder.append(StringUtil.join(typeParameters, typeParameter -> typeParameter.toString(decorator, escapeAngleBrackets), ", "));
            stringBuilder.append(escapeAngleBrackets ? "&gt;" : ">");
        }

        return stringBuilder.toString();
    }

    /**
     * Adds one [] per stored array dimension; a List type adds nothing here even though
     * getArrayDimensions counts it.
     */
    public String arrayBoundsToString() {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i=0; i < arrayDimensions; i++) {
            stringBuilder.append("[]");
        }
        return stringBuilder.toString();
    }
}
