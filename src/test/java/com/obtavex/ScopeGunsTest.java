/*
 * Unit tests of ScopeGuns' list parser and matcher and of the two packets' buffer codecs; they
 * need no running game.
 */
package com.obtavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class ScopeGunsTest {

    private static ScopeGuns.Entry one(String raw) {
        List<ScopeGuns.Entry> list = ScopeGuns.parse(List.of(raw));
        return list.isEmpty() ? null : list.get(0);
    }

    @Test
    void parsesEveryMarker() {
        // The markers after the name are: @ zoom indices, # sound profile, ~ delay in seconds (1.5
        // gives 1500 ms), % refocus multiplier, and &bolt with a bolt time that uses a comma as
        // decimal point (1,25 gives 1250 ms). The raw text is trimmed and the name is matched in
        // lower case.
        ScopeGuns.Entry e = one(" MCS2:CS_AWP@0,2#scar~1.5%4&bolt1,25 ");
        assertEquals("MCS2:CS_AWP@0,2#scar~1.5%4&bolt1,25", e.raw);
        assertTrue(e.matches("mcs2:cs_awp"));
        assertEquals("0,2", e.describeZoom());
        assertEquals(2, e.zoomIndex(2));
        assertEquals("scar", e.profile);
        assertEquals(1500, e.delayMs);
        assertEquals(4.0, e.refocusMul);
        assertTrue(e.bolt);
        assertEquals(1250, e.boltMs);

        // Without markers the zoom indices are 0,1. Level 1 maps to index 0, a level past the list
        // maps to the last index, and the profile is the name itself.
        ScopeGuns.Entry plain = one("awp");
        assertEquals("0,1", plain.describeZoom());
        assertEquals(0, plain.zoomIndex(1));
        assertEquals(1, plain.zoomIndex(3));
        assertEquals("awp", plain.profile);
        assertEquals(0, plain.delayMs);
        assertEquals(1.0, plain.refocusMul);
        assertFalse(plain.bolt);
    }

    @Test
    void matchesPathWithoutNamespaceAndFullIdWithIt() {
        // A pattern with no colon is matched against the id's path alone, and one with a colon
        // against the whole id. ? stands for one character, * for any run, and . only for itself,
        // so tacz:axb falls through to *.
        List<ScopeGuns.Entry> list = ScopeGuns.parse(List.of("ai_?wp", "tacz:*m4*", "a.b", "*"));
        assertSame(list.get(0), ScopeGuns.find(list, "othermod:ai_awp"));
        assertSame(list.get(1), ScopeGuns.find(list, "tacz:hk_m4a1"));
        assertSame(list.get(3), ScopeGuns.find(list, "othermod:hk_m4a1"));
        assertSame(list.get(3), ScopeGuns.find(list, "tacz:axb"));
        assertSame(list.get(2), ScopeGuns.find(list, "tacz:a.b"));
        assertNull(ScopeGuns.find(list, null));
        assertNull(ScopeGuns.find(ScopeGuns.parse(List.of("tacz:*")), "other:awp"));
        // the first match wins
        assertEquals("*", ScopeGuns.find(ScopeGuns.parse(List.of("*", "awp#scar")), "tacz:awp").raw);
    }

    @Test
    void skipsCommentsBlanksAndDefaultsMalformedParts() {
        // Comment lines, blanks, nulls and entries with an empty name are all dropped.
        assertTrue(ScopeGuns.parse(Arrays.asList("# awp", "  ", null, "@0,1")).isEmpty());
        assertTrue(ScopeGuns.parse(null).isEmpty());
        // Numbers that fail to parse fall back to their defaults while the rest of the entry still
        // counts. &boltq still sets bolt with 0 ms, and an empty # keeps the name as the profile.
        ScopeGuns.Entry bad = one("awp@x,1~abc%zz&boltq#");
        assertTrue(bad.matches("tacz:awp"));
        assertEquals("0,1", bad.describeZoom());
        assertEquals(0, bad.delayMs);
        assertEquals(1.0, bad.refocusMul);
        assertTrue(bad.bolt);
        assertEquals(0, bad.boltMs);
        assertEquals("awp", bad.profile);
        // A negative delay clamps to 0, and a refocus multiplier below 0.05 is raised to 0.05.
        ScopeGuns.Entry clamped = one("awp@-3,2,5~-1%0.001");
        assertEquals("0,2", clamped.describeZoom());
        assertEquals(0, clamped.delayMs);
        assertEquals(0.05, clamped.refocusMul);
    }

    @Test
    void packetsSurviveTheBuffer() {
        // Both packets share one buffer and are read back in write order, covering a negative
        // level and a non-ASCII character.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ScopeStatePacket.encode(new ScopeStatePacket(-1, true), buf);
        GunListPacket.encode(new GunListPacket(List.of("*awp*", "tacz:glöck")), buf);
        ScopeStatePacket state = ScopeStatePacket.decode(buf);
        assertEquals(-1, state.level);
        assertTrue(state.silent);
        assertEquals(List.of("*awp*", "tacz:glöck"), GunListPacket.decode(buf).entries);
    }
}
