// Replacement for Brigadier's StringReader (not served here): a cursor over a typed command.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    /**
     * Reads letters, digits and _-.+ up to the first other character.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
            skip();
        }
        return string.substring(start, cursor);
    }

    /**
     * A "quoted string", in which \" and \\ stand for " and \, or else one unquoted word.
     */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') {
            return readUnquotedString();
        }
        StringBuilder result = new StringBuilder();
        skip();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '"') {
                return result.toString();
            }
            if (c == '\\') {
                if (!canRead() || (peek() != '"' && peek() != '\\')) {
                    throw new CommandSyntaxException("only \\\" and \\\\ may follow \\ in a quoted string");
                }
                c = string.charAt(cursor++);
            }
            result.append(c);
        }
        throw new CommandSyntaxException("quoted string has no closing \"");
    }
}
