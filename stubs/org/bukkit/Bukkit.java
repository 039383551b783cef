// Stand-in for the server's API.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
    static final Map<UUID, Player> players = new LinkedHashMap<>();

    public static Player getPlayer(String name) {
        // Only exact, case-insensitive names match here. Bukkit also matches a name prefix.
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Player getPlayer(UUID id) {
        return players.get(id);
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
