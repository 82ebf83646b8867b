/*
 * Command-line tool that builds a standalone XML Schema file from the schema embedded in a WSDL
 * file. It loads the WSDL text, strips tns: prefixes, parses the result, and deep-copies every
 * child node of the first xsd:schema inside the first types element into a new xsd:schema root,
 * then writes the file. Each copied complex type that extends a base type also gets a top-level
 * element of the same name, placed directly after the type.
 */
package com.raldevo.intellij.metadata.tool;

import com.raldevo.intellij.RaldeVoConstants;
import com.intellij.openapi.util.io.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates the metadata.xsd from the metadata.wsdl.
 */
public class CreateMetadataXsd {
    public static void main(String[] args) throws Exception {
        // Expects exactly two arguments: the WSDL input path first and the XSD output path second.
        if (args.length != 2) {
            throw new IllegalArgumentException("metadata.wsdl and metadata.xsd output paths must be specified.");
        }

        final String wsdlFilePath = args[0];
        final String xsdFilePath = args[1];

        // Build the new xsd document
        final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Don't resolve external entities while parsing the wsdl
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // External general and parameter entities are turned off before the builder is created.
        // The factory is not made namespace-aware, so the code below matches tags by their literal
        // prefixed names, such as xsd:schema.
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        final Document xsdDocument = documentBuilder.newDocument();

        // Create the schema element
        final Element schemaElement = xsdDocument.createElement("xsd:schema");
        schemaElement.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        xsdDocument.appendChild(schemaElement);

        // Pull the schema node from the wsdl file and add all of it's children to the xsd file.
        final String documentText = FileUtil.loadFile(new File(wsdlFilePath),
                RaldeVoConstants.DEFAULT_ENCODING)
                .replaceAll("\\btns:", "");
        // Every tns: that starts at a word boundary is removed from the raw text before parsing. A
        // reference like base="tns:Metadata" becomes base="Metadata", so the added elements can
        // name their types without a prefix.
        final Document wsdlDocument = documentBuilder.parse(
                new ByteArrayInputStream(documentText.getBytes(
                        RaldeVoConstants.DEFAULT_ENCODING)));
        final Element wsdlElement = wsdlDocument.getDocumentElement();
        // Assumes the WSDL has a types element that holds an xsd:schema element; only the first of
        // each is used.
        final Element typesElement = (Element) wsdlElement.getElementsByTagName("types").item(0);
        final Element wsdlSchemaElement = (Element) typesElement.getElementsByTagName("xsd:schema").item(0);
        final NodeList wsdlSchemaChildNodes = wsdlSchemaElement.getChildNodes();

        // Copy the elements from the schema node to the new document.
        final int wsdlSchemaElementCount = wsdlSchemaChildNodes.getLength();

        // The child count is read once before the loop. importNode copies nodes into the new
        // document and leaves the WSDL list unchanged. Text and comment children are copied along
        // with elements.
        for (int i = 0; i < wsdlSchemaElementCount; i++) {
            final Node importedNode = xsdDocument.importNode(wsdlSchemaChildNodes.item(i), true);
            schemaElement.appendChild(importedNode);

            // Determine if we need to add a matching element tag after a complex type
            if (!"xsd:complexType".equals(importedNode.getNodeName())) {
                continue;
            }

            final Element complexTypeElement = (Element) importedNode;
            // getElementsByTagName searches all descendants, not just direct children. The type is
            // skipped unless exactly one complexContent and exactly one extension are found.
            final NodeList complexContentNode = complexTypeElement.getElementsByTagName("xsd:complexContent");

            if (complexContentNode.getLength() != 1) {
                continue;
            }

            final NodeList extensionNode = ((Element) complexContentNode.item(0)).getElementsByTagName("xsd:extension");

            if (extensionNode.getLength() != 1) {
                continue;
            }

            final String extensionBase = ((Element) extensionNode.item(0)).getAttribute("base");

            // getAttribute returns an empty string when base is absent, so such types get no
            // matching element.
            if (extensionBase == null || extensionBase.length() <= 0) {
                continue;
            }

            // For example, <xsd:complexType name="CustomLabel"> that extends Metadata gets
            // <xsd:element name="CustomLabel" type="CustomLabel"/> appended directly after it.
            final Element matchingElementTag = xsdDocument.createElement("xsd:element");
            final String name = complexTypeElement.getAttribute("name");
            matchingElementTag.setAttribute("name", name);
            matchingElementTag.setAttribute("type", name);
            schemaElement.appendChild(matchingElementTag);
        }

        final File xsdFile = new File(xsdFilePath);

        System.out.println("Writing " + xsdFile.getAbsolutePath() + ".");

        // Write the XML to a file
        final TransformerFactory transformerFactory = TransformerFactory.newInstance();
        final Transformer transformer = transformerFactory.newTransformer();
        // A transformer created with no stylesheet copies the document unchanged into the output
        // file.
        transformer.transform(new DOMSource(xsdDocument), new StreamResult(xsdFile));
    }
}
