// Stand-in for the game's client entry point (Minecraft is not served here): plays the host's part in one
// single-player session of the mod (load, integrated server, one player, aim-key presses, ticks and
// frames) and prints what the mod did.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.obtavex.ObtaVexMod;
import com.obtavex.Tacz;
import com.obtavex.client.ClientHandler;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.client.input.AimKey;
import com.tacz.guns.client.resource.index.ClientAttachmentIndex;
import com.tacz.guns.item.GunItem;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Window WINDOW = new Window(854, 480);
    /** The scope every gun of the start carries: 4x and 8x. */
    private static final ResourceLocation SCOPE = new ResourceLocation("tacz", "scope_8x");
    public static MinecraftServer server;
    public static ServerPlayer serverPlayer;

    private Main() {
    }

    /** Arguments: the gun to hold (default tacz:ai_awp); any more replace the guns list for the run. */
    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            Config config = Config.inMemory();
            config.set("scope.guns", Arrays.asList(args).subList(1, args.length));
            Files.createDirectories(ModLoader.configDir);
            new TomlWriter().write(config, ModLoader.configDir.resolve("obtavex-common-v5.toml"), WritingMode.REPLACE);
        }
        start();
        ItemStack gun = gun(args.length > 0 ? args[0] : "tacz:ai_awp");
        join(gun);
        Minecraft mc = Minecraft.m_91087_();
        for (int i = 1; i <= 3; i++) {
            int heard = mc.m_91106_().played.size();
            int othersHeard = server.level.sounds.size();
            press();
            for (int t = 0; t < 3; t++) {
                tick();
            }
            double fov = frame();
            List<String> self = mc.m_91106_().played.subList(heard, mc.m_91106_().played.size()).stream()
                    .map(s -> s.sound().m_11660_().toString()).toList();
            List<String> others = server.level.sounds.subList(othersHeard, server.level.sounds.size()).stream()
                    .map(s -> s.sound().m_11660_().toString()).toList();
            System.out.printf(Locale.ROOT, "press %d: client level %d, server level %s, FOV %.2f, sensitivity %.4f,"
                    + " ZoomNumber %d, player heard %s, others heard %s, overlay quads %d%n", i, ClientHandler.level(),
                    info().replaceAll("(?s).*Server scope level: (\\d+).*", "$1"), fov,
                    mc.f_91066_.m_231964_().m_231551_(), Tacz.getZoomIndex(gun), self, others,
                    Tesselator.m_85913_().m_85915_().drawn.size() / 4);
        }
        System.out.println("/obtavex info:\n" + info());
    }

    /** Loads the mod as a client and starts the integrated server, once. */
    public static void start() throws Exception {
        if (server != null) {
            return;
        }
        TimelessAPI.ATTACHMENTS.put(SCOPE, new ClientAttachmentIndex(new float[] {4, 8}));
        ModLoader.load(ObtaVexMod.class, Dist.CLIENT);
        server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
    }

    /** A TACZ gun with this id and the scope attached. */
    public static ItemStack gun(String id) {
        ItemStack stack = new ItemStack(new GunItem());
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("AttachmentId", SCOPE.toString());
        CompoundTag scope = new CompoundTag();
        scope.m_128365_("tag", tag);
        stack.m_41784_().m_128359_("GunId", id);
        stack.m_41784_().m_128365_("AttachmentSCOPE", scope);
        return stack;
    }

    /** Logs out the player who is in, then joins a new one holding the stack on the server and the client. */
    public static LocalPlayer join(ItemStack held) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
            server.players.clear();
            mc.f_91074_ = null;
        }
        tick();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Dev");
        LocalPlayer player = new LocalPlayer(profile);
        serverPlayer = new ServerPlayer(server.level, profile);
        player.mainHand = held;
        serverPlayer.mainHand = held;
        server.players.add(serverPlayer);
        mc.f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        tick();
        return player;
    }

    /** One game tick: the client's start, the server players' ticks, the client's end. */
    public static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (ServerPlayer p : server.players) {
            p.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: render tick, camera angles, FOV, hand and GUI. @return the FOV */
    public static double frame() {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(mc.f_91074_.m_146908_(),
                mc.f_91074_.m_146909_(), 0));
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(mc.f_91066_.m_231837_().m_231551_(), true);
        MinecraftForge.EVENT_BUS.post(fov);
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
        Tesselator.m_85913_().m_85915_().drawn.clear();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(WINDOW, new GuiGraphics()));
        return fov.getFOV();
    }

    /** Presses and releases the aim key. @return whether the press was taken from the key */
    public static boolean press() {
        boolean taken = click(GLFW.GLFW_PRESS);
        click(GLFW.GLFW_RELEASE);
        return taken;
    }

    /** A right-button action; what no listener cancels reaches the aim key. @return whether it was cancelled */
    public static boolean click(int action) {
        boolean cancelled = MinecraftForge.EVENT_BUS.post(
                new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_RIGHT, action));
        if (!cancelled) {
            AimKey.AIM_KEY.m_7249_(action == GLFW.GLFW_PRESS);
        }
        return cancelled;
    }

    /** Runs /obtavex info as the joined player. @return its answer */
    public static String info() throws CommandSyntaxException {
        CommandSourceStack source = new CommandSourceStack(serverPlayer);
        server.commands.execute("obtavex info", source);
        return source.messages.get(0).getString();
    }
}
