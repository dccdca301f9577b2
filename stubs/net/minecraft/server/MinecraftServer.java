// Stand-in for Minecraft's integrated server (not served here): one level, its players and commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();
    public final List<ServerPlayer> players = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    /** The server shares the caller's thread here, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }
}
