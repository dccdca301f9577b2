// Stand-in for Forge's registries (Forge is not served here): entries by name.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public void register(ResourceLocation key, T value) {
        entries.put(key, value);
    }

    public T getValue(ResourceLocation key) {
        return entries.get(key);
    }
}
