/*
 * Reads a checkDeployStatus response with one component failure through a JAXBContext built from
 * the classes named in MetadataApi's @XmlSeeAlso, writes it back to XML and reads that text again.
 * Every field of the result and of its single DeployMessage is then checked, so a field lost or
 * altered by marshalling fails the test.
 */
package com.sforce.soap.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlSeeAlso;
import org.junit.jupiter.api.Test;

/** A checkDeployStatus answer read and written with the context CXF builds for MetadataApi. */
class DeployMessageJaxbTest {

    /**
     * The namespace is declared once on the root, and the child elements inherit it.
     */
    private static final String RESPONSE =
            "<checkDeployStatusResponse xmlns=\"http://soap.sforce.com/2006/04/metadata\"><result>"
            + "<details><componentFailures><changed>false</changed><columnNumber>9</columnNumber>"
            + "<componentType>ApexClass</componentType><fileName>classes/Foo.cls</fileName><fullName>Foo</fullName>"
            + "<lineNumber>3</lineNumber><problem>Unexpected token '}'.</problem><problemType>Error</problemType>"
            + "<success>false</success></componentFailures></details>"
            + "<done>true</done><numberComponentErrors>1</numberComponentErrors><numberComponentsTotal>1</numberComponentsTotal>"
            + "<status>Failed</status></result></checkDeployStatusResponse>";

    @Test
    void deployResultSurvivesReadWriteRead() throws Exception {
        JAXBContext context = JAXBContext.newInstance(MetadataApi.class.getAnnotation(XmlSeeAlso.class).value());

        CheckDeployStatusResponse read = (CheckDeployStatusResponse) context.createUnmarshaller().unmarshal(new StringReader(RESPONSE));
        StringWriter written = new StringWriter();
        context.createMarshaller().marshal(read, written);
        // This read parses the marshalled text rather than RESPONSE, and that text is what the
        // assertions below test.
        DeployResult result = ((CheckDeployStatusResponse) context.createUnmarshaller().unmarshal(new StringReader(written.toString()))).getResult();

        assertTrue(result.isDone());
        // The text Failed maps to DeployStatus.FAILED, just as Error maps to
        // DeployProblemType.ERROR further down.
        assertEquals(DeployStatus.FAILED, result.getStatus());
        assertEquals(1, result.getNumberComponentErrors());
        assertEquals(1, result.getNumberComponentsTotal());
        assertEquals(1, result.getDetails().getComponentFailures().size());
        DeployMessage message = result.getDetails().getComponentFailures().get(0);
        assertEquals("classes/Foo.cls", message.getFileName());
        assertEquals("Foo", message.getFullName());
        assertEquals("ApexClass", message.getComponentType());
        // The line and column numbers come back as ints parsed from the element text.
        assertEquals(3, message.getLineNumber());
        assertEquals(9, message.getColumnNumber());
        assertEquals("Unexpected token '}'.", message.getProblem());
        assertEquals(DeployProblemType.ERROR, message.getProblemType());
        assertTrue(!message.isSuccess() && !message.isChanged());
    }
}
