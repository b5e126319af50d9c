// Plain stand-in of com.mojang.brigadier.CommandDispatcher, written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the command tree; parses a line word by word down the tree and runs the command it ends on. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String INCORRECT = "Incorrect argument for command";

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole line (no leading slash) for this source and runs the command; returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        List<CommandSyntaxException> best = new ArrayList<>();
        Match<S> match = parse(root, reader, source, new LinkedHashMap<>(), new ArrayList<>(), best);
        if (match == null) {
            throw best.isEmpty() ? error(UNKNOWN, reader) : best.get(0);
        }
        // Runs the matched command once on a new context. Brigadier's execute also follows
        // redirects and forks and reports results to a result consumer, none of which this stub
        // does.
        return match.command().run(new CommandContext<>(source, input, match.arguments(), match.command(), match.nodes()));
    }

    private record Match<S>(Command<S> command, Map<String, Object> arguments, List<CommandNode<S>> nodes) {}

    /** Tries each usable child at the reader, depth first; keeps the failure that got furthest in {@code best}. */
    private Match<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
            List<CommandNode<S>> nodes, List<CommandSyntaxException> best) {
        int start = reader.getCursor();
        boolean tried = false;
        // Returns the first path, in child order, that reads to the end of the line and ends on a
        // command. Brigadier instead parses every usable child and sorts the results, so where two
        // paths both match, the real dispatcher may choose a different one.
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) continue;
            tried = true;
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw error("Expected whitespace to end one argument, but found trailing data", reader);
                }
            } catch (CommandSyntaxException e) {
                keep(best, e);
                continue;
            }
            List<CommandNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(child);
            if (!reader.canRead()) {
                if (child.getCommand() != null) return new Match<>(child.getCommand(), childArguments, childNodes);
                keep(best, error(UNKNOWN, reader));
                continue;
            }
            reader.skip();
            Match<S> found = parse(child, reader, source, childArguments, childNodes, best);
            if (found != null) return found;
        }
        reader.setCursor(start);
        if (!tried) keep(best, error(node == root ? UNKNOWN : INCORRECT, reader));
        return null;
    }

    private static void keep(List<CommandSyntaxException> best, CommandSyntaxException e) {
        if (best.isEmpty()) {
            best.add(e);
        } else if (e.getCursor() > best.get(0).getCursor()) {
            best.set(0, e);
        }
    }

    private static CommandSyntaxException error(String message, StringReader reader) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
    }
}
