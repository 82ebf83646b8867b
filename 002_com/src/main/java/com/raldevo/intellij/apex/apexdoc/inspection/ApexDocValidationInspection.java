package com.raldevo.intellij.apex.apexdoc.inspection;

import com.raldevo.intellij.apex.apexdoc.ApexDocUtil;
import com.raldevo.intellij.apex.apexdoc.ParsedApexDoc;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Validates the ApexDoc comments of member and type declarations. The options carry the same
 * names and defaults as IcApexDocValidatorOptions, which GenerateApexDocAction fills from them.
 */
public class ApexDocValidationInspection extends AbstractApexLocalInspection {

    public boolean validateMissingDocComment = false;
    public ApexDeclaration.Visibility validateMissingDocCommentMinimumVisibility = ApexDeclaration.Visibility.PROTECTED;
    public boolean validateMissingDocCommentIgnoreDeprecated = true;
    public boolean validateMissingDocCommentIgnoreInherited = true;
    public boolean validateMissingDocCommentIgnoreExtendsSystemType = false;
    public boolean validateMissingDocCommentIgnoreOverridesSystemMethod = true;
    public boolean validateUnresolvableAtLink = true;
    public boolean validateUnresolvableTypeReference = true;
    public boolean validateMissingDescriptionTag = false;
    public boolean validateMissingParamTag = true;
    public boolean validateMissingParamTagName = true;
    public boolean validateMissingParamTagDescription = true;
    public boolean validateIncorrectlyOrderedParamTag = true;
    public boolean validateUnresolvableParamTag = true;
    public boolean validateMisattributedParamTag = true;
    public boolean validateMissingReturnTag = true;
    public boolean validateExtraneousReturnTag = true;
    public boolean validateMissingReturnTagDescription = true;
    public boolean validateMisattributedReturnTag = true;
    public boolean validateReturnsTagUsage = true;
    public boolean validateMissingExceptionTagTypeName = true;
    public boolean validateUnresolvableExceptionTagTypeName = true;
    public boolean validateMissingExceptionTagDescription = true;
    public boolean validateMisattributedExceptionTag = true;
    public boolean validateMissingSeeTagTypeMethodName = true;
    public boolean validateUnresolvableSeeTagClassMethodName = true;
    public boolean validateMissingSeeTagDescription = true;
    public boolean validateAuthorTagValue = true;
    public boolean validateGroupTagValue = true;
    public boolean validateMisattributedGroupTag = true;
    public boolean validateGroupContentTag = true;
    public boolean validateDateTagValue = true;
    public boolean validateSinceTagValue = true;
    public boolean validateExampleTagValue = true;
    public boolean validateDeprecatedTagDescription = true;
    public boolean validateMarkdown = true;

