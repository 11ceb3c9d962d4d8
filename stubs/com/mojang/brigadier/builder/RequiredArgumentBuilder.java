// Replacement for Brigadier's RequiredArgumentBuilder (not served here): a node whose word is
// parsed by an argument type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        super(name);
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    /**
     * The error names the argument it was parsing.
     */
    @Override
    public Object parse(StringReader reader) throws CommandSyntaxException {
        try {
            return type.parse(reader);
        } catch (CommandSyntaxException e) {
            throw new CommandSyntaxException(getName() + ": " + e.getMessage());
        }
    }
}
