package com.raldevo.intellij.apex.apexdoc.generator;

import com.raldevo.intellij.apex.apexdoc.ApexDocTag;
import com.raldevo.intellij.apex.psi.ApexDeclaration;

/**
 * Options that determine which warnings ApexDoc issues when documentation
 * tags are missing, invalid or incorrectly formatted.
 */
public class IcApexDocValidatorOptions {

  /**
   * Issue a warning when the documentation comment is missing for this type?
   */
  public boolean validateMissingDocComment = false;

  /**
   * Skip this validation if the type's visibility is less than this.
   */
  public ApexDeclaration.Visibility validateMissingDocCommentMinimumVisibility = ApexDeclaration.Visibility.PROTECTED;

  /**
   * Skip this validation if the type is deprecated?
   */
  public boolean validateMissingDocCommentIgnoreDeprecated = true;

  /**
   * Skip this validation if the declaration is inherited?
   */
  public boolean validateMissingDocCommentIgnoreInherited = true;

  /**
   * Skip this validation if the type extends a system type?
   */
  public boolean validateMissingDocCommentIgnoreExtendsSystemType = false;

  /**
   * Skip this validation if the method overrides a system method?
   */
  public boolean validateMissingDocCommentIgnoreOverridesSystemMethod = true;

  /**
   * Issue a warning when an `@link` reference is unresolvable?
   */
  public boolean validateUnresolvableAtLink = true;

  /**
   * Issue a warning when a type reference is unresolvable?
   */
  public boolean validateUnresolvableTypeReference = true;

  /**
   * Issue a warning when the `@description` tag is missing?
   */
  public boolean validateMissingDescriptionTag = false;

  /**
   * Issue a warning when a `@param` tag is missing?
   */
  public boolean validateMissingParamTag = true;

  /**
   * Issue a warning when the name expected in a `@param` tag is missing?
   */
  public boolean validateMissingParamTagName = true;

  /**
   * Issue a warning when the description expected in a `@param` tag is missing?
   */
  public boolean validateMissingParamTagDescription = true;

  /**
   * Issue a warning when a `@param` tag is out of order?
   */
  public boolean validateIncorrectlyOrderedParamTag = true;

  /**
   * Issue a warning when it cannot resolve a parameter defined within a `@param` tag?
   */
  public boolean validateUnresolvableParamTag = true;

  /**
   * Issue a warning when a `@param` tag is applied to something that is not a method or constructor?
   */
  public boolean validateMisattributedParamTag = true;

  /**
   * Issue a warning when a `@return` tag is missing?
   */
  public boolean validateMissingReturnTag = true;

  /**
   * Issue a warning when a `@return` tag is applied on a method or constructor that does not return a value?
   */
  public boolean validateExtraneousReturnTag = true;

  /**
   * Issue a warning when the description expected in a `@return` tag is missing?
   */
  public boolean validateMissingReturnTagDescription = true;

  /**
   * Issue a warning when a `@return` tag is applied to something that is not a method or constructor?
   */
  public boolean validateMisattributedReturnTag = true;

  /**
   * Issue a warning when a `@returns` tag is used?
   */
  public boolean validateReturnsTagUsage = true;

  /**
   * Issue a warning when the exception name expected in a `@throws` tag or `@exception` tag is missing?
   */
  public boolean validateMissingExceptionTagTypeName = true;

  /**
   * Issue a warning if the exception specified in a `@throws` tag or an `@exception` tag is unresolvable?
   */
  public boolean validateUnresolvableExceptionTagTypeName = true;

  /**
   * Issue a warning when the description expected in a `@throws`tag or `@exception` tag is missing?
   */
  public boolean validateMissingExceptionTagDescription = true;

  /**
   * Issue a warning when a `@throws` or `@exception` tag is applied to something that is not a method or constructor?
   */
  public boolean validateMisattributedExceptionTag = true;

  /**
   * The preferred tag for ApexDoc, either `@throws` or `@exception`.
   */
  public ApexDocTag preferredExceptionTag = ApexDocTag.THROWS;

  /**
   * Issue a warning when the type/member name expected in a `@see` tag is missing?
   */
  public boolean validateMissingSeeTagTypeMemberName = true;

  /**
   * Issue a warning when the type/member name expected in a `@see` tag cannot be resolved?
   */
  public boolean validateUnresolvableSeeTagTypeMemberName = true;

  /**
   * Issue a warning when the description expected in a `@see` tag is missing?
   */
  public boolean validateMissingSeeTagDescription = false;

  /**
   * Issue a warning when the author name expected in a `@author` tag is missing?
   */
  public boolean validateAuthorTagValue = true;

  /**
   * Issue a warning when the group name expected in a `@group` tag is missing?
   */
  public boolean validateGroupTagValue = true;

  /**
   * Issue a warning when a `@group` tag is applied to something it does not apply to?
   */
  public boolean validateMisattributedGroupTag = true;

  /**
   * Issue a warning when the group content reference expected in a `@groupcontent` tag is missing?
   */
  public boolean validateGroupContentTag = false;

  /**
   * Issue a warning when a date-like string expected in a `@date` tag is missing or the value is invalid?
   */
  public boolean validateDateTagValue = true;

  /**
   * Issue a warning when the value expected in a `@since` tag is missing?
   */
  public boolean validateSinceTagValue = true;

  /**
   * Issue a warning when example code expected in a `@example` tag is missing?
   */
  public boolean validateExampleTagValue = true;

  /**
   * Issue a warning when the description expected in a `@deprecated` tag is missing?
   */
  public boolean validateDeprecatedTagDescription = false;

  /**
   * Issue a warning when a description in Markdown would be formatted incorrectly in HTML?
   */
  public boolean validateMarkdown = true;
}
