// Stand-in for Minecraft's ServerPlayerEntity (class_3222): name, uuid, inventory, ender chest, game mode, messages.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    private final class_1277 inventory = new class_1277(41);
    private final class_1277 enderChest = new class_1277(27);
    public final class_3244 field_13987;
    public final List<String> messages = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();
    /**
     * Set directly here; Minecraft derives creative from the game mode and the permission level
     * from the operator list.
     */
    public boolean creative;
    public int permissionLevel;

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.field_13987 = new class_3244(name);
    }

    public String getName() { return name; }
    public MinecraftServer server() { return server; }
    public UUID method_5667() { return uuid; }
    public class_1263 method_31548() { return inventory; }
    public class_1263 method_7274() { return enderChest; }
    public boolean method_56992() { return creative; }

    /**
     * The message is recorded and printed rather than sent to a client as Minecraft does.
     */
    public void method_43496(class_2561 message) { receive("chat", message); }

    public void method_7353(class_2561 message, boolean actionBar) { receive(actionBar ? "action bar" : "chat", message); }

    public void playSound(class_3414 sound) {
        sounds.add(sound);
        System.out.println("[" + name + "] sound: " + sound.id());
    }

    private void receive(String channel, class_2561 message) {
        String text = message.getString();
        messages.add(text);
        System.out.println("[" + name + "] " + channel + ": " + text);
    }

    @Override
    public String toString() { return name; }
}
