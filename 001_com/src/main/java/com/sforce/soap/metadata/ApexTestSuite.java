package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The wrapper element containing information about the deployable test suite.
 * 
 * <p>Java class for ApexTestSuite complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ApexTestSuite">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="testClassName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexTestSuite", propOrder = {
    "testClassName"
})
public class ApexTestSuite
    extends Metadata
{

    // Each entry is written as one testClassName element, in list order. An empty list writes
    // none, which the schema allows.
    protected List<String> testClassName;

    /**
     * Gets the value of the testClassName property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the testClassName property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTestClassName().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTestClassName() {
        // The field is null after unmarshalling a suite that lists no classes. It is created here
        // so callers can add without a null check.
        if (testClassName == null) {
            testClassName = new ArrayList<String>();
        }
        return this.testClassName;
    }

}
