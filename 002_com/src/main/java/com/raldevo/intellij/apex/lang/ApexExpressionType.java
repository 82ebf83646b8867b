/*
 * Models the static type of an Apex expression: a normalized name, an optional built-in
 * ApexDataType, type parameters, array dimensions, and smart pointers to the PSI element it came
 * from and to its resolved type declaration. Constructors normalize the name through ApexDataType.
 * Later calls resolve the declaration through ApexDeclarationSearch and cache it in the pointer
 * field. Arrays are reported as lists by getDataType, getArrayDimensions, getTypeParameters and
 * getTypeDeclaration. getAssignability combines equality, data-type compatibility, recursive
 * type-parameter checks and interface lookup into an Assignability result. toSignature, toTypeName
 * and toString render the same state as a compact code, a context-relative name or display text.
 */
package com.raldevo.intellij.apex.lang;

import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexExpressionType
{
	/**
	 * Static key, so every instance shares the List declaration cached on a module or project
	 * user-data holder by getListTypeDeclaration.
	 */
	private final static Key<ApexTypeDeclaration> LIST_TYPE_DECLARATION_KEY = IcKeyUtil.createModuleKey( "LIST_TYPE_DECLARATION" );

	/**
	 * Preferred full form when the name maps to an ApexDataType, otherwise the name as given; used
	 * for declaration lookup, signatures and display.
	 */
	private final String fullTypeName;
	/**
	 * Name as passed in, or the data type's full form; this is what equals and hashCode compare.
	 */
	private final String uniqueTypeName;
	private final Project project;
	/**
	 * Null when built from a project alone, in which case declaration lookup searches the whole
	 * project.
	 */
	private SmartPsiElementPointer<PsiElement> referenceElementPtr;

	/**
	 * Null means no parameters; replaced, never appended, by the typeParameters setters.
	 */
	private ApexExpressionType[] typeParameters;
	/**
	 * Count of [] suffixes; any value above zero makes getDataType report LIST.
	 */
	private int arrayDimensions;
	/**
	 * Null for custom types; set by normalizeTypeName or lazily by getDataType.
	 */
	private ApexDataType dataType;
	/**
	 * Cache for the resolved declaration, refilled by getTypeDeclaration when empty or
	 * invalidated.
	 */
	private SmartPsiElementPointer<ApexTypeDeclaration> typeDeclarationPtr = null;

	public ApexExpressionType( @NotNull PsiElement element, @NotNull String fullTypeName )
	{
		this.referenceElementPtr = createSmartPsiElementPointer( element.getProject(), element );
		this.project = element.getProject();
		// normalizeTypeName also assigns dataType as a side effect, while uniqueTypeName keeps the
		// raw input.
		this.fullTypeName = normalizeTypeName( fullTypeName );
		this.uniqueTypeName = fullTypeName;
	}

	public ApexExpressionType( @NotNull Project project, @NotNull String fullTypeName )
	{
		this.project = project;
		this.fullTypeName = normalizeTypeName( fullTypeName );
		this.uniqueTypeName = fullTypeName;
	}

	public ApexExpressionType( @Nullable PsiElement referenceElement, @NotNull Project project, @NotNull String fullTypeName )
	{
		this.referenceElementPtr = createSmartPsiElementPointer( project, referenceElement );
		this.project = project;
		this.fullTypeName = normalizeTypeName( fullTypeName );
		this.uniqueTypeName = fullTypeName;
	}

	/**
	 * Looks the name up as a data type, stores the result in dataType and returns its preferred
	 * full form, or the input unchanged when no data type matches.
	 */
	private String normalizeTypeName( @NotNull String fullTypeName )
	{
		this.dataType = ApexDataType.getInstance( fullTypeName );
		return this.dataType != null ? this.dataType.getFullPreferredForm() : fullTypeName;
	}

	public ApexExpressionType( @NotNull PsiElement element, @NotNull ApexDataType dataType )
	{
		this.referenceElementPtr = createSmartPsiElementPointer( element.getProject(), element );
		this.project = element.getProject();
		this.dataType = dataType;
		this.fullTypeName = dataType.getFullPreferredForm();
		// The unique name comes from getFullForm while the display name uses the preferred form.
		this.uniqueTypeName = dataType.getFullForm();
	}

	public ApexExpressionType( @Nullable final Project project, @NotNull ApexDataType dataType )
	{
		this.project = project;
		this.dataType = dataType;
		this.fullTypeName = dataType.getFullPreferredForm();
		this.uniqueTypeName = dataType.getFullForm();
	}

	public ApexExpressionType( @Nullable final PsiElement element, @NotNull Project project, @NotNull ApexDataType dataType )
	{
		this.referenceElementPtr = createSmartPsiElementPointer( project, element );
		this.project = project;
		this.dataType = dataType;
		this.fullTypeName = dataType.getFullPreferredForm();
		this.uniqueTypeName = dataType.getFullForm();
	}

	/**
	 * Delegates with LIST, MAP or SET, then attaches type parameters resolved relative to element;
	 * toDataType throws IllegalArgumentException when none of the three collection forms is
	 * present.
	 */
	public ApexExpressionType( @NotNull PsiElement element, @NotNull ApexCollectionType collectionType )
	{
		this( element, toDataType( collectionType ) );
		this.typeParameters( collectionType.getTypeParameters( element ) );
	}

	/**
	 * Pointer creation runs inside a read action because PSI access needs read access; a null
	 * element yields a null pointer, so callers can pass optional elements.
	 */
	@Nullable
	private static <T extends PsiElement> SmartPsiElementPointer<T> createSmartPsiElementPointer( @NotNull Project project, @Nullable T element )
	{
		return element != null ? ApplicationManager.getApplication().runReadAction( (Computable<SmartPsiElementPointer<T>>) () -> {
			return SmartPointerManager.getInstance( project ).createSmartPsiElementPointer( element );
		} ) : null;
	}

	/**
	 * True when the reference element and cached declaration are absent or still valid, and every
	 * non-null type parameter is valid recursively; it reads only the cached pointer, so it never
	 * starts a declaration search.
	 */
	public boolean isValid()
	{
		boolean valid = ( getReferenceElement() == null || getReferenceElement().isValid() )
						&& ( getTypeDeclarationNoReadThrough() == null || getTypeDeclarationNoReadThrough().isValid() );

		if( this.typeParameters != null )
		{
			for( ApexExpressionType typeParameter : this.typeParameters )
			{
				// Using &= keeps going over the remaining parameters; null entries count as valid.
				valid &= typeParameter == null || typeParameter.isValid();
			}
		}

		return valid;
	}


	@NotNull
	private static ApexDataType toDataType( @NotNull ApexCollectionType collectionType )
	{
		if( collectionType.getListCollection() != null )
		{
			return ApexDataType.LIST;
		}

		if( collectionType.getMapCollection() != null )
		{
			return ApexDataType.MAP;
		}

		if( collectionType.getSetCollection() != null )
		{
			return ApexDataType.SET;
		}

		throw new IllegalArgumentException( "Unknown collection type " + collectionType.getText() );
	}

	/**
	 * Pre-fills the declaration cache, so getTypeDeclaration skips the search while this pointer
	 * stays valid.
	 */
	public ApexExpressionType( @NotNull PsiElement element, @NotNull ApexTypeDeclaration typeDeclaration )
	{
		this( element, typeDeclaration.getFullName() );
		this.typeDeclarationPtr = createSmartPsiElementPointer( element.getProject(), typeDeclaration );
	}

	/**
	 * Copies the state under a new reference element; the type-parameter array and the declaration
	 * pointer are shared by reference with the source instance.
	 */
	public ApexExpressionType( @NotNull PsiElement element, @NotNull ApexExpressionType expressionType )
	{
		Project project = element.getProject();
		this.project = project;
		this.referenceElementPtr = createSmartPsiElementPointer( project, element );
		this.fullTypeName = expressionType.fullTypeName;
		this.uniqueTypeName = expressionType.uniqueTypeName;
		this.typeParameters = expressionType.typeParameters;
		this.arrayDimensions = expressionType.arrayDimensions;
		this.dataType = expressionType.dataType;
		this.typeDeclarationPtr = expressionType.typeDeclarationPtr;
	}

	public boolean isCollectionType()
	{
		return getCollectionType() != null;
	}

	/**
	 * Because getDataType returns LIST for arrays, any array type is reported here as a LIST
	 * collection.
	 */
	public ApexDataType getCollectionType()
	{
		final ApexDataType dataType = this.getDataType();
		if( dataType == ApexDataType.LIST || dataType == ApexDataType.MAP || dataType == ApexDataType.SET )
		{
			return dataType;
		}
		return null;
	}

	/**
	 * Stores the varargs array as given and returns this for chaining.
	 */
	public ApexExpressionType typeParameters( ApexExpressionType... typeParameters )
	{
		this.typeParameters = typeParameters;
		return this;
	}

	public ApexExpressionType typeParameters( List<ApexExpressionType> typeParameters )
	{
		// Copies into a fresh array; a null list throws NullPointerException.
		this.typeParameters = typeParameters.toArray( new ApexExpressionType[0] );
		return this;
	}

	/**
	 * No range check; the string renderers clamp negative values to zero, and isArray treats them
	 * as non-array.
	 */
	public ApexExpressionType arrayDimensions( int arrayDimensions )
	{
		this.arrayDimensions = arrayDimensions;
		return this;
	}

	public PsiElement getReferenceElement()
	{
		return referenceElementPtr != null ? referenceElementPtr.getElement() : null;
	}

	public Project getProject()
	{
		return this.project;
	}

	public String getFullTypeName()
	{
		return this.fullTypeName;
	}

	private String getUniqueTypeName()
	{
		return uniqueTypeName;
	}

	/**
	 * Never returns null. For an array it peels off one dimension as the single parameter:
	 * String[][] gives one parameter String[], and String[] gives String. The element keeps this
	 * type's parameters, so List<Integer>[] gives List<Integer>. A new element instance is built
	 * on every call.
	 */
	public ApexExpressionType[] getTypeParameters()
	{
		if( this.arrayDimensions == 0 )
		{
			return this.typeParameters != null ? this.typeParameters : new ApexExpressionType[0];
		}
		else if( this.arrayDimensions == 1 )
		{
			return new ApexExpressionType[] { createWithSameDataType().typeParameters( this.typeParameters ) };
		}
		else
		{
			return new ApexExpressionType[] {
				createWithSameDataType()
					.typeParameters( this.typeParameters )
					.arrayDimensions( this.arrayDimensions - 1 )
			};
		}
	}

	/**
	 * Rebuilds the element type with zero array dimensions, preferring the data type, then the
	 * cached declaration, then the reference element, then the project alone; the data-type branch
	 * carries no reference element.
	 */
	private ApexExpressionType createWithSameDataType()
	{
		if( this.dataType != null )
		{
			return new ApexExpressionType( getProject(), this.dataType );
		}
		else if( getTypeDeclarationNoReadThrough() != null )
		{
			return new ApexExpressionType( getReferenceElement(), getTypeDeclarationNoReadThrough() );
		}
		else if( getReferenceElement() != null )
		{
			return new ApexExpressionType( getReferenceElement(), this.uniqueTypeName );
		}
		else
		{
			return new ApexExpressionType( getProject(), this.uniqueTypeName );
		}
	}

	public int getArrayDimensions()
	{
		// A List counts as one extra dimension, so List<Integer> and Integer[] both report 1, and
		// List<Integer>[] reports 2; getAssignability compares these counts.
		return isList() ? this.arrayDimensions + 1 : this.arrayDimensions;
	}

	public boolean isArray()
	{
		return this.arrayDimensions > 0;
	}

	private boolean isList()
	{
		// Checks the stored data type, the cached declaration and the name, without starting a
		// declaration search.
		return ApexDataType.LIST == this.dataType
			   || ApexDataType.isInstance( getTypeDeclarationNoReadThrough(), ApexDataType.LIST )
			   || ApexDataType.isInstance( this.fullTypeName, ApexDataType.LIST );
	}

	public ApexDataType getDataType()
	{
		// A null result for a custom type is not remembered, so the lookup repeats on each call.
		if( this.dataType == null )
		{
			this.dataType = ApexDataType.getInstance( this.fullTypeName );
		}

		return this.arrayDimensions > 0 ? ApexDataType.LIST : this.dataType;
	}

	/**
	 * Reads the cache only, and may return an element that is no longer valid.
	 */
	private ApexTypeDeclaration getTypeDeclarationNoReadThrough()
	{
		return this.typeDeclarationPtr != null ? this.typeDeclarationPtr.getElement() : null;
	}

	public ApexTypeDeclaration getTypeDeclaration()
	{
		return getTypeDeclaration( true );
	}

	/**
	 * When the cache is empty or invalid it searches from the reference element if that is valid,
	 * else project-wide, and stores the result, which may be a null pointer, so a failed search
	 * repeats next time. With the flag set, an array resolves its element declaration first and
	 * then returns the List declaration instead.
	 */
	public ApexTypeDeclaration getTypeDeclaration( boolean getListTypeDeclaration )
	{
		ApexTypeDeclaration typeDeclaration = getTypeDeclarationNoReadThrough();

		if( typeDeclaration == null || !typeDeclaration.isValid() )
		{
			PsiElement referenceElement = getReferenceElement();

			if( referenceElement != null && referenceElement.isValid() )
			{
				typeDeclaration = ApexDeclarationSearch.findTypeDeclaration( this.fullTypeName, referenceElement );
				this.typeDeclarationPtr = createSmartPsiElementPointer( this.project, typeDeclaration );
			}
			else
			{
				typeDeclaration = ApexDeclarationSearch.findTypeDeclaration( this.fullTypeName, getProject() );
				this.typeDeclarationPtr = createSmartPsiElementPointer( this.project, typeDeclaration );
			}
		}

		if( this.arrayDimensions > 0 && getListTypeDeclaration )
		{
			return getListTypeDeclaration();
		}

		return typeDeclaration;
	}


	/**
	 * Caches the List declaration on the reference element's module, or on its project when no
	 * module is found. With neither, nothing is looked up and null is returned. Resolution runs
	 * under a class-wide lock so concurrent callers share one result.
	 */
	@Nullable
	private ApexTypeDeclaration getListTypeDeclaration()
	{
		ApexTypeDeclaration listTypeDeclaration = null;
		PsiElement referenceElement = getReferenceElement();
		UserDataHolder cacheHolder = IcPsiUtil.findModuleForPsiElement( referenceElement );
		if( cacheHolder == null )
		{
			cacheHolder = referenceElement != null ? referenceElement.getProject() : null;
		}

		if( cacheHolder != null )
		{
			listTypeDeclaration = cacheHolder.getUserData( LIST_TYPE_DECLARATION_KEY );

			if( listTypeDeclaration == null || !listTypeDeclaration.isValid() )
			{
				synchronized( ApexExpressionType.class )
				{
					if( listTypeDeclaration == null || !listTypeDeclaration.isValid() )
					{
						// A plain LIST type has zero array dimensions, so its getTypeDeclaration
						// call returns its own declaration and does not come back here.
						ApexExpressionType listType = referenceElement != null
													  ? new ApexExpressionType( referenceElement, ApexDataType.LIST )
													  : new ApexExpressionType( this.getProject(), ApexDataType.LIST );

						listTypeDeclaration = listType.getTypeDeclaration();
						cacheHolder.putUserData( LIST_TYPE_DECLARATION_KEY, listTypeDeclaration );
					}
				}
			}
		}

		return listTypeDeclaration;
	}


	/**
	 * Equal when the classes match, unique names match ignoring case, getArrayDimensions match and
	 * type parameters are element-wise equal; EqualsBuilder compares the arrays element by
	 * element, recursing into this method.
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
		{
			return true;
		}

		if( obj == null )
		{
			return false;
		}

		if( obj.getClass().equals( this.getClass() ) )
		{
			final ApexExpressionType objType = (ApexExpressionType) obj;

			return new EqualsBuilder()
				.append( this.getUniqueTypeName().toUpperCase(), objType.getUniqueTypeName().toUpperCase() )
				.append( this.getArrayDimensions(), objType.getArrayDimensions() )
				.append( this.getTypeParameters(), objType.getTypeParameters() )
				.isEquals();
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals(), which compares unique type names case-insensitively
		return this.getUniqueTypeName().toUpperCase().hashCode();
	}

	@NotNull
	public Assignability getAssignability( @Nullable ApexExpressionType assignableType )
	{
		return getAssignability( assignableType, false );
	}

	/**
	 * Asks whether a value of assignableType can be stored where this type is expected; strict
	 * limits the List-of-SObject case to one direction.
	 */
	@NotNull
	public Assignability getAssignability( @Nullable ApexExpressionType assignableType, boolean strict )
	{
		return getAssignability( this, assignableType, strict );
	}

	/**
	 * Steps: an equal pair gives EXACT; an Object target or a null source gives POLYMORPHIC;
	 * mismatched dimensions give NONE; then type parameters, then built-in data types or
	 * declarations. Example: target Set<Object>, source Set<String>. Dimensions are 0 and 0. The
	 * parameter pair Object/String gives POLYMORPHIC, so the running result EXACT.and(POLYMORPHIC)
	 * is POLYMORPHIC. SET equals SET, so the final EXACT.and(POLYMORPHIC) is POLYMORPHIC.
	 */
	@NotNull
	private static Assignability getAssignability( @Nullable ApexExpressionType expressionType, @Nullable ApexExpressionType assignableType, boolean strict )
	{
		if( expressionType == null || assignableType == null )
		{
			throw new IllegalArgumentException( "Both expression types must be non-null." );
		}

		if( expressionType.equals( assignableType ) )
		{
			return Assignability.EXACT;
		}

		ApexDataType expressionDataType = expressionType.getDataType();
		if( expressionDataType == ApexDataType.OBJECT )
		{
			return Assignability.POLYMORPHIC;
		}

		ApexDataType assignableDataType = assignableType.getDataType();

		if( assignableDataType == ApexDataType.NULL )
		{
			return Assignability.POLYMORPHIC;
		}

		// An Iterable target with a List source is exempt, since getArrayDimensions reports 0 for
		// Iterable and 1 for List.
		if( ( expressionDataType != ApexDataType.ITERABLE || assignableDataType != ApexDataType.LIST ) &&
			expressionType.getArrayDimensions() != assignableType.getArrayDimensions()
			)
		{
			return Assignability.NONE;
		}

		Assignability assignability = Assignability.EXACT;
		ApexExpressionType[] leftTypeParameters = expressionType.getTypeParameters();
		ApexExpressionType[] rightTypeParameters = assignableType.getTypeParameters();

		// Parameters are compared only when both sides have some; otherwise only the base types
		// decide.
		if( leftTypeParameters != null && leftTypeParameters.length > 0 &&
			rightTypeParameters != null && rightTypeParameters.length > 0 )
		{
			// If datatypes are null then both are custom types, let's see if their declarations match
			if( expressionDataType == null && assignableDataType == null )
			{
				ApexTypeDeclaration leftTypeDeclaration = expressionType.getTypeDeclaration();
				ApexTypeDeclaration rightTypeDeclaration = assignableType.getTypeDeclaration();

				if( leftTypeDeclaration == null || rightTypeDeclaration == null )
				{
					return Assignability.NONE;
				}

				if( getAssignability( leftTypeDeclaration, rightTypeDeclaration ).isNotAssignable() )
				{
					return Assignability.NONE;
				}
			}


			int leftTypeParametersLength = leftTypeParameters != null ? leftTypeParameters.length : 0;
			int rightTypeParametersLength = rightTypeParameters != null ? rightTypeParameters.length : 0;

			// Unequal parameter counts, for example Map against List, give NONE.
			if( leftTypeParametersLength != rightTypeParametersLength )
			{
				return Assignability.NONE;
			}

			for( int i = 0; i < leftTypeParametersLength; i++ )
			{
				ApexExpressionType leftType = leftTypeParameters[i];
				ApexExpressionType rightType = rightTypeParameters[i];
				if(
					expressionDataType == ApexDataType.LIST &&
					assignableDataType == ApexDataType.LIST &&
					rightTypeParametersLength == 1 &&
					rightType.getDataType() == ApexDataType.SOBJECT &&
					SObjectUtil.isSObjectType( leftType.getTypeDeclaration() )
					)
				{
					// Special case, a List<SObject> against a list of a concrete SObject type;
					// unless strict, assignability in either direction is accepted
					if( strict )
					{
						// Strict mode requires the target's concrete element type to be assignable
						// into the source's SObject element.
						assignability = assignability.and( rightType.getAssignability( leftType ) );
					}
					else
					{
						assignability = assignability
							.and( rightType.getAssignability( leftType ).or( leftType.getAssignability( rightType ) ) );
					}
				}
				else
				{
					// Each target parameter must accept the matching source parameter; and() drops
					// EXACT to POLYMORPHIC on any polymorphic pair, and any NONE wins.
					assignability = assignability.and( leftType.getAssignability( rightType ) );
				}
			}

			if( assignability.isNotAssignable() )
			{
				return Assignability.NONE;
			}
		}

		// Two built-ins are settled here without looking at declarations: the same type gives
		// EXACT, isAssignableFrom gives POLYMORPHIC, and any other pair gives NONE.
		if( expressionDataType != null && assignableDataType != null )
		{
			if( expressionDataType == assignableDataType )
			{
				return Assignability.EXACT.and( assignability );
			}

			if( expressionDataType.isAssignableFrom( assignableDataType ) )
			{
				return Assignability.POLYMORPHIC.and( assignability );
			}

			return Assignability.NONE;
		}

		// At least one side is custom here, so both declarations must resolve; if either is
		// missing the result is NONE.
		ApexTypeDeclaration leftTypeDeclaration = expressionType.getTypeDeclaration();
		ApexTypeDeclaration rightTypeDeclaration = assignableType.getTypeDeclaration();

		if( leftTypeDeclaration != null && rightTypeDeclaration != null )
		{
			return getAssignability( leftTypeDeclaration, rightTypeDeclaration ).and( assignability );
		}

		return Assignability.NONE;
	}

	/**
	 * A case-insensitive name match gives EXACT; the target's name appearing among the source's
	 * getAllImplementedTypeDeclarations gives POLYMORPHIC.
	 */
	@NotNull
	private static Assignability getAssignability( @NotNull ApexTypeDeclaration typeDeclaration, @NotNull ApexTypeDeclaration assignableTypeDeclaration )
	{
		String fullTypeName = typeDeclaration.getFullName();
		if( StringUtil.equalsIgnoreCase( fullTypeName, assignableTypeDeclaration.getFullName() ) )
		{
			return Assignability.EXACT;
		}

		for( ApexTypeDeclaration implementedInterface : assignableTypeDeclaration.getAllImplementedTypeDeclarations() )
		{
			if( StringUtil.equalsIgnoreCase( fullTypeName, implementedInterface.getFullName() ) )
			{
				return Assignability.POLYMORPHIC;
			}
		}

		return Assignability.NONE;
	}

	public String toSignature()
	{
		StringBuilder signatureBuilder = new StringBuilder();
		// One '[' per array dimension, clamped at zero.
		signatureBuilder.append( "[".repeat( Math.max( 0, this.arrayDimensions ) ) );

		if( this.dataType != null )
		{
			// The builder is replaced because getDataTypeSignature already prepends the prefix.
			// Example: Integer[][] gives "[[i". Map<Id,MyClass> with MyClass custom gives
			// ">quMyClass;".
			signatureBuilder = new StringBuilder( getDataTypeSignature( signatureBuilder.toString() ) );
		}
		else
		{
			signatureBuilder.append( getTypeNameSignature( this.fullTypeName ) );
		}

		return signatureBuilder.toString();
	}

	/**
	 * Maps each listed built-in to a one-character code, lets collections append their parameter
	 * signatures, and encodes any other data type by name.
	 */
	private String getDataTypeSignature( String arraySigPrefix )
	{
		String signature;
		switch( dataType )
		{
			case BLOB:
				signature = arraySigPrefix + "h";
				break;
			case BOOLEAN:
				signature = arraySigPrefix + "b";
				break;
			case DATE:
				signature = arraySigPrefix + "d";
				break;
			case DATETIME:
				signature = arraySigPrefix + "z";
				break;
			case DECIMAL:
				signature = arraySigPrefix + "e";
				break;
			case DOUBLE:
				signature = arraySigPrefix + "f";
				break;
			case ID:
				signature = arraySigPrefix + "q";
				break;
			case INTEGER:
				signature = arraySigPrefix + "i";
				break;
			case LIST:
				signature = arraySigPrefix + getListSignature();
				break;
			case LONG:
				signature = arraySigPrefix + "l";
				break;
			case MAP:
				signature = arraySigPrefix + getMapSignature();
				break;
			case OBJECT:
				signature = arraySigPrefix + "0";
				break;
			case SET:
				signature = arraySigPrefix + getSetSignature();
				break;
			case SOBJECT:
				signature = arraySigPrefix + "g";
				break;
			case STRING:
				signature = arraySigPrefix + "s";
				break;
			case TIME:
				signature = arraySigPrefix + "t";
				break;
			case VOID:
				signature = arraySigPrefix + "v";
				break;
			default:
				signature = arraySigPrefix + getTypeNameSignature( this.dataType.getFullPreferredForm() );
				break;
		}
		return signature;
	}

	private String getListSignature()
	{
		// List<String> gives "[s", the same code as String[]; without parameters only "[" is
		// emitted.
		String signature = "[";
		ApexExpressionType[] listTypeParameters = getTypeParameters();
		if( listTypeParameters != null && listTypeParameters.length > 0 )
		{
			signature += listTypeParameters[0].toSignature();
		}
		return signature;
	}

	private String getMapSignature()
	{
		String signature = ">";
		ApexExpressionType[] mapTypeParameters = getTypeParameters();
		// A map needs both key and value parameters; with fewer, only ">" is emitted.
		if( mapTypeParameters != null && mapTypeParameters.length > 1 )
		{
			signature += mapTypeParameters[0].toSignature();
			signature += mapTypeParameters[1].toSignature();
		}
		return signature;
	}

	private String getSetSignature()
	{
		// A set uses "~" followed by its element signature, when it has one.
		String signature = "~";
		ApexExpressionType[] setTypeParameters = getTypeParameters();
		if( setTypeParameters != null && setTypeParameters.length > 0 )
		{
			signature += setTypeParameters[0].toSignature();
		}
		return signature;
	}

	private String getTypeNameSignature( String typeName )
	{
		// The 'u' and ';' bracket the name so that concatenated signatures stay separable.
		return "u" + typeName + ";";
	}

	@SuppressWarnings( "UnnecessaryLocalVariable" )
	@NotNull
	public String toTypeName( @Nullable PsiElement context )
	{
		StringBuilder sb = new StringBuilder();

		// The false flag keeps arrays from resolving to the List declaration, so MyClass[] renders
		// as "MyClass[]".
		ApexTypeDeclaration typeDec = getTypeDeclaration( false );
		if( typeDec != null )
		{
			sb.append( ApexNameUtil.getDeclarationName( typeDec, null, context ) );
		}
		else
		{
			sb.append( this.fullTypeName );
		}

		if( !ArrayUtil.isEmpty( this.typeParameters ) )
		{
			sb.append( "<" );
			// Parameters render recursively with the same context, comma-separated.
			sb.append( StringUtil.join( this.typeParameters, type -> type.toTypeName( context ), ", " ) );
			sb.append( ">" );
		}

		sb.append( this.arrayBoundsToString() );

		String str = sb.toString();
		return str;
	}

	@Override
	public String toString()
	{
		return toString( null, false );
	}

	public String toString( @Nullable final Function<String, String> tagWrapper, boolean escapeHtml )
	{
		// The namespace part is dropped only when it is the implicit system namespace; any other
		// namespace stays in the name.
		String namespace = NamespaceUtil.getNamespace( project, this.fullTypeName );

		String typeName = ApexSystemNamespace.isImplicitSystemNamespace( namespace ) ?
						  NamespaceUtil.toNamespaceRelativeName( namespace, this.fullTypeName ) :
						  this.fullTypeName;

		// tagWrapper wraps only the base name; parameters are wrapped inside their own recursive
		// calls.
		return ( tagWrapper != null ? tagWrapper.fun( typeName ) : typeName ) +
			   this.typeParametersToString( tagWrapper, escapeHtml ) + this.arrayBoundsToString();
	}

	public String typeParametersToString( @Nullable Function<String, String> tagWrapper, boolean escapeHtml )
	{
		StringBuilder sb = new StringBuilder();

		if( !ArrayUtil.isEmpty( this.typeParameters ) )
		{
			// escapeHtml changes only the angle brackets, not the type names.
			sb.append( escapeHtml ? "&lt;" : "<" );
			sb.append( StringUtil.join( this.typeParameters, type -> type.toString( tagWrapper, escapeHtml ), ", " ) );
			sb.append( escapeHtml ? "&gt;" : ">" );
		}

		return sb.toString();
	}

	public String arrayBoundsToString()
	{
		// One "[]" per dimension; zero or negative dimensions give an empty string.
		return "[]".repeat( Math.max( 0, this.arrayDimensions ) );
	}

	/**
	 * Ranked EXACT, then POLYMORPHIC, then NONE; and() keeps the weaker of two results and or()
	 * the stronger, so POLYMORPHIC.and(EXACT) is POLYMORPHIC and NONE.or(POLYMORPHIC) is
	 * POLYMORPHIC.
	 */
	public enum Assignability
	{
		EXACT,
		POLYMORPHIC,
		NONE;

		public boolean isAssignable()
		{
			return this != Assignability.NONE;
		}

		public boolean isNotAssignable()
		{
			return !isAssignable();
		}

		@NotNull
		public Assignability and( @NotNull Assignability assignability )
		{
			Assignability returnValue;

			switch( this )
			{
				case EXACT:
					returnValue = assignability == Assignability.EXACT
								  ? Assignability.EXACT
								  : assignability == Assignability.POLYMORPHIC ? Assignability.POLYMORPHIC : Assignability.NONE;
					break;
				case POLYMORPHIC:
					returnValue = assignability == Assignability.NONE ? Assignability.NONE : Assignability.POLYMORPHIC;
					break;
				default:case NONE:
					returnValue = Assignability.NONE;
					break;
			}

			return returnValue;
		}

		@NotNull
		public Assignability or( @NotNull Assignability assignability )
		{
			Assignability returnValue;

			switch( this )
			{
				case EXACT:
					returnValue = Assignability.EXACT;
					break;
				case POLYMORPHIC:
					returnValue = assignability == Assignability.EXACT ? Assignability.EXACT : Assignability.POLYMORPHIC;
					break;
				default:case NONE:
					returnValue = assignability == Assignability.EXACT
								  ? Assignability.EXACT
								  : assignability == Assignability.POLYMORPHIC ? Assignability.POLYMORPHIC : Assignability.NONE;
					break;
			}

			return returnValue;
		}
	}
}
