// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, with what permission level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int required) { return level >= required; }
    public class_3222 method_44023() { return player; }
    public MinecraftServer method_9211() { return server; }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        send(text);
        // The sendCommandFeedback and logAdminCommands game rules, which Minecraft checks before
        // relaying to operators, are ignored here.
        if (broadcastToOps) {
            for (class_3222 op : server.method_3760().method_14571()) {
                if (op != player && op.permissionLevel >= 2) {
                    op.method_43496(class_2561.method_43470("[" + (player == null ? "Server" : player.getName()) + ": " + text.getString() + "]"));
                }
            }
        }
    }

    /**
     * The error goes out with a plain "error: " prefix, where Minecraft sends the message styled
     * red.
     */
    public void method_9213(class_2561 error) { send(class_2561.method_43470("error: " + error.getString())); }

    private void send(class_2561 text) {
        if (player != null) player.method_43496(text);
        else server.console(text.getString());
    }
}
