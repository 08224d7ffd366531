/*
 * Checks CsvReader's field parsing on text written to a temporary file. Quoted fields can hold
 * separators, doubled quotes and line breaks, and blanks around a quoted field are dropped. Each
 * kind of bad quoting throws its own exception type.
 */
package com.dramefen.mypasswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.dramefen.mypasswords.importer.CsvReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

/** The quoting rules of the CSV files that import reads. */
public class CsvReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CsvReader reader(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        CsvReader reader = new CsvReader(new FileReader(file));
        reader.readLine();
        return reader;
    }

    @Test
    public void quotedFieldsHoldSeparatorsQuotesAndLineBreaks() throws Exception {
        CsvReader reader = reader("a, \"x, y\" ,\"say \"\"hi\"\"\"\n\"two\n\nlines\",,b\n");
        assertEquals("a", reader.readField());
        assertEquals("x, y", reader.readField());
        assertEquals("say \"hi\"", reader.readField());
        // Null marks that the current line has no more fields; readLine then moves to the next
        // record.
        assertNull(reader.readField());
        reader.readLine();
        assertEquals("two\n\nlines", reader.readField());
        assertEquals(4, reader.getLineNumber());
        assertEquals("", reader.readField());
        assertEquals("b", reader.readField());
        assertNull(reader.readField());
    }

    @Test
    public void badQuotesThrow() {
        assertThrows(CsvReader.UnexpectedCharException.class, () -> reader("\"a\" b,c").readField());
        assertThrows(CsvReader.MalformedQuoteException.class, () -> reader("a\"b\",c").readField());
        assertThrows(CsvReader.UnterminatedQuoteException.class, () -> reader("\"a,b\nc,d\n").readField());
    }
}
