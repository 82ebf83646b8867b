/*
 * Represents the static type of an Apex expression: a normalized type name plus an optional
 * ApexDataType, array dimensions, generic type parameters and a lazily resolved type declaration.
 * Constructors resolve built-in names through ApexDataType, and the fluent typeParameters and
 * arrayDimensions setters finish the value. Arrays are folded into list semantics: an array
 * reports data type LIST, its element type as its single type parameter, and the List declaration
 * cached per module. scoreAssignment combines equality, the data type hierarchy, type parameters
 * and declaration inheritance into a numeric score, while toSignature and toString render compact
 * and readable forms.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExpressionType {

  /**
   * Scores returned by scoreAssignment; higher means a better fit. Type parameter scores are
   * averaged with integer division, so results between these constants can occur.
   */
  public static final int MATCH_EXACT = 100;
  public static final int MATCH_STRONG = 75;
  public static final int MATCH_WEAK = 50;
  public static final int MATCH_VERY_WEAK = 25;
  public static final int MATCH_NONE = 0;

  private final Project project;
  private final String fullTypeName;
  /**
   * Optional PSI context used to resolve the type declaration and its module; when null, lookups
   * fall back to the project.
   */
  private PsiElement referenceElement;

  /**
   * Null for user-defined types until getDataType tries again with the simple name; toSignature
   * and createWithSameDataType read this field directly, so they see only what is already
   * resolved.
   */
  private ApexDataType dataType;
  private int arrayDimensions;
  private ApexTypeDeclaration typeDeclaration = null;
  private ApexExpressionType[] typeParameters;


  /**
   * Per-module user data key caching the List type declaration that getListTypeDeclaration hands
   * out for array types.
   */
  private static final Key<ApexTypeDeclaration> LIST_TYPE_DECLARATION_KEY = RaldeVoKeyUtil.createModuleKey("LIST_TYPE_DECLARATION");

  public ApexExpressionType(@NotNull PsiElement element, String namePattern) {
    this.referenceElement = element;
    this.project = element.getProject();
    this.fullTypeName = normalizeTypeName(namePattern);
  }

  public ApexExpressionType(Project project, String namePattern) {
    this.project = project;
    this.fullTypeName = normalizeTypeName(namePattern);
  }

  public ApexExpressionType(@Nullable PsiElement element, @NotNull Project project, String namePattern) {
    this.referenceElement = element;
    this.project = project;
    this.fullTypeName = normalizeTypeName(namePattern);
  }

  /**
   * Built-in names are replaced by their full preferred form, so different spellings of the same
   * data type give the same fullTypeName; other names are kept unchanged. This also sets dataType
   * as a side effect.
   */
  private String normalizeTypeName(String namePattern) {
    dataType = ApexDataType.getInstance(namePattern);
    if (dataType != null) {
      return dataType.getFullPreferredForm();
    } else {
      return namePattern;
    }
  }

  public ApexExpressionType(@NotNull PsiElement element, ApexDataType dataType) {
    this.referenceElement = element;
    this.project = element.getProject();
    this.dataType = dataType;
    this.fullTypeName = dataType.getFullPreferredForm();
  }

  public ApexExpressionType(Project project, ApexDataType dataType) {
    this.project = project;
    this.dataType = dataType;
    this.fullTypeName = dataType.getFullPreferredForm();
  }

  public ApexExpressionType(@Nullable PsiElement element, @NotNull Project project, ApexDataType dataType) {
    this.referenceElement = element;
    this.project = project;
    this.dataType = dataType;
    this.fullTypeName = dataType.getFullPreferredForm();
  }

  public ApexExpressionType(@NotNull PsiElement element, ApexCollectionType collectionType) {
    this(element, toDataType(collectionType));
    typeParameters(collectionType.getTypeParameters());
  }

  /**
   * Exactly one of the three collection children is expected to be present; anything else is
   * rejected with an IllegalArgumentException naming the source text.
   */
  private static ApexDataType toDataType(ApexCollectionType collectionType) {
    if (collectionType.getListCollection() != null) {
      return ApexDataType.LIST;
    } else if (collectionType.getMapCollection() != null) {
      return ApexDataType.MAP;
    } else if (collectionType.getSetCollection() != null) {
      return ApexDataType.SET;
    } else {
      throw new IllegalArgumentException("Unknown collection type "+collectionType.getText());
    }
  }

  public ApexExpressionType(@NotNull PsiElement element, ApexTypeDeclaration typeDeclaration) {
    // Supplying the declaration up front skips the later lookup in getTypeDeclaration.
    this(element, typeDeclaration.getFullName());
    this.typeDeclaration = typeDeclaration;
  }

  public boolean isCollectionType() {
    if (getCollectionType() != null) {
      return true;
    }
    return false;
  }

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

  /**
   * Copies the list into a new array; the varargs overload keeps the given array reference.
   */
  public ApexExpressionType typeParameters(List<ApexExpressionType> typeParameters) {
    this.typeParameters = typeParameters.toArray(new ApexExpressionType[typeParameters.size()]);
    return this;
  }

  public ApexExpressionType arrayDimensions(int arrayDimensions) {
    this.arrayDimensions = arrayDimensions;
    return this;
  }

  public PsiElement getReferenceElement() {
    return referenceElement;
  }

  public Project getProject() {
    return project;
  }

  public String getFullTypeName() {
    return fullTypeName;
  }

  /**
   * Arrays expose their element type as a single parameter, so Account[][] yields [Account[]] and
   * Account[] yields [Account], matching how List<Account> looks to callers.
   */
  public ApexExpressionType[] getTypeParameters() {
    ApexExpressionType[] types;
    if (arrayDimensions == 0) {
     types = typeParameters;
    } else if (arrayDimensions == 1) {
      // add same nested ApexExpressionTypes with one less array bounds
      types = new ApexExpressionType[] {createWithSameDataType().typeParameters(typeParameters)};
    } else {
      // add same nested ApexExpressionTypes with one less array bounds
      types = new ApexExpressionType[] {createWithSameDataType().typeParameters(typeParameters).arrayDimensions(arrayDimensions - 1)};
    }
    return types;
  }

  /**
   * Rebuilds this type without array dimensions or type parameters, preferring the data type, then
   * a known declaration, then the raw name, so the copy can resolve the same way this instance
   * does.
   */
  private ApexExpressionType createWithSameDataType() {
    if (dataType != null) {
      return new ApexExpressionType(getProject(), dataType);
    } else if (getTypeDeclarationNoReadThrough() != null) {
      return new ApexExpressionType(getReferenceElement(), getTypeDeclarationNoReadThrough());
    } else {
      if (referenceElement != null) {
        return new ApexExpressionType(getReferenceElement(), fullTypeName);
      } else {
        return new ApexExpressionType(getProject(), fullTypeName);
      }
    }
  }

  /**
   * Treats a List as one array dimension, so Integer[] (arrayDimensions 1) and List<Integer>
   * (arrayDimensions 0 plus 1) both report 1, letting scoreAssignment compare them as the same
   * shape.
   */
  public int getArrayDimensions() {
    if (isList()) {
      return arrayDimensions + 1;
    }
    return arrayDimensions;
  }

  public boolean isArray() {
    if (arrayDimensions > 0) {
      return true;
    }
    return false;
  }

  private boolean isList() {
    // Checks the known data type, then a declaration already set (without triggering a lookup),
    // then the name itself.
    if (ApexDataType.LIST == dataType || ApexDataType.isInstance(getTypeDeclarationNoReadThrough(), ApexDataType.LIST) || ApexDataType.isInstance(fullTypeName, ApexDataType.LIST)) {
      return true;
    }
    return false;
  }

  /**
   * Resolves the data type lazily from the simple name, then overrides it with LIST for any array
   * while keeping the element data type in the field.
   */
  public ApexDataType getDataType() {
    if (this.dataType == null) {
      this.dataType = ApexDataType.getInstance(ApexLanguage.toSimpleName(getProject(), fullTypeName));
    }
    if (arrayDimensions > 0) {
      return ApexDataType.LIST;
    }
    return this.dataType;
  }

  private ApexTypeDeclaration getTypeDeclarationNoReadThrough() {
    return typeDeclaration;
  }

  /**
   * Looks up and caches the declaration by full name, in the reference element's scope when one
   * exists; arrays still get the List declaration rather than the element's.
   */
  public ApexTypeDeclaration getTypeDeclaration() {
    if (typeDeclaration == null) {
      if (getReferenceElement() != null) {
        typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(fullTypeName, getReferenceElement());
      } else {
        typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(fullTypeName, getProject());
      }
    }
    if (arrayDimensions > 0) {
      return getListTypeDeclaration();
    }
    return typeDeclaration;
  }

  @Nullable
  private ApexTypeDeclaration getListTypeDeclaration() {
    ApexTypeDeclaration apexTypeDeclaration = null;
    PsiElement psiElement = getReferenceElement();
    Module module = ApexPsiUtil.findModuleForPsiElement(psiElement);
    if (null != module) {
      apexTypeDeclaration = module.getUserData(LIST_TYPE_DECLARATION_KEY);
      if (null == apexTypeDeclaration || !apexTypeDeclaration.isValid()) {
        synchronized (ApexExpressionType.class) {
          if (null == apexTypeDeclaration || !apexTypeDeclaration.isValid()) {
            final ApexExpressionType type = psiElement!=null ? new ApexExpressionType(psiElement, ApexDataType.LIST) : new ApexExpressionType(getProject(), ApexDataType.LIST);
            apexTypeDeclaration = type.getTypeDeclaration();
            module.putUserData(LIST_TYPE_DECLARATION_KEY, apexTypeDeclaration);
          }
        }
      }
    }
    return apexTypeDeclaration;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // Exact class comparison keeps subclasses from being equal to this class.
    if (!o.getClass().equals(getClass())) return false;

    ApexExpressionType otherState = (ApexExpressionType) o;

    // Names are compared case-insensitively, and getArrayDimensions and getTypeParameters are used
    // so that arrays compare by their list view; EqualsBuilder compares the parameter arrays
    // element by element with equals.
    return new EqualsBuilder()
        .append(this.getFullTypeName().toUpperCase(), otherState.getFullTypeName().toUpperCase())
        .append(this.getArrayDimensions(), otherState.getArrayDimensions())
        .append(this.getTypeParameters(), otherState.getTypeParameters())
        .isEquals();
  }

  @Override
  public int hashCode() {
      // case-insensitive to stay consistent with equals
      return fullTypeName.toUpperCase().hashCode();
  }


  /**
   * Scores how well the assignment of otherState to this state would work.
   *
   * @param otherState the right-hand side state assignment
   *
   * @return the score
   *
   * @see ApexExpressionType#MATCH_EXACT types match exactly
   * @see ApexExpressionType#MATCH_STRONG types match with automatic type conversion and/or deep hierarchy traversal
   * @see ApexExpressionType#MATCH_WEAK types match with automatic type casting
   * @see ApexExpressionType#MATCH_VERY_WEAK types match with automatic type casting where there is the possibility for data loss
   * @see ApexExpressionType#MATCH_NONE types don't match
   */
  public int scoreAssignment(ApexExpressionType otherState) {
    return scoreAssignment(this, otherState);
  }

  /**
   * Checks run in a fixed order: equality gives EXACT, an Object target gives STRONG, a null
   * source gives WEAK, and differing dimensions give NONE before type parameters or hierarchy are
   * examined.
   */
  public static int scoreAssignment(ApexExpressionType leftState, ApexExpressionType rightState) {
    if (leftState == null || rightState == null) {
      throw new IllegalArgumentException("Both expression types must be non-null.");
    }
    if (leftState.equals(rightState)) {
      return MATCH_EXACT;
    }
    ApexDataType leftDataType = leftState.getDataType();
    if (leftDataType == ApexDataType.OBJECT) {
      return MATCH_STRONG;
    }
    ApexDataType rightDataType = rightState.getDataType();
    if (rightDataType == ApexDataType.NULL) {
      return MATCH_WEAK;
    }

    int leftArrayDimensions = leftState.getArrayDimensions();
    int rightArrayDimensions = rightState.getArrayDimensions();
    if (leftArrayDimensions != rightArrayDimensions) {
      return MATCH_NONE;
    }

    ApexExpressionType[] leftTypeParameters = leftState.getTypeParameters();
    ApexExpressionType[] rightTypeParameters = rightState.getTypeParameters();
    // generic types should be checked for non-generic type matches
    if (!(leftTypeParameters == null || leftTypeParameters.length == 0 || rightTypeParameters == null || rightTypeParameters.length == 0)) {
      // Only when neither side is a built-in type must the generic base declarations be compatible
      // before parameters are compared.
      if (leftDataType == null && rightDataType == null) {
        ApexTypeDeclaration leftType = leftState.getTypeDeclaration();
        ApexTypeDeclaration rightType = rightState.getTypeDeclaration();
        if (leftType == null || rightType == null) {
          return MATCH_NONE;
        } else if (scoreAssignment(leftType, rightType) == MATCH_NONE){
          return MATCH_NONE;
        }
      }
      // compare type parameters
      // e.g., List<Account> ... -> List<Account>
      int matchAmount = 0;
      int leftTypeParametersLength = leftTypeParameters!=null ? leftTypeParameters.length : 0;
      int rightTypeParametersLength = rightTypeParameters!=null ? rightTypeParameters.length : 0;
      // Example: Map<String,Object> from Map<String,Integer> scores 100/2 for String plus 75/2 for
      // Object, which is 50 + 37 = 87. Differing parameter counts give NONE.
      if (leftTypeParametersLength == rightTypeParametersLength) {
        for (int i=0;i<leftTypeParametersLength;i++) {
          int score = leftTypeParameters[i].scoreAssignment(rightTypeParameters[i]);
          matchAmount += (score / leftTypeParametersLength);
        }
        return matchAmount;
      } else {
        return MATCH_NONE;
      }
    }

    // Built-in types go through the ApexDataType hierarchy; if either side is user-defined,
    // declarations are compared instead, and an unresolved declaration gives NONE.
    if (!(leftDataType == null || rightDataType == null)) {
      // check with datatype hierarchy if it works
      if (leftDataType.isAssignableFrom(rightDataType)) {
        // roughly compatible... exact matches should be checked first
        return MATCH_STRONG;
      } else {
        return MATCH_NONE;
      }
    } else {
      // check with type declarations
      ApexTypeDeclaration leftType = leftState.getTypeDeclaration();
      ApexTypeDeclaration rightType = rightState.getTypeDeclaration();
      if (leftType != null && rightType != null) {
        return scoreAssignment(leftType, rightType);
      } else {
        return MATCH_NONE;
      }
    }
  }

  /**
   * Names match case-insensitively for EXACT; otherwise any type the right side implements, as
   * returned by getAllImplementedTypeDeclarations, matching the left name gives STRONG.
   */
  private static int scoreAssignment(ApexTypeDeclaration leftType, ApexTypeDeclaration rightType) {
    String leftFullName = leftType.getFullName();
    String rightFullName = rightType.getFullName();
    if (StringUtil.equalsIgnoreCase(leftFullName, rightFullName)) {
      return MATCH_EXACT;
    } else {
      for (ApexTypeDeclaration implementedType : rightType.getAllImplementedTypeDeclarations()) {
        if (StringUtil.equalsIgnoreCase(leftFullName, implementedType.getFullName())) {
          return MATCH_STRONG;
        }
      }
    }
    return MATCH_NONE;
  }

  /**
   * Emits one "[" per array dimension, then either a one-letter data type code or "u" + name + ";"
   * for unknown types. Examples: Integer[][] gives "[[i" and Map<String,Integer> gives ">si".
   */
  public String toSignature() {
    String signature = "";
    for (int i=0; i<arrayDimensions;i++) {
      signature += "[";
    }
    if (dataType != null) {
      // The array prefix is passed in so the data type code is appended after it instead of
      // replacing it.
      signature = getDataTypeSignature(signature);
    } else {
      signature += getTypeNameSignature(fullTypeName);
    }
    return signature;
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
        signature += "l";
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
        // Data types without a dedicated letter fall back to the name form, using their preferred
        // name.
        signature += getTypeNameSignature(dataType.getFullPreferredForm());
    }
    return signature;
  }

  /**
   * Collections nest their parameters' signatures after their marker; when the parameters are
   * missing, only the marker is emitted, and a map needs both key and value to emit either.
   */
  private String getListSignature() {
    String signature = "[";
    ApexExpressionType[] typeParameters = getTypeParameters();
    if (typeParameters != null && typeParameters.length > 0) {
      signature += typeParameters[0].toSignature();
    }
    return signature;
  }

  private String getMapSignature() {
    String signature = ">";
    ApexExpressionType[] typeParameters = getTypeParameters();
    if (typeParameters != null && typeParameters.length > 1) {
      signature += typeParameters[0].toSignature();
      signature += typeParameters[1].toSignature();
    }
    return signature;
  }

  private String getSetSignature() {
    String signature = "~";
    ApexExpressionType[] typeParameters = getTypeParameters();
    if (typeParameters != null && typeParameters.length > 0) {
      signature += typeParameters[0].toSignature();
    }
    return signature;
  }

  private String getTypeNameSignature(String typeName) {
    return "u" + typeName + ";";
  }

  @Override
  public String toString() {
    return toString(null, false);
  }

  /**
   * Renders forms such as "List<Account>[]"; the converter is applied to each name, including
   * nested ones, and HTML entities escape the angle brackets for markup output.
   */
  public String toString(final Function<String, String> fullNameConverter, final boolean useHtmlEntities) {
    StringBuilder sb = new StringBuilder();
    sb.append(fullNameConverter != null ? fullNameConverter.fun(fullTypeName) : fullTypeName);
    sb.append(typeParametersToString(fullNameConverter, useHtmlEntities));
    sb.append(arrayBoundsToString());
    return sb.toString();
  }

  public String typeParametersToString(final Function<String, String> fullNameConverter, final boolean useHtmlEntities) {
    StringBuilder sb = new StringBuilder();
    // Uses the raw parameter field rather than getTypeParameters, so arrays print their element
    // name followed by brackets and not a synthetic list parameter.
    if (typeParameters != null && typeParameters.length > 0) {
      sb.append(useHtmlEntities ? "&lt;" : "<");
      sb.append(StringUtil.join(typeParameters, new Function<ApexExpressionType, String>() {
        @Override
        public String fun(ApexExpressionType type) {
          return type.toString(fullNameConverter, useHtmlEntities);
        }
      }, ", "));
      sb.append(useHtmlEntities ? "&gt;" : ">");
    }
    return sb.toString();
  }

  public String arrayBoundsToString() {
    StringBuilder sb = new StringBuilder();
    for (int i=0; i<arrayDimensions; i++) {
      sb.append("[]");
    }
    return sb.toString();
  }

}
