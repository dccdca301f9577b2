/*
 * Resets the game before each test: a fresh temporary config folder, default configs held in
 * memory, a new join holding tacz:ai_awp, mouse sensitivity 0.5 and empty sound records. It also
 * gives the tests helpers that act on both sides at once or read results back.
 */
package com.obtavex;

import com.electronwill.nightconfig.core.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeEach;

/**
 * Each test starts from the loaded mod with default configs and a newly joined player holding a
 * scoped AWP on the integrated server.
 */
abstract class Session {
    protected final Minecraft mc = Minecraft.m_91087_();
    protected LocalPlayer player;
    protected ItemStack awp;

    @BeforeEach
    void join() throws Exception {
        // A new folder each time keeps config files written by one test out of the next.
        ModLoader.configDir = Files.createTempDirectory("config");
        Main.start();
        ScopeConfig.SPEC.acceptConfig(Config.inMemory());
        ScopeClientConfig.SPEC.acceptConfig(Config.inMemory());
        player = Main.join(awp = Main.gun("tacz:ai_awp"));
        mc.f_91066_.m_231964_().m_231514_(0.5);
        // Cleared after joining, so heard() and othersHeard() list only the sounds of the test
        // body.
        mc.m_91106_().played.clear();
        Main.server.level.sounds.clear();
    }

    /** Joins again with this guns list on the server. */
    protected void rejoin(String... guns) {
        ScopeConfig.GUNS.set(List.of(guns));
        player = Main.join(awp);
    }

    /**
     * Both hands change together so that client and server checks see the same stack.
     */
    protected void hold(ItemStack stack) {
        player.mainHand = stack;
        Main.serverPlayer.mainHand = stack;
    }

    protected static int serverLevel() throws Exception {
        // (?s) lets .* run across the lines of the info text. If the line is missing, the whole
        // text stays and parseInt throws.
        return Integer.parseInt(Main.info().replaceAll("(?s).*Server scope level: (\\d+).*", "$1"));
    }

    protected List<String> heard() {
        return mc.m_91106_().played.stream().map(s -> s.sound().m_11660_().path()).toList();
    }

    protected static List<String> othersHeard() {
        return Main.server.level.sounds.stream().map(s -> s.sound().m_11660_().path()).toList();
    }

    /** What the mod logs while the action runs. */
    protected static String log(Runnable action) {
        // Restored in finally, so an action that throws still leaves System.err as it was.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }
}
