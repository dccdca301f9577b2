// Stand-in for Forge's DeferredRegister (Forge is not served here): entries are created and put in the
// registry when register(bus) is called.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Collects named suppliers; register(bus) ignores the bus and fills every entry at once, unlike
 * Forge, which fills them when its registry event fires.
 */
public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name), supplier);
        entries.add(obj);
        return obj;
    }

    public void register(IEventBus bus) {
        entries.forEach(this::fill);
    }

    private <I extends T> void fill(RegistryObject<I> obj) {
        obj.value = obj.supplier.get();
        registry.register(obj.id, obj.value);
    }
}
