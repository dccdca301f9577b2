/*
 * Carries the gun list strings between sides. On handling, ScopeConfig.setSynced parses them on
 * the game thread's work queue, and from then on ScopeConfig.entries returns that parsed list
 * instead of reading the local config.
 */
package com.obtavex;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the authoritative gun list. Client applies it read-only. */
public final class GunListPacket {

    public final List<String> entries;

    public GunListPacket(List<String> entries) {
        this.entries = entries;
    }

    public static void encode(GunListPacket m, FriendlyByteBuf buf) {
        buf.m_236828_(m.entries, FriendlyByteBuf::m_130070_);
    }

    /**
     * Decode must read the list in exactly the form and order that encode writes it.
     */
    public static GunListPacket decode(FriendlyByteBuf buf) {
        return new GunListPacket(buf.m_236845_(FriendlyByteBuf::m_130277_));
    }

    public static void handle(GunListPacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> ScopeConfig.setSynced(m.entries));
        // The packet is marked handled at once; the parsing itself runs later from the queue.
        c.setPacketHandled(true);
    }
}
