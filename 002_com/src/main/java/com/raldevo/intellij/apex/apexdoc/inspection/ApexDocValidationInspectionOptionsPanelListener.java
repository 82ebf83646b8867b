/*
 * Callback contract for an options panel of the ApexDoc validation inspection, where each method
 * receives the new value of one option. Every method except the visibility one takes a boolean
 * that turns a single check on or off. An implementation can therefore copy each value straight
 * into its matching setting.
 */
package com.raldevo.intellij.apex.apexdoc.inspection;

import com.raldevo.intellij.apex.psi.ApexDeclaration;

interface ApexDocValidationInspectionOptionsPanelListener {

    void validateMissingDocCommentSet(boolean validateMissingDocComment);

    /**
     * This is the only option that is not a boolean: it carries a visibility level for the missing
     * doc comment check.
     */
    void validateMissingDocCommentMinimumVisibilitySet(ApexDeclaration.Visibility missingDocCommentMinimumVisibility);

    /**
     * This method and the three after it each pass one exclusion switch for the missing doc
     * comment check.
     */
    void validateMissingDocCommentIgnoreDeprecatedSet(boolean missingDocCommentIgnoreDeprecated);

    void validateMissingDocCommentIgnoreInheritedSet(boolean missingDocCommentIgnoreInherited);

    void validateMissingDocCommentIgnoreExtendsSystemTypeSet(
            boolean missingDocCommentIgnoreExtendsSystemType);

    void validateMissingDocCommentIgnoreOverridesSystemMethodSet(
            boolean missingDocCommentIgnoreOverridesSystemMethod);

    void validateUnresolvableAtLinkSet(boolean unresolvableAtLink);

    void validateUnresolvableTypeReferenceSet(boolean unresolvableTypeReference);

    void validateMissingDescriptionTagSet(boolean missingDescriptionTag);

    /**
     * The methods from here through the misattributed param method each cover one aspect of param
     * tag validation.
     */
    void validateMissingParamTagSet(boolean missingParamTag);

    void validateMissingParamTagNameSet(boolean missingParamTagName);

    void validateMissingParamTagDescriptionSet(boolean missingParamTagDescription);

    void validateIncorrectlyOrderedParamTagSet(boolean incorrectlyOrderedParamTag);

    void validateUnresolvableParamTagSet(boolean unresolvableParamTag);

    void validateMisattributedParamTagSet(boolean misattributedParamTag);

    /**
     * The return tag options follow, including one for usage of the returns form of the tag.
     */
    void validateMissingReturnTagSet(boolean missingReturnTag);

    void validateExtraneousReturnTagSet(boolean extraneousReturnTag);

    void validateMissingReturnTagDescriptionSet(boolean missingReturnTagDescription);

    void validateMisattributedReturnTagSet(boolean misattributedReturnTag);

    void validateReturnsTagUsageSet(boolean returnsTagUsage);

    /**
     * The exception tag options run from here through the incorrect exception tag method.
     */
    void validateMissingExceptionTagTypeNameSet(boolean missingExceptionTagTypeName);

    void validateUnresolvableExceptionTagTypeNameSet(boolean unresolvableExceptionTagTypeName);

    void validateMissingExceptionTagDescriptionSet(boolean missingExceptionTagDescription);

    void validateMisattributedExceptionTagSet(boolean misattributedExceptionTag);

    void validateIncorrectExceptionTagSet(boolean incorrectExceptionTag);

    /**
     * The see tag options cover a missing name, an unresolvable name and a missing description.
     */
    void validateMissingSeeTagTypeMethodNameSet(boolean missingSeeTagTypeMethodName);

    void validateUnresolvableSeeTagClassMethodNameSet(boolean unresolvableSeeTagClassMethodName);

    void validateMissingSeeTagDescriptionSet(boolean missingSeeTagDescription);

    void validateAuthorTagValueSet(boolean authorTagValue);

    void validateGroupTagValueSet(boolean groupTagValue);

    void validateMisattributedGroupTagSet(boolean misattributedGroupTag);

    /**
     * Three group content options follow, for presence, value and path.
     */
    void validateGroupContentTagSet(boolean groupContentTag);

    void validateGroupContentTagValueSet(boolean groupContentTagValue);

    void validateGroupContentTagPathSet(boolean groupContentTagPath);

    void validateDateTagValueSet(boolean dateTagValue);

    void validateSinceTagValueSet(boolean sinceTagValue);

    void validateExampleTagValueSet(boolean exampleTagValue);

    void validateDeprecatedTagDescriptionSet(boolean deprecatedTagDescription);

    /**
     * The last option switches Markdown validation, separate from the tag checks.
     */
    void validateMarkdownSet(boolean validateMarkdown);

}
