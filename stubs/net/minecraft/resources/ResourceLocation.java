// Stand-in for Minecraft (not served here): a "namespace:path" id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {

    /** "ns:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String id) {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