    @Nullable
    public String getStaticDescription() {
        return "This inspection reports missing, incomplete and misplaced ApexDoc comments and tags.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new PsiElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                // Only type and member declarations carry ApexDoc; locals and parameters do not.
                if (element instanceof ApexDeclaration && !((ApexDeclaration) element).isLocalDeclaration()
                        && !(element instanceof ApexFormalParameter)) {
                    validate((ApexDeclaration) element, holder);
                }
            }
        };
    }

    private void validate(@NotNull ApexDeclaration declaration, @NotNull ProblemsHolder holder) {
        PsiComment docComment = (PsiComment) ContainerUtil.find(declaration.getPrecedingComments(), ApexCommenter::isApexDocComment);
        PsiElement nameElement = declaration.getNameIdentifier() != null ? declaration.getNameIdentifier() : declaration;
        if (docComment == null) {
            if (validateMissingDocComment
                    && declaration.getVisibility().compareTo(validateMissingDocCommentMinimumVisibility) >= 0
                    && !(validateMissingDocCommentIgnoreDeprecated && declaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION))
                    && !(validateMissingDocCommentIgnoreInherited && !declaration.getBaseDeclarations().isEmpty())) {
                holder.registerProblem(nameElement, "Missing ApexDoc comment");
            }
            return;
        }

        ParsedApexDoc apexDoc = ApexDocUtil.parseApexDoc(docComment);
        List<String> problems = new ArrayList<>();
        if (validateMissingDescriptionTag && StringUtil.isEmptyOrSpaces(apexDoc.getDescription())) {
            problems.add("Missing description");
        }
        if (declaration instanceof ApexInvokableDeclaration) {
            List<String> parameterNames = ((ApexInvokableDeclaration) declaration).getParameters().stream().map(ApexFormalParameter::getName).collect(Collectors.toList());
            List<String> tagNames = new ArrayList<>();
            for (ParsedApexDoc.ApexDocParam param : apexDoc.getParams()) {
                if (validateMissingParamTagName && StringUtil.isEmptyOrSpaces(param.getName())) {
                    problems.add("Missing @param name");
                } else if (validateUnresolvableParamTag && parameterNames.stream().noneMatch(name -> StringUtil.equalsIgnoreCase(name, param.getName()))) {
                    problems.add("Unresolvable @param '" + param.getName() + "'");
                } else {
                    tagNames.add(StringUtil.toLowerCase(param.getName()));
                }
                if (validateMissingParamTagDescription && StringUtil.isEmptyOrSpaces(param.getDescription())) {
                    problems.add("Missing description for @param '" + param.getName() + "'");
                }
            }
            List<String> documentedNames = new ArrayList<>();
            for (String name : parameterNames) {
                if (tagNames.contains(StringUtil.toLowerCase(name))) {
                    documentedNames.add(StringUtil.toLowerCase(name));
                } else if (validateMissingParamTag) {
                    problems.add("Missing @param for '" + name + "'");
                }
            }
            if (validateIncorrectlyOrderedParamTag && tagNames.size() == documentedNames.size() && !tagNames.equals(documentedNames)) {
                problems.add("@param tags are not in parameter order");
            }

            boolean returnsValue = !(declaration instanceof ApexConstructorDeclaration)
                    && !StringUtil.equalsIgnoreCase("void", ((ApexInvokableDeclaration) declaration).getReturnType());
            if (returnsValue && apexDoc.getReturnDescription() == null) {
                if (validateMissingReturnTag) problems.add("Missing @return");
            } else if (returnsValue && validateMissingReturnTagDescription && StringUtil.isEmptyOrSpaces(apexDoc.getReturnDescription())) {
                problems.add("Missing description for @return");
            } else if (!returnsValue && apexDoc.getReturnDescription() != null && validateExtraneousReturnTag) {
                problems.add("Extraneous @return");
            }
        } else {
            if (validateMisattributedParamTag && !apexDoc.getParams().isEmpty()) problems.add("@param is only valid for methods and constructors");
            if (validateMisattributedReturnTag && apexDoc.getReturnDescription() != null) problems.add("@return is only valid for methods");
            if (validateMisattributedExceptionTag && !apexDoc.getExceptions().isEmpty()) problems.add("@exception is only valid for methods and constructors");
        }
        for (ParsedApexDoc.ApexDocException exception : apexDoc.getExceptions()) {
            if (validateMissingExceptionTagTypeName && StringUtil.isEmptyOrSpaces(exception.getTypeName())) {
                problems.add("Missing type name for " + exception.getDocTag().getTagForm());
            } else if (validateMissingExceptionTagDescription && StringUtil.isEmptyOrSpaces(exception.getDescription())) {
                problems.add("Missing description for " + exception.getDocTag().getTagForm() + " '" + exception.getTypeName() + "'");
            }
        }
        for (ParsedApexDoc.ApexDocSee see : apexDoc.getSees()) {
            if (validateMissingSeeTagTypeMethodName && StringUtil.isEmptyOrSpaces(see.getTypeOrMethod())) problems.add("Missing type or method name for @see");
            else if (validateMissingSeeTagDescription && StringUtil.isEmptyOrSpaces(see.getDescription())) problems.add("Missing description for @see '" + see.getTypeOrMethod() + "'");
        }
        if (validateDeprecatedTagDescription && apexDoc.isDeprecated() && StringUtil.isEmptyOrSpaces(apexDoc.getDeprecatedDescription())) {
            problems.add("Missing @deprecated description");
        }

        for (String problem : problems) {
            holder.registerProblem(docComment, problem, new ApexDocCleanupQuickFix());
        }
    }
}
