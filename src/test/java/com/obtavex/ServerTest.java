/*
 * Sends scope-state packets from the client over Net.CHANNEL and checks what the server does with
 * them: the level it keeps, TACZ's aim and zoom on the held gun, the sounds other players hear,
 * and when it forgets the level. It also covers the guns list the server pushes to the client and
 * the text of the info command.
 */
package com.obtavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obtavex.api.ScopeApi;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

class ServerTest extends Session {

    private static void send(int level, boolean silent) {
        Net.CHANNEL.sendToServer(new ScopeStatePacket(level, silent));
    }

    private static void send(int level) {
        send(level, false);
    }

    @Test
    void apiMatchesAnyCaseAndSpaces() {
        // Ids are trimmed and compared case-insensitively, and null is not a scope gun.
        assertTrue(ScopeApi.isScopeGun("  TACZ:AI_AWP "));
        assertFalse(ScopeApi.isScopeGun("tacz:glock_17"));
        assertFalse(ScopeApi.isScopeGun(null));
    }

    @Test
    void claimSetsAimZoomAndSoundForOthers() throws Exception {
        ScopeConfig.DEBUG.set(true);
        // A jump straight from 0 to 2 still plays the in sound to everyone but the sender, at
        // OTHER_VOLUME and pitch 1. With DEBUG on it also logs the player, both levels and the gun
        // id.
        String log = log(() -> send(2));
        assertEquals(2, serverLevel());
        assertTrue(Main.serverPlayer.getDataHolder().isAiming);
        assertEquals(1f, Main.serverPlayer.getDataHolder().aimingProgress);
        assertEquals(1, Tacz.getZoomIndex(awp));
        ServerLevel.PlayedSound sound = Main.server.level.sounds.get(0);
        assertSame(Main.serverPlayer, sound.except());
        assertEquals("scope_in_awp", sound.sound().m_11660_().path());
        assertEquals(0.245f, sound.volume());
        assertEquals(1f, sound.pitch());
        assertTrue(log.contains("Dev 0 -> 2 gun=tacz:ai_awp"), log);
    }

    @Test
    void claimRules() throws Exception {
        // Levels outside 0 to 2, and claims made with a gun outside the list, are ignored and play
        // nothing.
        send(3);
        send(-1);
        assertEquals(0, serverLevel());
        hold(Main.gun("tacz:glock_17"));
        send(1);
        assertEquals(0, serverLevel());
        assertFalse(Main.serverPlayer.getDataHolder().isAiming);
        assertEquals(List.of(), othersHeard());

        hold(awp);
        // With no tick between two claims, only the first one's sound is heard.
        send(1);
        send(2);
        assertEquals(2, serverLevel());
        assertEquals(List.of("scope_in_awp"), othersHeard());
        Main.tick();
        Main.tick();
        // After two ticks, a silent claim and later a claim at a volume of 0 both change the level
        // without any sound.
        send(2);
        send(0, true);
        assertEquals(0, serverLevel());
        assertEquals(List.of("scope_in_awp"), othersHeard());
        ScopeConfig.OTHER_VOLUME.set(0.0);
        Main.tick();
        Main.tick();
        send(1);
        assertEquals(1, serverLevel());
        assertEquals(List.of("scope_in_awp"), othersHeard());
    }

    @Test
    void transitionSoundsFallBackToAwpAndZoomBothWays() {
        rejoin("*awp*#nosuch");
        // The unknown profile nosuch falls back to the awp sounds, and a change between 1 and 2
        // plays the zoom sound in either direction.
        for (int level : new int[] {1, 2, 1}) {
            send(level);
            Main.tick();
            Main.tick();
        }
        assertEquals(List.of("scope_in_awp", "scope_zoom_awp", "scope_zoom_awp"), othersHeard());
    }

