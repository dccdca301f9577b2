// Stand-in for Minecraft's NBT (not served here): typed values by key; type ids 3 int, 8 string, 10 compound.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean m_128425_(String key, int type) {
        Object v = tags.get(key);
        return type == 3 ? v instanceof Integer : type == 8 ? v instanceof String : type == 10 && v instanceof CompoundTag;
    }

    public int m_128451_(String key) {
        return tags.get(key) instanceof Integer i ? i : 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    /** The compound under key, or a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    public void m_128359_(String key, String value) {
        tags.put(key, value);
    }

    public void m_128365_(String key, CompoundTag value) {
        tags.put(key, value);
    }
}
