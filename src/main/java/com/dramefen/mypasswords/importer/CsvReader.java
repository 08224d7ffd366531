package com.dramefen.mypasswords.importer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import lombok.SneakyThrows;

public class CsvReader {
    private BufferedReader reader;
    private char delimiter;
    private int lineNumber = 0;
    private String currentLine;
    private char[] currentChars;
    private int position = 0;

    public CsvReader(FileReader fr) {
        this(fr, ',');
    }

    public CsvReader(FileReader fr, char delimiter) {
        this.reader = new BufferedReader(fr);
        this.delimiter = delimiter;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    /** Returns the next field of the current line, or null if the line has no more fields */
    @SneakyThrows
    public String readField() throws UnexpectedCharException, MalformedQuoteException, UnterminatedQuoteException {
        String result = null;

        if (currentChars == null || position >= currentChars.length)
            return null;

        int i = position;

        boolean hasQuote = false;
        boolean started = false;
        // index of the closing quote, -1 while it has not been seen
        int lastQuote = -1;

        do {
            char ch = currentChars[i];
            if (delimiter == ch) {
                // a delimiter ends the field unless it is inside an open quote
                if (lastQuote != -1 || !hasQuote) break;
            } else if (!Character.isWhitespace(ch)) {
                // only whitespace may follow the closing quote
                if (lastQuote != -1) throw new UnexpectedCharException();
                if (ch == '"') {
                    if (!started) {
                        position = i + 1;
                        hasQuote = true;
                        started = true;
                    } else {
                        // a quote inside a field that did not start with one
                        if (!hasQuote) throw new MalformedQuoteException();
                        // if the quote is the last character of the line,
                        // there is no need to check for an escaped quote
                        if (i == currentChars.length - 1) break;
                        // if the next character is also a quote, this is
                        // an escaped quote.
                        if (currentChars[i + 1] != '"') { lastQuote = i; }
                        else { i++; }
                    }
                } else if (!started) {
                    position = i;
                    started = true;
                }
            }
            i++;

            // we reach the end of line while in a quoted field, continue on the next line
            if (currentChars.length == i && hasQuote && lastQuote == -1) {
                if (result == null) {
                    result = currentLine.substring(position, i);
                } else {
                    result = result.concat(currentLine.substring(position, i));
                }
                do {
                    if (!readLine()) throw new UnterminatedQuoteException();
                    result = result.concat("\n");
                    if (currentLine.length() > 0) {
                        i = 0;
                    }
                } while (currentChars.length == 0);
            }
        } while (i < currentChars.length);
        if (lastQuote == -1) {
            lastQuote = i;
        }
        String toReturn;
        if (result == null) {
            toReturn = currentLine.substring(position, lastQuote);
        } else {
            toReturn = result.concat(currentLine.substring(position, lastQuote));
        }
        toReturn = toReturn.replace("\"\"", "\"");
        // update the position for the next read
        position = i + 1;
        return toReturn;
    }

    /** Reads the next line; returns false when the end of the input is reached */
    @SneakyThrows
    public boolean readLine() {
        currentChars = null;
        try {
            lineNumber++;
            currentLine = reader.readLine();
            if (currentLine != null) {
                currentChars = currentLine.toCharArray();
                position = 0;
                return true;
            }
        } catch (IOException e) { throw e; }
        return false;
    }

    public class UnexpectedCharException extends Exception { }
    public class MalformedQuoteException extends Exception { }
    public class UnterminatedQuoteException extends Exception { }
}
