// Stand-in for FML's mod loading (Forge is not served here): constructs the @Mod class, registers the
// @Mod.EventBusSubscriber classes found beside it, posts client setup and (re)loads config files.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {
    /** Where config files are read from. */
    public static Path configDir = Path.of("config");

    static final List<ModConfig> CONFIGS = new ArrayList<>();

    private ModLoader() {
    }

    public static Object load(Class<?> modClass, Dist dist) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        Object mod = modClass.getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classesBeside(modClass)) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && s.modid().equals(modId) && Arrays.asList(s.value()).contains(dist)) {
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
        }
        return mod;
    }

    /**
     * The classes under the mod class's package in its classes folder or jar (the stand-in host is
     * compiled into the same folder, so the scan keeps to the mod's packages).
     */
    private static List<Class<?>> classesBeside(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> out = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root)) {
            Path base = jar == null ? root : jar.getPath("/");
            try (Stream<Path> files = Files.walk(base.resolve(modClass.getPackageName().replace('.', '/')))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    String name = base.relativize(p).toString().replace('\\', '/');
                    if (name.endsWith(".class")) {
                        out.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                                modClass.getClassLoader()));
                    }
                }
            }
        }
        return out;
    }

    static void loadConfig(ModConfig config) {
        config.getSpec().acceptConfig(new TomlParser().parse(configDir.resolve(config.getFileName()),
                FileNotFoundAction.READ_NOTHING));
    }

    /** Reads a registered config file again and posts ModConfigEvent.Reloading, as when it is saved. */
    public static void reloadConfig(String fileName) {
        for (ModConfig config : CONFIGS) {
            if (config.getFileName().equals(fileName)) {
                loadConfig(config);
                FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(config));
            }
        }
    }
}
