// Replacement for Brigadier's LiteralArgumentBuilder (not served here): a node matching one
// fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private LiteralArgumentBuilder(String literal) {
        super(literal);
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public Object parse(StringReader reader) {
        // Brigadier builders have no parse method; its LiteralCommandNode does this matching.
        return reader.readUnquotedString().equals(getName()) ? getName() : null;
    }
}
