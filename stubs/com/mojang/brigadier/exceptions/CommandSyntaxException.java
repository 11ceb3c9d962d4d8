// Replacement for Brigadier's CommandSyntaxException (not served here): typed input that does not
// fit the registered commands.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
