// Stand-in for the server's API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Unlike Bukkit's Player, which is also an entity with many more methods, this stub extends only
 * CommandSender.
 */
public interface Player extends CommandSender {
    UUID getUniqueId();
    String getName();
    Location getLocation();
    void playSound(Location location, Sound sound, float volume, float pitch);

    default World getWorld() {
        return getLocation().getWorld();
    }
}