    @Test
    void serverTickDropsTheLevelWhenTheGunLeavesTheHand() throws Exception {
        // One END-phase player tick is reused for every check. The server drops the level when the
        // main hand holds another gun or nothing, and plays the out sound to others only when
        // SOUND_ON_SWITCH is on.
        TickEvent.PlayerTickEvent tick = new TickEvent.PlayerTickEvent(TickEvent.Phase.END, Main.serverPlayer);
        for (ItemStack other : new ItemStack[] {Main.gun("tacz:ssg08"), ItemStack.f_41583_}) {
            for (boolean switchSound : new boolean[] {false, true}) {
                ScopeConfig.SOUND_ON_SWITCH.set(switchSound);
                Main.server.level.sounds.clear();
                Main.serverPlayer.mainHand = awp;
                Main.tick();
                Main.tick();
                send(1);
                Main.serverPlayer.mainHand = other;
                MinecraftForge.EVENT_BUS.post(tick);
                assertEquals(0, serverLevel());
                assertEquals(switchSound ? List.of("scope_in_awp", "scope_out_awp") : List.of("scope_in_awp"),
                        othersHeard());
            }
        }
        Main.serverPlayer.mainHand = awp;
        send(1);
        Main.serverPlayer.alive = false;
        MinecraftForge.EVENT_BUS.post(tick);
        assertEquals(0, serverLevel());
        Main.serverPlayer.alive = true;

        // Respawning, changing dimension and logging out each clear the kept level.
        for (PlayerEvent forget : List.of(new PlayerEvent.PlayerRespawnEvent(Main.serverPlayer),
                new PlayerEvent.PlayerChangedDimensionEvent(Main.serverPlayer),
                new PlayerEvent.PlayerLoggedOutEvent(Main.serverPlayer))) {
            send(1);
            assertEquals(1, serverLevel());
            MinecraftForge.EVENT_BUS.post(forget);
            assertEquals(0, serverLevel());
        }
        // After the server has forgotten a level 2, a silent claim of 0 still ends TACZ's aiming
        // and sets the zoom index back to 0.
        send(2);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(Main.serverPlayer));
        send(0, true);
        assertFalse(Main.serverPlayer.getDataHolder().isAiming);
        assertEquals(0, Tacz.getZoomIndex(awp));
    }

    @Test
    void serverListWinsOnTheClientUntilLogout() throws Exception {
        // The list received on joining wins over the client's own GUNS value.
        rejoin("*glock*");
        ScopeConfig.GUNS.set(List.of("*awp*"));
        assertTrue(ScopeApi.isScopeGun("tacz:glock_17"));
        assertFalse(ScopeApi.isScopeGun("tacz:ai_awp"));

        // Rewriting the common config file and reloading it replaces the list the client uses; a
        // reload of the client config does not.
        Files.writeString(ModLoader.configDir.resolve("obtavex-common-v5.toml"), "[scope]\nguns = [\"*m700*\"]\n");
        ModLoader.reloadConfig("obtavex-common-v5.toml");
        assertTrue(ScopeApi.isScopeGun("tacz:m700"));
        assertFalse(ScopeApi.isScopeGun("tacz:glock_17"));

        ScopeConfig.GUNS.set(List.of("*awp*"));
        ModLoader.reloadConfig("obtavex-client-v5.toml");
        assertTrue(ScopeApi.isScopeGun("tacz:m700"));

        // On logout the client returns to its own list and from then on reads GUNS as it changes.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(ScopeApi.isScopeGun("tacz:ai_awp"));
        assertFalse(ScopeApi.isScopeGun("tacz:m700"));
        ScopeConfig.GUNS.set(List.of("*m700*"));
        assertTrue(ScopeApi.isScopeGun("tacz:m700"));
    }

    @Test
    void infoReportsGunEntryZoomLevelAndList() throws Exception {
        // The info text names the held gun, its matching entry with that entry's zoom indices, the
        // scope attachment's ZoomNumber, the server level and the whole list.
        Main.press();
        assertTrue(Main.info().endsWith("Gun in hand: tacz:ai_awp\nScope gun: YES, entry '*awp*~1.12&bolt', zoom "
                + "indices 0,1\nScope attachment ZoomNumber in NBT: 0\nServer scope level: 1\nList: "
                + ScopeConfig.DEFAULT_GUNS), Main.info());
        hold(Main.gun("tacz:glock_17"));
        assertTrue(Main.info().contains("Scope gun: NO (not in list)"));
        ItemStack bare = Main.gun("tacz:ai_awp");
        bare.m_41783_().m_128365_("AttachmentSCOPE", new CompoundTag());
        hold(bare);
        assertTrue(Main.info().contains("ZoomNumber in NBT: - (no scope attachment)"));
        hold(ItemStack.f_41583_);
        assertTrue(Main.info().contains("Gun in hand: - (not a TACZ gun)\nServer scope level"));
        // Run from a source with no player, the command throws CommandSyntaxException.
        assertThrows(CommandSyntaxException.class,
                () -> Main.server.commands.execute("obtavex info", new CommandSourceStack(null)));
    }
}
