// Stand-in for the server's API: a plug-in runs and completes its own commands.
package org.bukkit.plugin.java;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;

public abstract class JavaPlugin implements CommandExecutor, TabCompleter {
    public void onEnable() {}
}
