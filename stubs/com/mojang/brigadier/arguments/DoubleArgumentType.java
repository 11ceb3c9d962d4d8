// Replacement for Brigadier's DoubleArgumentType (not served here): a decimal number, at least
// its minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;

    private DoubleArgumentType(double minimum) {
        this.minimum = minimum;
    }

    public static DoubleArgumentType doubleArg() {
        return doubleArg(-Double.MAX_VALUE);
    }

    public static DoubleArgumentType doubleArg(double min) {
        return new DoubleArgumentType(min);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        // The whole unquoted word is checked, with the stub's own messages. Brigadier reads only
        // digits, '.' and '-', with its own error texts.
        if (!text.matches("-?[0-9]*\\.?[0-9]+")) {
            throw new CommandSyntaxException("'" + text + "' is not a number");
        }
        double value = Double.parseDouble(text);
        if (value < minimum) {
            throw new CommandSyntaxException(text + " is below the minimum " + minimum);
        }
        return value;
    }
}
