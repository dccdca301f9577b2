// Stand-in for Forge's SimpleChannel (Forge is not served here). One client and the integrated server
// share the JVM: a message is encoded into a FriendlyByteBuf, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {

    private record Message<M>(NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        messages.put(type, new Message<>(direction.orElse(null), encoder, decoder, handler));
    }

    /** From the client to the server player with the local player's UUID. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (server == null || local == null) {
            return;
        }
        for (ServerPlayer player : server.players) {
            if (player.m_20148_().equals(local.m_20148_())) {
                deliver(message, NetworkDirection.PLAY_TO_SERVER, player);
            }
        }
    }

    /** From the server to the local client, when the local player is one of the target's players. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && target.players().stream().anyMatch(p -> p.m_20148_().equals(local.m_20148_()))) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null || (m.direction() != null && m.direction() != direction)) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder().accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        m.handler().accept(m.decoder().apply(buf), () -> context);
    }
}
