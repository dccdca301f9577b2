package com.obtavex;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * SERVER side: validates the client's claimed scope level (a listed scope gun must be in hand,
 * at most 2 levels), owns the per-player state and zoom switching, plays the transition sounds
 * for other players, broadcasts the gun list and answers /obtavex info. The server marks the
 * player's aiming through TACZ and switches the scope attachment's ZoomNumber.
 */
@Mod.EventBusSubscriber(modid = ObtaVexMod.MODID)
public final class ServerHandler {
    private ServerHandler() {}

    /**
     * Per-player scope state. level stays 0..2, and gunId is non-null only while level > 0.
     * profile outlives scoping out so the leaving sound matches the last scoped gun. lastSoundTick
     * starts at -100 so the first sound is never throttled.
     */
    private static final class State {
        int level;
        String gunId;        // gun at the time the state was set
        String profile = ScopeSounds.DEFAULT_PROFILE;
        int lastSoundTick = -100;
    }

    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    // ---------------- client claim (server tick thread) ----------------

    public static void onClientState(ServerPlayer player, int newLevel, boolean silent) {
        // Claims outside 0..2 are dropped without a reply.
        if (newLevel < 0 || newLevel > 2) return;
        // The state entry is created even when the claim is rejected below.
        State st = STATES.computeIfAbsent(player.m_20148_(), k -> new State());
        // only a listed scope gun in hand may scope in
        ItemStack main = player.m_21205_();
        String id = Tacz.gunId(main);
        ScopeGuns.Entry entry = ScopeGuns.find(ScopeConfig.entries(), id);
        // Only scoping in needs a listed gun. Level 0 is accepted with anything in hand, so the
        // client can always leave.
        if (newLevel > 0 && entry == null) return;
        if (newLevel == st.level) return;   // repeated level, nothing to do

        int old = st.level;
        st.level = newLevel;
        // Remembered so the tick check can drop the level once a different gun is held.
        st.gunId = newLevel > 0 ? id : null;
        // Not reset on scope-out, so play() below still uses the profile of the gun that was
        // scoped.
        if (entry != null && newLevel > 0) st.profile = entry.profile;
        Tacz.serverAim(player, newLevel > 0);
        // scoping out resets the attachment to the first level's zoom index
        if (entry != null) Tacz.setZoomIndex(main, entry.zoomIndex(newLevel > 0 ? newLevel : 1));

        // Sounds are at least 2 ticks apart, while the level still changes. A sound at tick 100
        // silences a change at 101; tick 102 plays again.
        boolean audible = !silent && player.f_19797_ - st.lastSoundTick >= 2;
        if (audible) {
            play(player, st.profile, old, newLevel);
            st.lastSoundTick = player.f_19797_;
        }
        if (ScopeConfig.DEBUG.get()) {
            ObtaVexMod.LOGGER.info("[obtavex] {} {} -> {} gun={} silent={} sound={}",
                    player.m_36316_().getName(), old, newLevel, id, silent, audible);
        }
    }

    private static void play(ServerPlayer player, String profile, int old, int now) {
        float volume = ScopeConfig.OTHER_VOLUME.get().floatValue();
        // A volume of 0 or below turns off the sounds for others.
        if (volume <= 0) return;
        float pitch = ScopeConfig.OTHER_PITCH.get().floatValue();
        SoundEvent sound = ScopeSounds.forTransition(profile, old, now);
        // The player is passed as source, so this sound is meant for others.
        player.m_284548_().m_6263_(player, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }

    // ---------------- state cleanup ----------------

    /** the gun re-check: if the scoped gun is no longer in hand -> back to 0 (+ "leaving" sound) */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick for server players only; the START phase is skipped.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        State st = STATES.get(player.m_20148_());
        if (st == null || st.level == 0) return;
        String id = Tacz.gunId(player.m_21205_());
        // Death, an empty hand, a non-gun or a different gun drop the level to 0.
        if (!player.m_6084_() || id == null || !id.equals(st.gunId)) {
            int old = st.level;
            st.level = 0;
            st.gunId = null;
            // Dead players get no leaving sound. This sound ignores and does not update the 2-tick
            // throttle.
            if (player.m_6084_() && ScopeConfig.SOUND_ON_SWITCH.get()) {
                play(player, st.profile, old, 0);
            }
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Each joining player gets the list so its client checks the same guns as the server.
            Net.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new GunListPacket(ScopeConfig.raw()));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The next claim starts from level 0 with the "awp" profile.
        STATES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Respawning forgets the level so a new life starts unscoped.
        STATES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // A dimension change also forgets the level, after a silent scope-out that turns off
        // the server aim and resets the zoom index.
        if (event.getEntity() instanceof ServerPlayer player) onClientState(player, 0, true);
        STATES.remove(event.getEntity().m_20148_());
    }

    /** sends the current gun list to every player, on the server thread */
    public static void broadcastGunList() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // The send is queued onto the server thread, so callers may use any thread. No server
        // means nothing is sent.
        server.execute(() -> Net.CHANNEL.send(PacketDistributor.ALL.noArg(),
                new GunListPacket(ScopeConfig.raw())));
    }

    // ---------------- commands ----------------

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("obtavex")
                .then(Commands.m_82127_("info").executes(ctx -> info(ctx.getSource()))));
    }

    private static int info(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack main = player.m_21205_();
        String id = Tacz.gunId(main);
        ScopeGuns.Entry entry = ScopeGuns.find(ScopeConfig.entries(), id);
        State st = STATES.get(player.m_20148_());
        List<String> raw = ScopeConfig.raw();
        StringBuilder sb = new StringBuilder("[cs2scope]\n");
        sb.append("Gun in hand: ").append(id == null ? "- (not a TACZ gun)" : id).append('\n');
        if (id != null) {
            sb.append("Scope gun: ").append(entry == null ? "NO (not in list)"
                    : "YES, entry '" + entry.raw + "', zoom indices " + entry.describeZoom()).append('\n');
            int zoom = Tacz.getZoomIndex(main);
            // -1 means the gun has no scope attachment.
            sb.append("Scope attachment ZoomNumber in NBT: ").append(zoom < 0 ? "- (no scope attachment)" : zoom).append('\n');
        }
        // A player with no state counts as level 0.
        sb.append("Server scope level: ").append(st == null ? 0 : st.level).append('\n');
        sb.append("List: ").append(raw);
        String text = sb.toString();
        source.m_288197_(() -> Component.m_237113_(text), false);
        return 1;
    }
}
