// The stand-in dedicated server: loads the mod as Fabric or NeoForge would, initialises Cobblemon, loads data, then runs console lines.
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4516;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Unlike a vanilla dedicated server, the console loop matches its own verbs first, such as join,
 * as, use and tick, and passes only unmatched lines to the command dispatcher; an exception thrown
 * while running a line is printed as an error, and reading continues.
 */
public final class Server {
    public final MinecraftServer server = new MinecraftServer();
    private final Host host;

    private Server(Host host) { this.host = host; }

    /** Usage: fabric|neoforge [client] [GAME_DIR] */
    public static void main(String[] args) throws Exception {
        List<String> rest = new java.util.ArrayList<>(Arrays.asList(args).subList(1, args.length));
        boolean client = rest.remove("client");
        Server server = start(args[0], client, Path.of(rest.isEmpty() ? "run" : rest.getFirst()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && server.run(line); line = in.readLine()) { }
        System.exit(0);
    }

    public static Server start(String loader, boolean client, Path gameDir) throws Exception {
        Server result = new Server(loader.equals("fabric") ? new FabricHost() : new NeoForgeHost());
        MinecraftServer server = result.server;
        class_1802.field_20391.method_7882(); // vanilla items are registered before any mod
        result.host.load(server, gameDir.toAbsolutePath(), client);
        Cobblemon.INSTANCE.initialize();
        server.joinListeners.add(Cobblemon.INSTANCE::sendServerSettingsPacketToPlayer);
        result.host.serverStarting(server);
        server.loadData();
        server.console("Done: stand-in " + loader + " server started");
        return result;
    }

    /** Runs one console line; false after stop. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "", "#" -> { }
                case "stop" -> { server.console("Stopping the server"); return false; }
                case "join" -> server.join(w[1]);
                case "op" -> { server.player(w[1]).permissionLevel = 4; server.console("Made " + w[1] + " a server operator"); }
                case "as" -> command(line.trim().split("\\s+", 3)[2], sourceOf(server.player(w[1])));
                // Vanilla gamemode switches among four modes, but here only a creative flag is
                // set, so survival, adventure and spectator all just clear it.
                case "gamemode" -> { server.player(w[2]).creative = w[1].equals("creative"); server.console("Set " + w[2] + "'s game mode to " + w[1]); }
                case "givepokemonother" -> givePokemon(server.player(w[1]), line.trim().split("\\s+", 3)[2]);
                case "give" -> give(server.player(w[1]), w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1);
                case "inventory" -> inventory(server.player(w[1]));
                case "use" -> use(server.player(w[1]), Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0);
                case "shoulder" -> { var e = sendOut(server.player(w[1]), w[2]); server.console(e.getPokemon().getSpecies().getName()
                        + (e.tryMountingShoulder(server.player(w[1])) ? " mounted " + w[1] + "'s shoulder" : ": shoulder mount cancelled")); }
                case "ride" -> { var e = sendOut(server.player(w[1]), w[2]); server.console(e.getPokemon().getSpecies().getName()
                        + (e.ride(server.player(w[1])) ? " is ridden by " + w[1] : ": riding cancelled")); }
                case "recipes" -> { server.method_3772().ids().forEach(id -> server.console("recipe " + id));
                        server.method_3851().ids().forEach(id -> server.console("advancement " + id)); }
                case "tabs" -> tabs();
                case "tick" -> { int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; for (int i = 0; i < n; i++) server.tick();
                        server.console("Ticked " + n + " times, now at tick " + server.method_3780()); }
                case "test" -> runGameTests();
                default -> command(line.trim(), server.consoleSource());
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            server.console("error: " + e);
        }
        return true;
    }

    private class_2168 sourceOf(class_3222 player) { return new class_2168(server, player, player.permissionLevel); }

    private void command(String line, class_2168 source) {
        try {
            server.getCommandDispatcher().execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(net.minecraft.class_2561.method_43470(e.getMessage()));
        }
    }

    private void givePokemon(class_3222 player, String properties) {
        Pokemon pokemon = PokemonProperties.Companion.parse(properties).create();
        int slot = PlayerExtensionsKt.party(player).add(pokemon);
        server.console(slot < 0 ? player + "'s party is full" : "Gave " + player + " " + pokemon.getSpecies().getName()
                + (pokemon.isAlpha() ? " (alpha)" : "") + " in party slot " + (slot + 1) + ", scale " + pokemon.getScaleModifier());
    }

    /**
     * Unlike vanilla /give, the whole count goes into the first empty slot as one stack, without
     * filling matching stacks or splitting at the item's stack limit, and nothing is dropped when
     * the inventory is full.
     */
    private void give(class_3222 player, String id, int count) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        class_1263 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_7960()) {
                inventory.method_5447(slot, new class_1799(item, count));
                server.console("Gave " + count + " " + id + " to " + player + " in slot " + slot);
                return;
            }
        }
        server.console(player + "'s inventory is full");
    }

    private void inventory(class_3222 player) {
        list(player + " inventory", player.method_31548());
        list(player + " ender chest", player.method_7274());
    }

    private void list(String name, class_1263 inventory) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) server.console(name + " [" + slot + "] " + stack);
        }
    }

    private PokemonEntity sendOut(class_3222 player, String partySlot) {
        Pokemon pokemon = PlayerExtensionsKt.party(player).get(Integer.parseInt(partySlot) - 1);
        if (pokemon == null) throw new IllegalArgumentException("Party slot " + partySlot + " is empty");
        return pokemon.sendOut(player);
    }

    private void use(class_3222 player, int partySlot, int inventorySlot) {
        PokemonEntity entity = sendOut(player, String.valueOf(partySlot));
        class_1799 stack = player.method_31548().method_5438(inventorySlot);
        String held = stack.toString();
        boolean used = entity.interact(player, stack);
        server.console(player + " used " + held + " on " + entity.getPokemon().getSpecies().getName() + ": "
                + (used ? "scale now " + entity.getPokemon().getScaleModifier() : "nothing happened"));
    }

    private void tabs() {
        for (class_1761 tab : class_7923.field_44687) {
            server.console("tab " + class_7923.field_44687.method_10221(tab) + " \"" + tab.method_7737().getString() + "\" icon "
                    + tab.method_7747() + ": " + tab.method_47313());
        }
    }

    private void runGameTests() throws ReflectiveOperationException {
        int passed = 0;
        int failed = 0;
        for (Host.GameTest test : host.gameTests()) {
            class_4516 context = new class_4516(server.world());
            String result;
            try {
                test.method().invoke(test.instance(), context);
                result = context.isComplete() ? "passed" : "failed: did not complete within " + test.tickLimit() + " ticks";
            } catch (InvocationTargetException e) {
                result = "failed: " + e.getCause().getMessage();
            }
            if (result.equals("passed")) passed++;
            else failed++;
            server.console("game test " + test.name() + " (template " + test.template() + ") " + result);
        }
        server.console(failed == 0 ? "All " + passed + " required tests passed :)" : failed + " required tests failed, " + passed + " passed");
    }
}
