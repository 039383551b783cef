/*
 * Lets a player ask another online player for their coordinates through one command. Naming a
 * player records a pending request, and the named player answers with accept or deny. Pending
 * requests live in a cache keyed by the asked player's UUID, holding the asker's UUID; the cache
 * is written when a request is made and read, then invalidated, when it is answered. Entries
 * expire sixty seconds after being written. Tab completion offers online player names, plus accept
 * and deny while a request is pending. The cache is created in onEnable, so it must run before any
 * command or completion.
 */
package me.deac.requestLocation;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StringUtil;
import org.joml.RoundingMode;
import org.joml.Vector3i;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.format.NamedTextColor.GOLD;
import static net.kyori.adventure.text.format.NamedTextColor.GREEN;
import static net.kyori.adventure.text.format.NamedTextColor.RED;

public final class RequestLocation extends JavaPlugin implements CommandExecutor, TabCompleter {

    // Maps the requested player's UUID to the requester's UUID
    private Cache<UUID, UUID> requestCache;

    @Override
    public void onEnable() {
        // Expiry counts from the last put, so a new request to the same target restarts the
        // sixty-second window.
        this.requestCache = CacheBuilder.newBuilder().expireAfterWrite(60, TimeUnit.SECONDS).build();
    }

    /**
     * target is null when the name matched no online player; the sender then gets an error and a
     * sound, and nothing is stored.
     */
    private void MakeRequest(Player sender, @Nullable Player target) {
        if (target == null) {
            sender.sendMessage(text(" > Player with that name does not exist!").color(RED));
            sender.playSound(sender.getLocation(), Sound.ENTITY_VILLAGER_NO, 1, 1);
            return;
        }

        // Keyed by the target, so a player holds at most one pending request and a second
        // requester replaces the first.
        requestCache.put(
                target.getUniqueId(),
                sender.getUniqueId()
        );

        // The buttons run this same command with the literal argument accept or deny, which
        // onCommand routes to AcceptDenyRequest.
        target.sendMessage(
                text(" > " + sender.getName() + " has requested your location\n   ")
                        .append(
                                text("[ACCEPT]").color(GREEN)
                                .clickEvent(ClickEvent.runCommand("/requestlocation accept"))
                        )
                        .hoverEvent(HoverEvent.showText(text("Run Command")))
                        .append(text("   "))
                        .append(
                                text(" [DENY] ").color(RED)
                                        .clickEvent(ClickEvent.runCommand("/requestlocation deny"))
                        )
                        .hoverEvent(HoverEvent.showText(text("Run Command")))

        );
    }

    /**
     * accept true sends the player's block position to the requester, false tells the requester it
     * was denied; with no cache entry, because it expired or never existed, the player is told the
     * request timed out.
     */
    private void AcceptDenyRequest(Player player, boolean accept) {
        UUID targetID = player.getUniqueId();
        UUID requesterID = requestCache.getIfPresent(targetID);

        if (requesterID != null) {
            Player requester = Bukkit.getPlayer(requesterID);

            // If the requester is offline, nothing is sent and the entry stays until it expires.
            if (requester != null) {
                // If the player has accepted the request
                if (accept) {
                    requestCache.invalidate(targetID);
                    Location location = player.getLocation();

                    // -1 marks different worlds, where no distance is computed; otherwise the
                    // distance is truncated, so 12.9 blocks becomes 12.
                    int distance = (int) ((location.getWorld() == requester.getWorld()) ? location.distance(requester.getLocation()) : -1);
                    // Rounded down to the block coordinate, so x = -3.7 is in block -4.
                    Vector3i pos = new Vector3i(location.x(), location.y(), location.z(), RoundingMode.FLOOR);


                    // Clicking copies the position as three numbers, such as "-4 64 10"; across
                    // worlds the player's world name replaces the distance.
                    requester.sendMessage(
                            text(" > %s is at coordinates %sx %sy %sz, %s".formatted(player.getName(), pos.x, pos.y, pos.z, ((distance == -1) ? "in dimension " + player.getWorld().getName() : distance + " blocks away from you")))
                                    .color(GOLD)
                                    .clickEvent(ClickEvent.copyToClipboard("%s %s %s".formatted(pos.x, pos.y, pos.z)))
                                    .hoverEvent(HoverEvent.showText(text("Copy")))
                    );
                    requester.playSound(
                            requester.getLocation(),
                            Sound.ENTITY_EXPERIENCE_ORB_PICKUP,
                            1, 1
                    );
                } else {

                    requestCache.invalidate(targetID);

                    requester.sendMessage(
                            text(" > " + player.getName() + " has denied your request!").color(RED)
                    );

                }
            }
        } else {
            player.sendMessage(text(" > Request timed out!").color(RED));
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1, 1);
        }
    }

    @Override
    public boolean onCommand(@Nonnull CommandSender sender, @Nonnull Command command, @Nonnull String alias, String[] args) {
        // With no arguments the command does nothing and returns true, so no usage message is
        // shown.
        if (args.length == 0) return true;

        if (sender instanceof Player player) {

            switch (args[0]) {
                case "accept" -> AcceptDenyRequest(player, true);
                case "deny" -> AcceptDenyRequest(player, false);
                // Any other first argument is looked up as an online player's name, and a miss
                // reaches MakeRequest as null.
                default -> MakeRequest(player, Bukkit.getPlayer(args[0]));
            }

        } else {
            sender.sendMessage("Command can only be executed by a player!");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(@Nonnull CommandSender sender, @Nonnull Command command, @Nonnull String alias, String[] args) {
        // Only the first argument is completed.
        if (args.length > 1) return null;

        List<String> options = new ArrayList<>(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());

        if (sender instanceof Player player) {
            if (requestCache.getIfPresent(player.getUniqueId()) != null) {
                // Adding deny first and then accept to the front puts accept, then deny, ahead of
                // the player names.
                options.addFirst("deny");
                options.addFirst("accept");
            }
        }

        // Keeps only the options that begin with what has been typed so far, ignoring case; typing
        // "ac" leaves accept.
        return StringUtil.copyPartialMatches(
                args[0],
                options,
                new ArrayList<>()
        );
    }
}
