/*
 * A command-line tool: main reads the single file it is given, parses it through the XStream that
 * createXStream sets up into Pkeys, Pkey, Activation and Feature objects, drops revoked keys,
 * sorts the rest by activation count and writes one CSV row per key next to the input. The four
 * nested classes only hold parsed data, so their field names must match the XML element and
 * attribute names. Each row takes only the first feature and the first two activations of its key.
 */
package com.raldevo.intellij.licensing.tool;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;

// Converts an XML license key export into a CSV report.
@SuppressWarnings({"WeakerAccess", "unused"})
public final class XmlLicenseKeyReporter {

  // Root of the export; because pkeys is an implicit collection, the pkey elements sit directly
  // under the root with no wrapping list element.
  @SuppressWarnings("SpellCheckingInspection")
  public static class Pkeys {
    public List<Pkey> pkeys = new LinkedList<>();
  }

  // Every attribute is kept as a string; revoked is parsed with Boolean.parseBoolean, so only a
  // case-insensitive "true" removes a key and an absent value keeps it.
  @SuppressWarnings("SpellCheckingInspection")
  public static class Pkey {
    public String id;
    public String key;
    public String acts;
    public String acts_used;
    public String created;
    public String total_deacts;
    public String deac_limit;
    public String for_tfs;
    public String allow_vm;
    public String version_id;
    public String revoked;
    public String email;

    /**
     * Filled from nested act and feature elements; the code below still checks activations for
     * null before using it.
     */
    public List<Activation> activations = new LinkedList<>();
    public List<Feature> features = new LinkedList<>();
  }

  // extra_data is written to the Activation_Client_Id column of the report.
  @SuppressWarnings("SpellCheckingInspection")
  public static class Activation {
    public String id;
    public String ip;
    public String date;
    public String type;
    public String extra_data;
  }

  @SuppressWarnings("SpellCheckingInspection")
  public static class Feature {
    public String name;
    public String value;
  }

  // Exactly one argument is required; any other count throws before the filesystem is touched.
  public static void main(String[] args) throws IOException {
    if (args.length != 1) {
      throw new IllegalArgumentException("Must provide the path to an XML license key export file.");
    }

    // Parse arguments.
    String xmlFilePath = args[0];

    // Read the provided XML file.
    File xmlFile = new File(xmlFilePath);
    // A missing path, a directory or an unreadable file gives null, which leads to the
    // IllegalArgumentException at the end rather than an IOException from loadFile.
    String xml = (xmlFile.exists() && !xmlFile.isDirectory() && xmlFile.canRead()) ?
        FileUtil.loadFile(xmlFile) :
        null;

    // Deserialize the provided XML file into pkey models.
    if (StringUtil.isNotEmpty(xml)) {
      System.out.println("Read XML report from " + xmlFilePath + ".");

      XStream xStream = createXStream();
      Pkeys pkeysReport = (Pkeys) xStream.fromXML(xml);
      // A null result or an export with no keys ends the run without writing a file or printing
      // anything more.
      if (pkeysReport != null && !pkeysReport.pkeys.isEmpty()) {
        // Filter out revoked licenses.
        pkeysReport.pkeys.removeIf(pkey -> Boolean.parseBoolean(pkey.revoked));

        // Sort the list by number of activations, most first.
        pkeysReport.pkeys.sort((pkey, otherPkey) -> {
          int activations = pkey.activations != null ? pkey.activations.size() : 0;
          int otherActivations = otherPkey.activations != null ? otherPkey.activations.size() : 0;
          // Subtracting in reverse order gives a descending sort; sizes are never negative, so the
          // difference cannot overflow. Example: counts 3 and 5 return 2, which puts the key with
          // 5 first.
          return otherActivations - activations;
        });

        // Create a list of CSV lines.
        List<String> csvLines = new ArrayList<>(pkeysReport.pkeys.size() + 1);

        // Generate the headers.
        csvLines.add(StringUtil.join(Arrays.asList("License_Key",
                "Expiration_Date",
                "Activation_Client_Id_1",
                "Activation_IP_Address_1",
                "Activation_Type_1",
                "Activation_Date_1",
                "Activation_Client_Id_2",
                "Activation_IP_Address_2",
                "Activation_Type_2",
                "Activation_Date_2"),
            item -> StringEscapeUtils.escapeCsv(item),
            ","));

        // Generate the rows.
        for (Pkey pkey : pkeysReport.pkeys) {
          // Create a list of the values.
          List<String> csvColumns = new ArrayList<>(10);

          // Generate the cells for this row.
          csvColumns.add(pkey.key);
          Feature feature = ContainerUtil.getFirstItem(pkey.features);
          // Keeps the text before the first space of the first feature's value for the
          // Expiration_Date cell, e.g. "A B" gives "A"; with no feature, a single space fills the
          // cell.
          csvColumns.add(feature != null ? StringUtil.substringBefore(feature.value, " ") : " ");

          // A missing activation is padded with four single-space cells, so every row has ten
          // cells that line up with the ten headers.
          Activation activation1 = (pkey.activations != null && pkey.activations.size() > 0) ?
              pkey.activations.get(0) :
              null;
          if (activation1 != null) {
            csvColumns.add(activation1.extra_data != null ? activation1.extra_data : " ");
            csvColumns.add(activation1.ip);
            // Only the type is changed, by capitalizing its first letter; ip and date are copied
            // as they are.
            csvColumns.add(StringUtil.capitalize(activation1.type));
            csvColumns.add(activation1.date);
          } else {
            csvColumns.add(" ");
            csvColumns.add(" ");
            csvColumns.add(" ");
            csvColumns.add(" ");
          }

          Activation activation2 = (pkey.activations != null && pkey.activations.size() > 1) ?
              pkey.activations.get(1) :
              null;
          if (activation2 != null) {
            csvColumns.add(activation2.extra_data != null ? activation2.extra_data : " ");
            csvColumns.add(activation2.ip);
            csvColumns.add(StringUtil.capitalize(activation2.type));
            csvColumns.add(activation2.date);
          } else {
            csvColumns.add(" ");
            csvColumns.add(" ");
            csvColumns.add(" ");
            csvColumns.add(" ");
          }

          // escapeCsv puts quotes around a cell that holds a comma, a quote or a line break, so
          // such values do not split into extra columns.
          csvLines.add(StringUtil.join(csvColumns, column -> StringEscapeUtils.escapeCsv(column), ","));
        }

        // Lines are joined with a bare newline, with no carriage return and no newline after the
        // last row.
        String csv = StringUtil.join(csvLines, "\n");
        // Only a lowercase .xml ending is replaced, e.g. export.xml becomes export.csv in the same
        // directory.
        String csvFilePath = xmlFilePath.replaceFirst("\\.xml$", ".csv");
        // Never overwrite the input file when it has no lowercase .xml extension.
        if (csvFilePath.equals(xmlFilePath)) {
          csvFilePath = xmlFilePath + ".csv";
        }
        File csvFile = new File(csvFilePath);
        // Any file already at that path is replaced.
        FileUtil.writeToFile(csvFile, csv);
        System.out.println("Wrote CSV report to " + csvFile.getAbsolutePath() + ".");
      }
    } else {
      throw new IllegalArgumentException("Failed to read XML report from " + xmlFilePath + ".");
    }
  }

