// Stand-in for Minecraft's FriendlyByteBuf (not served here): writes onto a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf writeByte(int value) {
        return source.writeByte(value);
    }

    public byte readByte() {
        return source.readByte();
    }

    public ByteBuf writeBoolean(boolean value) {
        return source.writeBoolean(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    /** writeCollection: the size, then each element. */
    public <T> void m_236828_(Collection<T> collection, BiConsumer<FriendlyByteBuf, T> writer) {
        // The size is a four-byte int here, where Minecraft writes a VarInt.
        source.writeInt(collection.size());
        for (T t : collection) {
            writer.accept(this, t);
        }
    }

    /** readList */
    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) {
        int size = source.readInt();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(reader.apply(this));
        }
        return list;
    }

    /** writeUtf: the UTF-8 length, then the bytes. */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // A four-byte length here, not Minecraft's VarInt, and no maximum length is checked.
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        return source.readCharSequence(source.readInt(), StandardCharsets.UTF_8).toString();
    }
}
