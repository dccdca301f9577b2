/*
 * Carries a scope level and a silent flag. Encode writes the level as one byte followed by the
 * flag, and decode reads them back in the same order. handle passes both to
 * ServerHandler.onClientState for the sending player, queued onto the game thread.
 */
package com.obtavex;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: the client's new scope level. */
public final class ScopeStatePacket {

    public final int level;
    /** Silent flag, passed on to the server-side state handler. */
    public final boolean silent;

    public ScopeStatePacket(int level, boolean silent) {
        this.level = level;
        this.silent = silent;
    }

    public static void encode(ScopeStatePacket m, FriendlyByteBuf buf) {
        // Only the low 8 bits are written, and readByte returns them signed, so a level of 200
        // would arrive as -56.
        buf.writeByte(m.level);
        buf.writeBoolean(m.silent);
    }

    public static ScopeStatePacket decode(FriendlyByteBuf buf) {
        return new ScopeStatePacket(buf.readByte(), buf.readBoolean());
    }

    public static void handle(ScopeStatePacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            // When the context has no sending player, the state is dropped.
            if (player != null) {
                ServerHandler.onClientState(player, m.level, m.silent);
            }
        });
        c.setPacketHandled(true);
    }
}
