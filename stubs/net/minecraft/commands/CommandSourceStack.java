// Stand-in for Minecraft (not served here): who runs a command; the answers sent back are recorded.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    public final List<Component> messages = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here; Minecraft also broadcasts the message to operators when it
        // is true.
        messages.add(message.get());
    }
}
