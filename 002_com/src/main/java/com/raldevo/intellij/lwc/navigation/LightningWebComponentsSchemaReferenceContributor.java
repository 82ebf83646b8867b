/*
 * Turns an LWC import path of the form @salesforce/schema/Object.Field.Field into navigable
 * references. isApplicable admits only from clauses whose unquoted text starts with the schema
 * prefix. doGetAllReferences then resolves the first segment to an Apex type declaration and walks
 * each later segment as a field of the type reached so far. Each resolved segment gets an
 * ApexDeclarationReference whose range covers just that segment's text.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsSchemaReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {

  /**
   * Used both as a case-insensitive prefix test in doGetAllReferences and as the start of the
   * anchored regex in isApplicable.
   */
  public static final String SALESFORCE_SCHEMA_PREFIX = "@salesforce/schema/";

  /**
   * prefixEndOffset is taken as the offset in host where unquotedRefText begins; every range below
   * is built from it by adding segment lengths.
   */
  @NotNull
  @Override
  protected PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int prefixEndOffset, @Nullable PsiReferenceProvider provider) {
    final List<PsiReference> references = new LinkedList<>();
    if (StringUtil.startsWithIgnoreCase(unquotedRefText, SALESFORCE_SCHEMA_PREFIX)) {
      final String fqn = StringUtil.substringAfter(unquotedRefText, SALESFORCE_SCHEMA_PREFIX);
      if (StringUtil.isNotEmpty(fqn)) {
        final List<String> fqnSequence = StringUtil.split(fqn, ".");

        // first SObject
        final String sObjectName = ContainerUtil.getFirstItem(fqnSequence);
        if (StringUtil.isNotEmpty(sObjectName)) {
          // If the object name finds no type declaration, no reference is produced at all, not
          // even for later segments.
          final ApexTypeDeclaration sObjectDeclaration = ApexDeclarationSearch.findTypeDeclaration(sObjectName, host);

          // need to resolve _any_ SObjectType or fail
          if (sObjectDeclaration != null) {
            // Example: with prefixEndOffset 1 (after the opening quote) and the 19-character
            // prefix, Account spans 20 to 27.
            final int sObjectStartOffset = prefixEndOffset + SALESFORCE_SCHEMA_PREFIX.length();
            final int sObjectEndOffset = sObjectStartOffset + sObjectName.length();
            final TextRange sObjectRange = TextRange.create(sObjectStartOffset, sObjectEndOffset);
            references.add(new ApexDeclarationReference(host, sObjectRange, Collections.singleton(sObjectDeclaration)));

            // check field(s)
            if (fqnSequence.size() >= 2) {
              final String namespace = NamespaceUtil.getNamespace(host);
              // A namespace ns gives the prefix ns__, so a typed segment Foo__c also matches a
              // declared field ns__Foo__c; with no namespace the prefix stays null and only the
              // plain name is compared.
              final String namespacePrefix = StringUtil.isNotEmpty(namespace) ? namespace + "__" : null;
              // The +1 skips the dot after the object name, so Account ending at 27 puts the first
              // field at 28.
              int fieldStartOffset = sObjectEndOffset + 1;
              ApexTypeDeclaration referenceType = sObjectDeclaration;
              // The walk ends early once a field's type is not an SObject, because referenceType
              // becomes null.
              for (int i = 1; i < fqnSequence.size() && referenceType != null; i++) {
                final String fieldName = fqnSequence.get(i);
                // No prefix is added when the segment already starts with it, which avoids
                // ns__ns__Foo__c.
                final String namespaceFieldName = StringUtil.isNotEmpty(namespacePrefix) && !StringUtil.startsWithIgnoreCase(fieldName, namespacePrefix)
                    ? namespacePrefix + fieldName
                    : fieldName;
                // The range uses the typed segment's length, not the namespaced name, so it covers
                // exactly what was written.
                final int fieldEndOffset = fieldStartOffset + fieldName.length();
                FIELD_SEARCH:
                for (ApexDeclaration field : referenceType.getAccessibleBodyDeclarations(host)) {

                  // Only SObject fields count, and names compare ignoring case.
                  if (SObjectUtil.isSObjectField(field)
                      && (StringUtil.equalsIgnoreCase(fieldName, field.getName())
                          || StringUtil.equalsIgnoreCase(namespaceFieldName, field.getName()))) {
                    final TextRange fieldRange = TextRange.create(fieldStartOffset, fieldEndOffset);
                    references.add(new ApexDeclarationReference(host, fieldRange, Collections.singleton(field)));

                    // update SObjectType as necessary for subsequent fields
                    final ApexExpressionType fieldType = field.getExpressionType();
                    // For a collection-typed field the first type parameter is used, so the walk
                    // can continue into the element type.
                    final ApexExpressionType scalarType = fieldType != null && fieldType.isCollectionType()
                        ? ArrayUtil.getFirstElement(fieldType.getTypeParameters())
                        : fieldType;
                    final ApexTypeDeclaration fieldTypeDeclaration = scalarType != null ? scalarType.getTypeDeclaration() : null;
                    if (SObjectUtil.isSObjectType(fieldTypeDeclaration)) {
                      referenceType = fieldTypeDeclaration;
                    }
                    else {
                      referenceType = null;
                    }
                    // Advance past this segment and its dot: from 28, Owner (5) plus 1 gives 34.
                    fieldStartOffset += fieldName.length() + 1;
                    // The first matching field wins; any later declaration with the same name is
                    // ignored.
                    break FIELD_SEARCH;
                  }
                }
              }
            }
          }
        }
      }
    }
    return references.toArray(new PsiReference[0]);
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement host) {
    if (!super.isApplicable(host)) {
      return false;
    }

    // must be a schema reference
    if (host instanceof ES6FromClause && StringUtil.unquoteString(((ES6FromClause) host).getReferenceText()).matches("^" + SALESFORCE_SCHEMA_PREFIX + ".*")) {
      return true;
    }
    return false;
  }
}
