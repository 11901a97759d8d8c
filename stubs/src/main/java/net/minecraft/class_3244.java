// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection; what reaches the player's client is recorded and printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    private final String playerName;
    private boolean open = true;
    public final List<Object> received = new ArrayList<>();

    public class_3244(String playerName) { this.playerName = playerName; }

    public boolean method_48106() { return open; }

    public void close() { open = false; }

    public void deliver(Object payload, String description) {
        received.add(payload);
        System.out.println("[" + playerName + "] client received " + description);
    }
}
