package com.raldevo.intellij.metadata.configCache;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A type adapter for writing/reading XML Gregorian calendar values
 * to/from milliseconds.
 */
public class XMLGregorianCalendarTypeAdapter extends TypeAdapter<XMLGregorianCalendar> {

    private static final Logger LOG = Logger.getInstance(XMLGregorianCalendarTypeAdapter.class);

    /**
     * The adapter holds no state, so this one instance is shared by every Gson use.
     */
    public static final XMLGregorianCalendarTypeAdapter INSTANCE = new XMLGregorianCalendarTypeAdapter();

    private XMLGregorianCalendarTypeAdapter() {}

    /**
     * Writes the given value to JSON using the calendar millis, or 0 for a null value.
     *
     * @param out    The out to write to. This must not be null.
     * @param value  The Gregorian calendar to write. May be null.
     *
     * @throws IOException if there is a problem writing to the given output stream.
     */
    @Override
    public void write(JsonWriter out, XMLGregorianCalendar value) throws IOException {
        // A null value is written as 0, so it reads back as a calendar at the epoch, not as null.
        out.value((value != null) ? value.toGregorianCalendar().getTimeInMillis() : 0);
    }

    /**
     * Reads the calendar's milliseconds from the given reader and returns a new
     * Gregorian calendar with those milliseconds.
     *
     * @param in  The reader from which to get the calendar's milliseconds. This must not be null.
     *
     * @return the new Gregorian calendar which represents the given input, or null if
     *     the next token is not a number or the calendar cannot be created.
     *
     * @throws IOException if there is a problem reading from the given input stream.
     */
    @Override
    public XMLGregorianCalendar read(JsonReader in) throws IOException {
        XMLGregorianCalendar result = null;
        try {
            JsonToken token = in.peek();
            // Only numeric tokens produce a calendar; any other token yields null.
            if (token == JsonToken.NUMBER) {
                long millis = in.nextLong();
                // The calendar takes the JVM default time zone. The instant is preserved, but the
                // original zone and offset are not.
                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                gregorianCalendar.setTimeInMillis(millis);

                DatatypeFactory factory = DatatypeFactory.newInstance();
                result = factory.newXMLGregorianCalendar(gregorianCalendar);
            }
        } catch(DatatypeConfigurationException dce) {
            LOG.warn("Failed to convert long time value to XML Gregorian calendar value.", dce);
        }
        return result;
    }
}
