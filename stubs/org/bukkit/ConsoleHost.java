// Stand-in for the server: loads the plug-in that plugin.yml names and runs typed lines (see README).
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleHost {
    private static PrintStream out;

    private static void show(String who, Component what) {
        out.println("[" + who + "] " + MiniMessage.miniMessage().serialize(what));
    }

    record OnlinePlayer(String getName, UUID getUniqueId, Location getLocation) implements Player {
        public void sendMessage(Component message) {
            show(getName, message);
        }

        public void playSound(Location location, Sound sound, float volume, float pitch) {
            // Prints only the sound name. The location, volume and pitch are ignored.
            show(getName, Component.text("sound " + sound));
        }
    }

    public static void main(String[] args) throws Exception {
        run(new Scanner(System.in), System.out);
    }

    public static void run(Scanner in, PrintStream out) throws Exception {
        ConsoleHost.out = out;
        Bukkit.players.clear();
        Map<String, Object> yml = new Yaml().load(ConsoleHost.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        CommandSender console = message -> show("console", message);
        Map<String, World> worlds = new HashMap<>();

        while (in.hasNextLine()) {
            String line = in.nextLine();
            boolean tab = line.startsWith("tab ");
            String[] w = line.split(" ", tab ? -1 : 0);
            if (w[0].equals("join")) {
                // As offline-mode servers do, the UUID comes from the name
                UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes());
                Location at = new Location(worlds.computeIfAbsent(w[2], World::new),
                        Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
                Bukkit.players.put(id, new OnlinePlayer(w[1], id, at));
            } else if (w[0].equals("leave")) {
                Bukkit.players.values().remove(Bukkit.getPlayer(w[1]));
            } else {
                int i = tab ? 1 : 0;
                CommandSender sender = w[i].startsWith("/") ? console : Bukkit.getPlayer(w[i++]);
                String label = w[i].substring(1);
                String[] args = Arrays.copyOfRange(w, i + 1, w.length);
                if (sender == null || !((Map<?, ?>) yml.get("commands")).containsKey(label)) {
                    out.println("Unknown player or command: " + line);
                } else if (tab) {
                    // A null completion list is printed as null, whereas a server would offer
                    // online player names instead.
                    out.println(plugin.onTabComplete(sender, new Command(), label, args));
                } else {
                    // The boolean result is dropped, so a false return never shows the command's
                    // usage text, unlike on a server.
                    plugin.onCommand(sender, new Command(), label, args);
                }
            }
        }
    }
}
