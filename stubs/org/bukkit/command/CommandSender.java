// Stand-in for the server's API.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    void sendMessage(Component message);

    default void sendMessage(String message) {
        // Legacy § colour codes stay literal text here.
        sendMessage(Component.text(message));
    }
}
