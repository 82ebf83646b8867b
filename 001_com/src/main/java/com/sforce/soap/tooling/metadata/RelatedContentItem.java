/*
 * Binds the RelatedContentItem XML type, which nests one LayoutItem element marked required; the
 * field holds the LayoutItem object itself and stays null until it is set or unmarshalled.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelatedContentItem", propOrder = {
    "layoutItem"
})
public class RelatedContentItem {

    @XmlElement(required = true)
    protected LayoutItem layoutItem;

    public LayoutItem getLayoutItem() {
        return layoutItem;
    }

    public void setLayoutItem(LayoutItem value) {
        this.layoutItem = value;
    }

}
