/*
 * Supplies member completions after a dot inside Lightning template braced expressions, such as
 * {carContent.ma}. addVariants finds the last reference that ends before the caret and narrows the
 * prefix to the text after the last dot. It then resolves that reference to a JavaScript type:
 * from a destructured property, from a resolved script element through getType, or from a template
 * loop attribute through getLoopVariableType. Union types are split, keyed map types are unwrapped
 * by adjustForMapType, and generic, tuple and array types are reduced to a class or record type.
 * Class types contribute fields from every class that getClassHierarchy gathers, and record types
 * contribute their properties, each entry at priority 70.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.javascript.psi.refererence.DestructuredPropertyReference;
import com.raldevo.intellij.lwc.navigation.LightningWebComponentsReferenceContributor;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSTypeWithDeclarations;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.ui.RowIcon;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnstableApiUsage")
public final class LightningWebComponentsCompletionProviderHelper {

    /**
     * Matches a whole resolved type text of the form {[key: K]: V} and captures V lazily up to the
     * closing brace; for "{[key: string]: Account}" group 1 is "Account". It is only used with
     * matches(), so the pattern must cover the entire text.
     */
    private static final Pattern KEYED_TYPE_PATTERN = Pattern.compile("^\\{\\[.*?]:\\s*(.+?)}");

    private LightningWebComponentsCompletionProviderHelper() {
    }

    /**
     * Adds completions for the member being typed after a dot. Nothing is added unless a
     * braced-expression reference ends strictly before the caret. The local result may be replaced
     * by a set with a narrower prefix matcher, so every later addition goes to that instance.
     */
    static void addVariants(@NotNull CompletionParameters parameters,
                            @NotNull CompletionResultSet result) {
        // find closest matching reference, but before the current caret position
        PsiReference partialReference = null;
        int caretOffset = parameters.getOffset();
        PsiElement position = parameters.getOriginalPosition();
        // Either an attribute value or a text token can hold a braced expression; with no original
        // position there is nothing to complete.
        XmlElement expressionContainer = position != null ?
                PsiTreeUtil.getNonStrictParentOfType(position, XmlAttributeValue.class, XmlToken.class) : null;

        PsiReference[] references = expressionContainer != null ?
                LightningWebComponentsReferenceContributor.BracedExpressionReferenceProvider.INSTANCE.getReferences(expressionContainer) : PsiReference.EMPTY_ARRAY;


        // find the closest reference and use the fragment before the "." to filter the lookup
        // e.g. 'carContent.make'
        for (PsiReference potentialReference : references) {
            TextRange cursorRange = potentialReference.getAbsoluteRange();

            // The loop keeps overwriting, so it ends holding the last reference that finishes
            // before the caret, and it stops at the first one that does not. This relies on the
            // provider returning references in text order. The reference under the caret is the
            // one being typed, so it is never chosen.
            if (cursorRange.getEndOffset() < caretOffset) {
                partialReference = potentialReference;
            } else {
                break;
            }
        }
        
        if (partialReference != null) {

            JSType type = null;

            String text = expressionContainer.getText();
            int startOffset = expressionContainer.getTextRange().getStartOffset();
            // Caret position relative to the container's own text, so it can be used as an index
            // into text.
            int delta = caretOffset - startOffset;

            //create prefix matcher base on last '.'
            int lastDot = text.lastIndexOf(".", delta);
            // lastIndexOf searches backward from delta, so this finds the dot nearest before the
            // caret. For text "{carContent.ma}" with the caret after "ma", delta is 14, lastDot is
            // 11 and the prefix is "ma". With the caret right after the dot, the prefix is empty
            // and every member is offered.
            if (lastDot > -1) {
                String prefix = (lastDot + 1) < delta ? text.substring(lastDot + 1, delta) : "";
                result = result.withPrefixMatcher(prefix);
            }

            // check for a destructured property first
            // as in, {accounts: {name: myAccountVar}} being used as {myAccountVar.~~}
            if (partialReference instanceof DestructuredPropertyReference) {
                // A destructured property already carries its own type, so its type is taken
                // without resolving anything.
                DestructuredPropertyReference destructuredExpressionReference = (DestructuredPropertyReference) partialReference;
                type = destructuredExpressionReference.getProperty().getJSType();
            } else {
                // resolve the reference
                PsiElement resolvedElement = partialReference.resolve();

                // Script elements such as fields are typed directly; template loop variables
                // resolve to the attribute value that declares them.
                if (resolvedElement instanceof JSNamedElement) {
                    type = LightningWebComponentsCompletionProviderHelper.getType((JSNamedElement) resolvedElement);
                } else if (resolvedElement instanceof XmlAttributeValue) {
                    XmlAttributeValue value = (XmlAttributeValue) resolvedElement;
                    type = LightningWebComponentsCompletionProviderHelper.getLoopVariableType(value);

                    XmlAttribute attribute = IcPsiUtil.getParentOfType(value, XmlAttribute.class);
                    // Iterator variables also get fixed first and last entries, added before the
                    // element type's members.
                    if (attribute != null && StringUtil.startsWithIgnoreCase(attribute.getName(), "iterator:")) {
                        result.addElement(ITERATOR_FIRST_COMPLETION);
                        result.addElement(ITERATOR_LAST_COMPLETION);
                    }
                }
            }

            // A union contributes the members of each alternative, in order and with duplicates
            // removed. A null type yields no members, but any iterator entries added above remain.
            Set<JSType> types = type != null ? (type instanceof JSUnionType ? new LinkedHashSet<JSType>(((JSUnionType) type).getTypes()) : Collections.singleton(type)) : Collections.emptySet();
            for (JSType typeToProcess : types) {
                // Replaces a keyed map type by its value type, so a map of Account lists Account
                // members.
                typeToProcess = adjustForMapType(typeToProcess);

                JSType concreteType = null;
                // For a generic type, only the first type argument is kept, and it is shown below
                // in place of a field typed T; the members themselves come from the base type.
                if (typeToProcess instanceof JSGenericTypeImpl) {
                    JSGenericTypeImpl jsGeneric = (JSGenericTypeImpl) typeToProcess;
                    concreteType = ContainerUtil.getFirstItem(jsGeneric.getArguments());
                    typeToProcess = jsGeneric.getType();
                } else if (typeToProcess instanceof JSGenericParameterType) {
                    // try to go up chain and resolve the preceding reference(s)
                    int idx = ArrayUtil.indexOf(references, partialReference);
                    // A bare type parameter has no members of its own. The earlier references in
                    // the chain are resolved from nearest to farthest, and the first argument of
                    // the first generic type found replaces it; if none is generic, the parameter
                    // type is kept.
                    if (idx > 0) {
                        for (int i = idx - 1; i >= 0; i--) {
                            PsiReference ref = references[i];
                            PsiElement element = ref != null ? ref.resolve() : null;
                            type = element != null ? LightningWebComponentsCompletionProviderHelper.getType(element) : null;

                            if (type instanceof JSGenericTypeImpl) {
                                typeToProcess = ContainerUtil.getFirstItem(((JSGenericTypeImpl) type).getArguments());
                                break;
                            }
                        }
                    }
                }

                // Tuples and arrays are turned into their record form so that their properties can
                // be listed.
                if (typeToProcess instanceof JSTupleType || typeToProcess instanceof JSArrayType) {
                    typeToProcess = typeToProcess.asRecordType();
                }

                if (typeToProcess instanceof JSTypeWithDeclarations) {
                    // use hierarchy to find all inherited properties
                    final Set<JSClass> classHierarchy = getClassHierarchy(typeToProcess);

                    for (JSClass clazz : classHierarchy) {
                        for (JSField field : clazz.getFields()) {
                            JSAttributeList.AccessType accessType = field.getAccessType();
                            Icon memberIcon = AllIcons.Nodes.Property;
                            // Any access level other than public, package-local or protected,
                            // including none, shows the private scope icon.
                            Icon scopeIcon = accessType == JSAttributeList.AccessType.PUBLIC ?
                                    PlatformIcons.PUBLIC_ICON
                                    :
                                    accessType == JSAttributeList.AccessType.PACKAGE_LOCAL ?
                                            PlatformIcons.PACKAGE_LOCAL_ICON
                                            :
                                            accessType == JSAttributeList.AccessType.PROTECTED ?
                                                    PlatformIcons.PROTECTED_ICON
                                                    : PlatformIcons.PRIVATE_ICON;
                            RowIcon icon = new RowIcon(memberIcon, scopeIcon);

                            // "any" is shown when no type can be found for the field.
                            String fieldTypeText = "any";
                            JSType fieldType = getType(field);

                            if (fieldType != null) {
                                fieldTypeText = fieldType.getTypeText();
                                // A field declared as T shows the first generic argument of the
                                // type being completed; for example, a type taking Account shows
                                // Account for that field.
                                if ("T".equals(fieldTypeText) && concreteType != null) {
                                    fieldTypeText = concreteType.getTypeText();
                                }
                            }

                            LookupElementBuilder builder = LookupElementBuilder.create(field.getName())
                                    .withCaseSensitivity(true)
                                    .withIcon(icon)
                                    .withTypeText(fieldTypeText);
                            // Same priority as the iterator entries, so the two kinds of entry are
                            // not ranked against each other.
                            result.addElement(PrioritizedLookupElement.withPriority(builder, 70.0));
                        }
                    }
                } else if (typeToProcess instanceof JSRecordType) {
                    for (JSRecordType.PropertySignature property : ((JSRecordType) typeToProcess).getProperties()) {
                        // Skips any property signature whose runtime class name contains
                        // "Function"; the test is on the implementation class, not on the
                        // property's type.
                        if (property.getClass().getName().contains("Function")) {
                            continue;
                        }

                        JSAttributeList.AccessType accessType = property.getAccessType();
                        Icon memberIcon = AllIcons.Nodes.Property;
                        // Same access-level-to-icon mapping as in the class branch above.
                        Icon scopeIcon = accessType == JSAttributeList.AccessType.PUBLIC ?
                                PlatformIcons.PUBLIC_ICON
                                :
                                accessType == JSAttributeList.AccessType.PACKAGE_LOCAL ?
                                        PlatformIcons.PACKAGE_LOCAL_ICON
                                        :
                                        accessType == JSAttributeList.AccessType.PROTECTED ?
                                                PlatformIcons.PROTECTED_ICON
                                                : PlatformIcons.PRIVATE_ICON;
                        RowIcon icon = new RowIcon(memberIcon, scopeIcon);

                        String fieldTypeText = "any";
                        JSType fieldType = property.getJSType();

                        if (fieldType != null) {
                            fieldTypeText = fieldType.getTypeText();
                            if ("T".equals(fieldTypeText) && concreteType != null) {
                                fieldTypeText = concreteType.getTypeText();
                            }
                        }

                        LookupElementBuilder builder = LookupElementBuilder.create(property.getMemberName())
                                .withCaseSensitivity(true)
                                .withIcon(icon)
                                .withTypeText(fieldTypeText);


                        result.addElement(PrioritizedLookupElement.withPriority(builder, 70.0));
                    }
                }
            }
        }
    }


    /**
     * Returns the value type of a keyed map type, or the argument unchanged. The ":" test avoids
     * running the regex on plain names, and if the captured text cannot be parsed, the original
     * type is kept.
     */
    @NotNull
    public static JSType adjustForMapType(@NotNull JSType type) {
        // converts the string to the type and resolves type of map to be filtered ex: {[key: string]: Account}
        String typeText = type.getResolvedTypeText();
        if (typeText.contains(":")) {
            // Keyed "map-like" object definition
            Matcher matcher = KEYED_TYPE_PATTERN.matcher(typeText);

            if (matcher.matches()) {
                String className = matcher.group(1).trim();
                // The parsed type reuses the original type's source, so it resolves in the same
                // context.
                JSType mappedType = JSTypeParser.createType(className, type.getSource());

                if (mappedType != null) {
                    return mappedType;
                }
            }
        }
        return type;
    }

    /**
     * Collects every class declaring the type together with all of its superclasses, in insertion
     * order: each declaration, then its ancestors depth first. Declarations that are not classes
     * are ignored, and a type without declarations yields an empty set.
     */
    @NotNull
    public static Set<JSClass> getClassHierarchy(@NotNull JSType type) {
        Set<JSClass> classHierarchy = new LinkedHashSet<>();
        if (type instanceof JSTypeWithDeclarations) {
            Collection<? extends PsiElement> declarations = ((JSTypeWithDeclarations) type).getDeclarations();
            for (PsiElement declaration : declarations) {
                if (declaration instanceof JSClass) {
                    populateClassHierarchy(classHierarchy, (JSClass) declaration);
                }
            }
        }
        return classHierarchy;
    }

    private static void populateClassHierarchy(@NotNull Set<JSClass> classHierarchy, @NotNull JSClass clazz) {
        // The membership check stops recursion at classes already seen, so shared ancestors appear
        // once and a cyclic hierarchy cannot recurse forever.
        if (!classHierarchy.contains(clazz)) {
            classHierarchy.add(clazz);

            for (JSClass superClass : clazz.getSuperClasses()) {
                populateClassHierarchy(classHierarchy, superClass);
            }
        }
    }

    /**
     * Prefers the element's declared type and falls back to the type evaluator, returning its
     * first non-null result, or null when there is none.
     */
    @Nullable
    public static JSType getType(@NotNull PsiElement element) {
        JSType type = null;

        if (element instanceof JSTypeOwner) {
            type = ((JSTypeOwner) element).getJSType();
        }

        if (type == null) {
            JSTypeEvaluationResult typeResult = JSTypeEvaluator.getElementType(element);
            Iterable<JSEvaluationResultElement> iterable = typeResult != null ? typeResult.getResults() : Collections.emptyList();

            for (JSEvaluationResultElement resultElement : iterable) {
                type = resultElement.getType();
                if (type != null) {
                    break;
                }
            }
        }

        return type;
    }

    /**
     * Works out the type of a template loop variable from the attribute that declares it,
     * comparing names without regard to case. Attributes other than for:item, for:index and
     * iterator: ones give null.
     */
    @Nullable
    public static JSType getLoopVariableType(@NotNull XmlAttributeValue xmlAttributeValue) {
        JSType loopVariableType = null;
        XmlAttribute attribute = IcPsiUtil.getParentOfType(xmlAttributeValue, XmlAttribute.class);

        if (attribute != null) {
            if (StringUtil.equalsIgnoreCase("for:item", attribute.getName())) {
                // for:item takes the element type of the array named by the same tag's for:each
                // attribute. The first reference that resolves to an array-typed field with a
                // known element type wins.
                XmlTag okTag = attribute.getParent();
                XmlAttribute forEachAttribute = okTag != null ? okTag.getAttribute("for:each") : null;
                XmlAttributeValue forEachAttributeValue = forEachAttribute != null ? forEachAttribute.getValueElement() : null;
                PsiReference[] references = forEachAttributeValue != null ? forEachAttributeValue.getReferences() : PsiReference.EMPTY_ARRAY;

                for (PsiReference reference : references) {
                    PsiElement resolve = reference.resolve();
                    if (resolve instanceof JSField) {
                        JSType type = LightningWebComponentsCompletionProviderHelper.getType((JSField) resolve);

                        if (type instanceof JSArrayType) {
                            loopVariableType = ((JSArrayType) type).getType();
                            if (loopVariableType != null) {
                                break;
                            }
                        }
                    }
                }
            } else if (StringUtil.equalsIgnoreCase("for:index", attribute.getName())) {
                // for:index is always a number, created with the declaring attribute as its
                // source.
                String typeText = "number";
                loopVariableType = JSTypeParser.createType(typeText, JSTypeSourceFactory.createTypeSource(attribute, true));
            } else if (StringUtil.startsWithIgnoreCase(attribute.getName(), "iterator:")) {
                // An iterator: attribute names the array in its own value, so its references are
                // resolved directly.
                PsiReference[] references = xmlAttributeValue.getReferences();

                for (PsiReference reference : references) {
                    PsiElement resolve = reference.resolve();
                    if (resolve instanceof JSField) {
                        JSType type = LightningWebComponentsCompletionProviderHelper.getType((JSField) resolve);

                        if (type instanceof JSArrayType) {
                            loopVariableType = ((JSArrayType) type).getType();
                            if (loopVariableType != null) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return loopVariableType;
    }

    /**
     * Fixed entries for iterator variables, with the same priority as the member entries. As
     * static finals they are initialised when the class loads, before addVariants can run, even
     * though they are declared below it.
     */
    private static final LookupElement ITERATOR_LAST_COMPLETION =
            PrioritizedLookupElement.withPriority(LookupElementBuilder
                                                          .create("last")
                                                          .withIcon(AllIcons.Nodes.Property)
                                                          .withCaseSensitivity(true), 70.0);

    private static final LookupElement ITERATOR_FIRST_COMPLETION =
            PrioritizedLookupElement.withPriority(LookupElementBuilder
                                                          .create("first")
                                                          .withIcon(AllIcons.Nodes.Property)
                                                          .withCaseSensitivity(true), 70.0);

}
