// Replacement for Brigadier's CommandDispatcher (not served here): holds the registered command
// trees and runs typed commands against them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Reads the input word by word down the registered nodes, each word separated by one space,
     * and runs the command of the node it ends on. The commands here never read their source, so
     * it is not kept.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        while (node == null || reader.canRead()) {
            if (node != null) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("expected a space before '" + reader.getRemaining() + "'");
                }
                reader.skip();
            }
            node = next(node == null ? roots : node.getArguments(), reader, arguments);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(arguments));
    }

    /**
     * The first node that reads the next word wins. A literal that does not match gives way to
     * the nodes after it; an argument that cannot parse its word throws.
     */
    private ArgumentBuilder<S, ?> next(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            Object value = node.parse(reader);
            if (value != null) {
                arguments.put(node.getName(), value);
                return node;
            }
        }
        reader.setCursor(start);
        throw new CommandSyntaxException("unknown command at '" + reader.getRemaining() + "'");
    }
}
