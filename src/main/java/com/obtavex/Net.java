/*
 * Creates the mod's one network channel and registers its two packet types on it, each allowed in
 * one direction only. register() must run on both sides so that ids and codecs line up.
 */
package com.obtavex;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's channel: ScopeStatePacket client -> server, GunListPacket server -> client. */
public final class Net {

    private static final String PROTOCOL = "1";

    /**
     * Both the client and server checks compare the peer's version string with PROTOCOL, so a peer
     * reporting any other string is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ObtaVexMod.MODID, "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    private Net() {
    }

    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(id++, ScopeStatePacket.class, ScopeStatePacket::encode, ScopeStatePacket::decode,
                ScopeStatePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, GunListPacket.class, GunListPacket::encode, GunListPacket::decode,
                GunListPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
