/*
 * Binds a home page component definition to XML: a required component type plus optional body,
 * height, links, page, two display flags and a width. Every optional scalar is a wrapper or
 * reference type, so unset ones are left out of the output rather than written as defaults. Links
 * form a lazily created live list with no setter. Elements follow propOrder order after the
 * superclass's.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.PageComponentType;
import com.sforce.soap.tooling.PageComponentWidth;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HomePageComponent", propOrder = { "body", "height", "links", "page", "pageComponentType", "showLabel", "showScrollbars", "width" })
public class HomePageComponent
    extends Metadata
{

    protected String body;
    protected Integer height;
    protected List<String> links;
    protected String page;
    // The only required element here; the enum is written as an xs:string value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected PageComponentType pageComponentType;
    protected Boolean showLabel;
    protected Boolean showScrollbars;
    // Carries an xs:string type mapping but no required marker, so a null width produces no
    // element.
    @XmlSchemaType(name = "string")
    protected PageComponentWidth width;

    public String getBody() {
        return body;
    }

    public void setBody(String value) {
        this.body = value;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer value) {
        this.height = value;
    }

    // Creates the list on first call so it never returns null; add link strings to the returned
    // list to have them marshalled in order.
    public List<String> getLinks() {
        if (links == null) {
            links = new ArrayList<String>();
        }
        return links;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String value) {
        this.page = value;
    }

    public PageComponentType getPageComponentType() {
        return pageComponentType;
    }

    public void setPageComponentType(PageComponentType value) {
        this.pageComponentType = value;
    }

    public Boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(Boolean value) {
        this.showLabel = value;
    }

    public Boolean isShowScrollbars() {
        return showScrollbars;
    }

    public void setShowScrollbars(Boolean value) {
        this.showScrollbars = value;
    }

    public PageComponentWidth getWidth() {
        return width;
    }

    public void setWidth(PageComponentWidth value) {
        this.width = value;
    }

}
