/*
 * Lists eight org editions as plain constants that carry no extra data.
 */
package com.raldevo.intellij.sfdx.model;

public enum SfdxEdition {
    Developer,
    Enterprise,
    Group,
    Professional,
    PartnerDeveloper,
    PartnerEnterprise,
    PartnerGroup,
    PartnerProfessional;
}