  // The name coder keeps a single underscore as it is, so fields such as acts_used match
  // attributes spelled the same way, and allowTypes limits the classes XStream may create to the
  // four models.
  @SuppressWarnings("SpellCheckingInspection")
  @NotNull
  private static XStream createXStream() {
    XStream xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyNameCoder("_-", "_")));
    xStream.allowTypes(new Class[]{Pkeys.class, Pkey.class, Activation.class, Feature.class});

    // Set element names for all models.
    xStream.alias("pkeys", Pkeys.class);
    xStream.alias("pkey", Pkey.class);
    // Activation elements are named act in the export.
    xStream.alias("act", Activation.class);
    xStream.alias("feature", Feature.class);

    // Pkeys.
    xStream.addImplicitCollection(Pkeys.class, "pkeys");

    // Pkey.
    xStream.useAttributeFor(Pkey.class, "id");
    // Each Pkey field listed here is read from an attribute of the pkey element, not from a child
    // element.
    xStream.useAttributeFor(Pkey.class, "key");
    xStream.useAttributeFor(Pkey.class, "acts");
    xStream.useAttributeFor(Pkey.class, "acts_used");
    xStream.useAttributeFor(Pkey.class, "created");
    xStream.useAttributeFor(Pkey.class, "total_deacts");
    xStream.useAttributeFor(Pkey.class, "for_tfs");
    xStream.useAttributeFor(Pkey.class, "allow_vm");
    xStream.useAttributeFor(Pkey.class, "version_id");
    xStream.useAttributeFor(Pkey.class, "revoked");
    xStream.useAttributeFor(Pkey.class, "email");

    // Feature.
    xStream.useAttributeFor(Feature.class, "name");
    xStream.useAttributeFor(Feature.class, "value");

    // Activation.
    xStream.useAttributeFor(Activation.class, "id");
    // Activation data is likewise read from the attributes of each act element.
    xStream.useAttributeFor(Activation.class, "ip");
    xStream.useAttributeFor(Activation.class, "date");
    xStream.useAttributeFor(Activation.class, "type");
    xStream.useAttributeFor(Activation.class, "extra_data");

    return xStream;
  }

}
