/*
 * Describes one form of an object name: a required text value plus an optional article, case type,
 * plural flag and possessive that qualify it. JAXB reads and writes the fields directly in
 * propOrder order, and every field except value may be null.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectNameCaseValue", propOrder = {
    "article",
    "caseType",
    "plural",
    "possessive",
    "value"
})
public class ObjectNameCaseValue {

    // Mapped to xs:string in the schema, as are caseType and possessive below, so each enum is
    // written in its string form.
    @XmlSchemaType(name = "string")
    protected Article article;
    @XmlSchemaType(name = "string")
    protected CaseType caseType;
    // A Boolean wrapper: null leaves the element out, while false writes it.
    protected Boolean plural;
    @XmlSchemaType(name = "string")
    protected Possessive possessive;
    // The only element here that is marked required, though it stays null until set or
    // unmarshalled.
    @XmlElement(required = true)
    protected String value;

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public CaseType getCaseType() {
        return caseType;
    }

    public void setCaseType(CaseType caseType) {
        this.caseType = caseType;
    }

    public Boolean isPlural() {
        return plural;
    }

    public void setPlural(Boolean plural) {
        this.plural = plural;
    }

    public Possessive getPossessive() {
        return possessive;
    }

    public void setPossessive(Possessive possessive) {
        this.possessive = possessive;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
