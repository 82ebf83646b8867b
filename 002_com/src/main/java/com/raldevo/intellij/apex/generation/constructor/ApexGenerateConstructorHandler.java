/*
 * Decides what constructor generation offers, and builds the constructor source text from what the
 * user picks. When the superclass, other than Object, has accessible constructors that are not
 * already matched by a physical constructor with the same parameter types in the same order, only
 * those are offered, and each chosen one becomes an override text. Otherwise it offers instance
 * fields and writable properties, and builds one constructor that assigns each chosen member from
 * a parameter of the same name, with an optional ApexDoc header. The ApexDoc checkbox is filled
 * from workspace settings by reset and written back by apply. INSERTION_LOCATOR picks where the
 * text goes.
 */
package com.raldevo.intellij.apex.generation.constructor;

import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.generation.ApexDeclarationClassMember;
import com.raldevo.intellij.apex.generation.ApexGenerateMembersHandlerBase;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexDeclaration;
import com.raldevo.intellij.apex.settings.workspace.GenerateApexWorkspaceSettings;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexGenerateConstructorHandler extends ApexGenerateMembersHandlerBase
{
    /**
     * The instance keeps one checkbox, so its state lasts between reset, the dialog and apply.
     */
    @NotNull
    private final JCheckBox generateApexDocCheckBox;

    public ApexGenerateConstructorHandler()
    {
        super("Choose Fields to Initialize by Constructor", true);
        generateApexDocCheckBox = new JCheckBox("Generate ApexDoc", false);
        generateApexDocCheckBox.setToolTipText("When checked, an appropriate ApexDoc header comment will be included for generated constructors");
        generateApexDocCheckBox.setMnemonic('A');
    }

    @Override
    protected boolean allowEmptySelection(@Nullable ClassMember[] members)
    {
        // Returns false as soon as any offered member wraps a constructor. A field list, or a null
        // or empty array, allows an empty selection. An empty field selection yields a no-argument
        // constructor, or the "Constructor already exists" hint if a physical no-argument
        // constructor is already there.
        if (members != null)
        {
            for (ClassMember member : members)
            {
                ApexDeclarationClassMember classMember = member instanceof ApexDeclarationClassMember ? (ApexDeclarationClassMember) member : null;
                if (classMember != null)
                {
                    ApexDeclaration declaration = classMember.getDeclaration();
                    if (declaration instanceof ApexConstructorDeclaration)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    @Override
    protected ClassMember[] getAllOriginalMembers(@NotNull ApexClassDeclaration classDeclaration)
    {
        ApexClassDeclaration superClass = classDeclaration.getBaseClassDeclaration();
        // With no superclass, or with Object as the base, there is nothing to override, so the
        // code falls through to the field list.
        List<ApexConstructorDeclaration> overridableConstructors = superClass == null || ApexDataType.isInstance(superClass, ApexDataType.OBJECT) ?
                Collections.emptyList() :
                superClass.getConstructorDeclarations();
        // Superclass constructors that the subclass cannot access are dropped before matching.
        overridableConstructors.removeIf(constructor -> !ApexDeclarationUtil.isAccessible(classDeclaration, constructor));
        if (!ContainerUtil.isEmpty(overridableConstructors))
        {
            Set<ApexConstructorDeclaration> constructorsToIncludeForGeneration = new LinkedHashSet<>();
            List<ApexConstructorDeclaration> existingConstructors = classDeclaration.getConstructorDeclarations();
            // A candidate is left out when some physical constructor of this class has the same
            // parameter count and pairwise equal expression types. For example, if the base has
            // (String) and (String, Integer) and the class already declares (String), only
            // (String, Integer) is offered.
            for (ApexConstructorDeclaration potentialConstructor : overridableConstructors)
            {
                boolean isMatchingOverridableConstructor = true;

                List<ApexFormalParameter> potentialParameters = potentialConstructor.getParameters();
                for (ApexConstructorDeclaration existingConstructor : existingConstructors)
                {
                    // Only constructors physically written in the class can mark a candidate as
                    // already present.
                    if (!existingConstructor.isPhysical())
                    {
                        continue;
                    }

                    List<ApexFormalParameter> parameters = existingConstructor.getParameters();
                    if (potentialParameters.size() != parameters.size())
                    {
                        continue;
                    }

                    boolean isMatchingParameters = true;
                    for (int i = 0; i < potentialParameters.size() && isMatchingParameters; ++i)
                    {
                        ApexFormalParameter p = potentialParameters.get(i);
                        ApexFormalParameter p2 = parameters.get(i);
                        ApexExpressionType e1 = p != null ? p.getExpressionType() : null;
                        ApexExpressionType e2 = p2 != null ? p2.getExpressionType() : null;
                        // Objects.equals lets two unresolved (null) types count as equal, so such
                        // parameters do not break a match.
                        if (!Objects.equals(e1, e2))
                        {
                            isMatchingParameters = false;
                        }
                    }

                    if (isMatchingParameters)
                    {
                        isMatchingOverridableConstructor = false;
                    }
                }

                if (isMatchingOverridableConstructor)
                {
                    constructorsToIncludeForGeneration.add(potentialConstructor);
                }
            }

            // If every candidate is already declared, the code falls through and offers fields
            // instead of an empty constructor list.
            if (!ContainerUtil.isEmpty(constructorsToIncludeForGeneration))
            {
                return ApexDeclarationClassMember.create(constructorsToIncludeForGeneration);
            }
        }

        // LinkedHashSet keeps declaration order, which is the order the chooser shows and then the
        // parameter order.
        Set<ApexDeclaration> includedFields = new LinkedHashSet<>();
        for (ApexDeclaration fieldDeclaration : classDeclaration.getPhysicalBodyDeclarations())
        {
            if (ApexDeclarationUtil.isFieldVariableDeclaration(fieldDeclaration))
            {
                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) fieldDeclaration;
                // Instance fields only. A final field is offered only when it has neither an
                // initializer expression nor an array initializer, because the constructor would
                // otherwise assign it a second time.
                if (!variableDeclaration.hasModifier(ApexTypes.STATIC) && (!variableDeclaration.hasModifier(ApexTypes.FINAL) ||
                        (variableDeclaration.getExpression() == null && variableDeclaration.getArrayInitializer() == null)))
                {
                    includedFields.add(variableDeclaration);
                }
            }
            else if (fieldDeclaration instanceof ApexPropertyDeclaration)
            {
                ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) fieldDeclaration;
                // Instance properties are offered only when they have a body with a write
                // accessor, since the constructor assigns them.
                if (!propertyDeclaration.hasModifier(ApexTypes.STATIC) && propertyDeclaration.getPropertyBody() != null && propertyDeclaration.getPropertyBody().getPropertyWriteAccessor() != null)
                {
                    includedFields.add(propertyDeclaration);
                }
            }
        }
        return ApexDeclarationClassMember.create(includedFields);
    }

    @Override
    protected void reset(@NotNull GenerateApexWorkspaceSettings settings)
    {
        super.reset(settings);
        generateApexDocCheckBox.setSelected(settings.isGenerateApexDocForConstructors());
    }

    @Override
    protected void apply(@NotNull GenerateApexWorkspaceSettings settings)
    {
        super.apply(settings);
        settings.setGenerateApexDocForConstructors(generateApexDocCheckBox.isSelected());
    }

    @Nullable
    @Override
    protected JComponent[] getOptionControls(@NotNull Project project, @NotNull ApexClassDeclaration classDeclaration, @NotNull ClassMember[] members)
    {
        return new JComponent[]{generateApexDocCheckBox};
    }

    @NotNull
    @Override
    protected Function<PsiElement, PsiElement> getInsertionLocator()
    {
        return INSERTION_LOCATOR;
    }

    /**
     * Stub declarations are removed and the rest are sorted by text offset. The anchor is the
     * declaration after the last constructor, or the first method when there is no constructor.
     * Otherwise the last child of the class body is used, and the result is null when there is no
     * class. For example, with field f, constructor c and method m, the anchor is m. If c is the
     * last declaration, the anchor is the body's last child, and no method is looked up.
     */
    public static final Function<PsiElement, PsiElement> INSERTION_LOCATOR = ele -> {
        ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(ele, ApexClassDeclaration.class);
        List<ApexDeclaration> declarations = classDeclaration != null ? classDeclaration.getPhysicalBodyDeclarations() : Collections.emptyList();
        declarations.removeIf(decl -> decl instanceof StubApexDeclaration);
        declarations.sort(Comparator.comparing(PsiElement::getTextOffset));

        ApexDeclaration anchor = null;
        ApexConstructorDeclaration constructor = ContainerUtil.findLastInstance(declarations, ApexConstructorDeclaration.class);
        if (constructor != null)
        {
            int constructorIndex = declarations.indexOf(constructor);
            // The index is found because the constructor came from this list. The upper bound
            // covers a constructor that is the last declaration, which has no follower.
            if (constructorIndex > -1 && constructorIndex < declarations.size() - 1)
            {
                anchor = declarations.get(constructorIndex + 1);
            }
        }
        else
        {
            ApexMethodDeclaration method = ContainerUtil.findInstance(declarations, ApexMethodDeclaration.class);
            if (method != null)
            {
                anchor = method;
            }
        }

        return anchor != null
                ? anchor
                : (classDeclaration != null && classDeclaration.getClassBody() != null)
                    ? classDeclaration.getClassBody().getLastChild() : null;
    };

    @NotNull
    @Override
    protected List<String> generateMembers(@NotNull Editor editor, @NotNull ApexClassDeclaration classDeclaration, @NotNull List<ApexDeclarationClassMember> baseConstructorsOrFields)
    {
        Project project = editor.getProject();
        // The selection is split by kind. A member that is neither a constructor, a field variable
        // nor a property is ignored.
        List<ApexConstructorDeclaration> baseConstructors = new ArrayList<>(baseConstructorsOrFields.size());
        List<ApexDeclaration> baseFields = new ArrayList<>(baseConstructorsOrFields.size());

        for (ApexDeclarationClassMember member : baseConstructorsOrFields)
        {
            ApexDeclaration declaration = member.getDeclaration();
            if (declaration instanceof ApexConstructorDeclaration)
            {
                baseConstructors.add((ApexConstructorDeclaration) declaration);
            }
            else if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration) || declaration instanceof ApexPropertyDeclaration)
            {
                baseFields.add(declaration);
            }
        }

        // When any constructor is selected, one override text per constructor is returned and
        // selected fields are not used.
        if (!ContainerUtil.isEmpty(baseConstructors))
        {
            List<String> generatedSuperCalls = new ArrayList<>(baseConstructors.size());
            for (ApexConstructorDeclaration superCtor : baseConstructors)
            {
                generatedSuperCalls.add(ApexCodeGenerationUtil.generateOverride(classDeclaration, superCtor));
            }
            return generatedSuperCalls;
        }

        // Rejects a duplicate: a physical constructor whose parameter types equal the selected
        // fields' types in selection order. For example, fields (String name, Integer count) match
        // an existing (String, Integer) but not (Integer, String).
        for (ApexConstructorDeclaration existingCtor : classDeclaration.getConstructorDeclarations())
        {
            if (existingCtor.isPhysical())
            {
                List<ApexFormalParameter> parameters = existingCtor.getParameters();
                if (parameters.size() == baseFields.size())
                {
                    boolean allParamsOverlap = true;
                    for (int i = 0; i < parameters.size() && allParamsOverlap; ++i)
                    {
                        ApexFormalParameter candParam = parameters.get(i);
                        ApexExpressionType candType = candParam != null ? candParam.getExpressionType() : null;

                        ApexDeclaration baseField = baseFields.get(i);
                        ApexExpressionType baseFieldType = baseField != null ? baseField.getExpressionType() : null;

                        if (!Objects.equals(candType, baseFieldType))
                        {
                            allParamsOverlap = false;
                        }
                    }

                    if (allParamsOverlap)
                    {
                        // The hint is shown and an empty list returned, so nothing is inserted.
                        HintManager.getInstance().showErrorHint(editor, "Constructor already exists");
                        return Collections.emptyList();
                    }
                }
            }
        }

        boolean includeApexDocs = isEffectivelySelected(generateApexDocCheckBox);
        if (includeApexDocs)
        {
            // The ApexDoc formatter check is made only when a doc header will be generated.
            checkApexDocFormatter(project);
        }

        // The header has one param line per field ending in a space, or a single " * " line when
        // there are none. The signature uses the class visibility's Apex form and the class name,
        // and each parameter is the field's type name resolved relative to this class plus the
        // field name. Each body line is four spaces, the Apex form of this, the field name, " = ",
        // then the field name again; body lines are joined by newlines, and "}" is appended after
        // the last one.
        return Collections.singletonList(
                (includeApexDocs
                        ? "/**\n" +
                        (!ContainerUtil.isEmpty(baseFields)
                                ? StringUtil.join(baseFields, f -> " * " + ApexDocTag.PARAM.getTagForm() + " " + f.getName() + " ", "\n") + "\n"
                                : " * \n") +
                        " */\n"
                        : "") +
                        ApexLanguageElement.getApexForm(project, classDeclaration.getVisibility().getElementType()) + " " + classDeclaration.getName() + "(" +
                        StringUtil.join(baseFields, f -> f.getExpressionType().toTypeName(classDeclaration) + " " + f.getName(), ", ") + ") {\n" +
                        StringUtil.join(baseFields, f -> "    " + ApexLanguageElement.getApexForm(project, ApexTypes.THIS) + "." + f.getName() + " = " + f.getName() + ";", "\n") +
                        "}");
    }
}
