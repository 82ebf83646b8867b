/*
 * Links LWC imports of @salesforce/schema/Object or @salesforce/schema/Object.Field to Apex
 * declarations. isApplicable admits only from clauses starting with that prefix.
 * doGetAllReferences looks up the object type by name and adds a reference on the object segment.
 * When exactly one field segment follows, it searches the type's accessible body declarations for
 * an SObject field of that name, ignoring case, and adds a second reference on the field segment.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsSchemaReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {
    public static final String SALESFORCE_SCHEMA_PREFIX = "@salesforce/schema/";

    @Override
    @NotNull
    protected PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider originalProvider) {
        List<PsiReference> references = new LinkedList();
        String componentName;
        List tokens;
        String typeName;
        ApexTypeDeclaration sobjectType;
        // For "@salesforce/schema/Account.Name" the tokens are ["Account", "Name"]. If no type
        // declaration is found for the first token, no reference is produced at all.
        if (StringUtil.startsWithIgnoreCase(unquotedRefText, "@salesforce/schema/") && StringUtil.isNotEmpty(componentName = StringUtil.substringAfter(unquotedRefText, "@salesforce/schema/")) && StringUtil.isNotEmpty(typeName = (String)ContainerUtil.getFirstItem(tokens = StringUtil.split(componentName, "."))) && (sobjectType = ApexDeclarationUtil.findTypeDeclaration(typeName, host)) != null) {
            // The prefix is 19 characters, so "Account" gets the range offset+19 to offset+26.
            int startOffset = offset + "@salesforce/schema/".length();
            int endOffset = startOffset + typeName.length();
            TextRange range = TextRange.create(startOffset, endOffset);
            references.add(new ApexDeclarationReference(host, range, Collections.singleton(sobjectType)));
            // Paths with more than two segments get only the object reference.
            if (tokens.size() == 2) {
                String fieldName = (String)tokens.get(1);
                Iterator bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(host).iterator();

                ApexDeclaration field;
                do {
                    if (!bodyDeclarations.hasNext()) {
                        // When no field matches, the method returns with just the object
                        // reference.
                        return (PsiReference[])references.toArray(new PsiReference[0]);
                    }

                    field = (ApexDeclaration)bodyDeclarations.next();
                } while(!ApexLanguage.isSObjectField(field) || !StringUtil.equalsIgnoreCase(fieldName, field.getName()));

                // Skips the dot after the object name, so for "Account.Name" the field range is
                // offset+27 to offset+31.
                startOffset = endOffset + 1;
                endOffset = startOffset + fieldName.length();
                range = TextRange.create(startOffset, endOffset);
                references.add(new ApexDeclarationReference(host, range, Collections.singleton(field)));
            }
        }

        PsiReference[] referencesArray = (PsiReference[])references.toArray(new PsiReference[0]);
        return referencesArray;
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if (!super.isApplicable(host)) {
            return false;
        } else {
            String refText;
            // Anchored and case-sensitive, unlike the prefix check in doGetAllReferences, which
            // ignores case.
            if (host instanceof ES6FromClause && (refText = StringUtil.unquoteString(((ES6FromClause)host).getReferenceText())).matches("^@salesforce/schema/.*")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
