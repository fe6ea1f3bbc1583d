// Stand-in for brigadier com.mojang.brigadier.exceptions.CommandSyntaxException (the library cannot be had here).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;
import javax.annotation.Nullable;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    @Nullable private final String input;
    private final int cursor;

    public CommandSyntaxException(String rawMessage, @Nullable StringReader reader) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = reader == null ? null : reader.getString();
        this.cursor = reader == null ? -1 : reader.getCursor();
    }

    public String getRawMessage() { return rawMessage; }

    public int getCursor() { return cursor; }

    // "...<10 chars before the cursor><rest of the input><--[HERE]" as the game shows it, or null without input.
    @Nullable
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int c = Math.min(input.length(), cursor);
        return (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10)) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }
}
