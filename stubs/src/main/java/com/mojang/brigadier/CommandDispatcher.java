// Stand-in for Brigadier's CommandDispatcher: registers command trees and parses and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splits on whitespace, so unlike Brigadier's reader, no argument can be quoted or span
        // several words.
        String[] tokens = input.trim().split("\\s+");
        for (String token : tokens) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // Takes the first child that accepts the token and never backtracks, whereas Brigadier
            // tries every relevant branch and keeps the best parse.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.getRequirement().test(source)) continue;
                if (child.getType() == null) {
                    if (child.getName().equals(token)) { next = child; break; }
                } else {
                    try {
                        arguments.put(child.getName(), child.getType().parse(token));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command: " + input
                        : "Incorrect argument for command at '" + token + "'");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
