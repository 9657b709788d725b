/*
 * Checks the parsing rules of Commons.getFCMessageType and FCMessage directly, with no server
 * involved.
 */
package com.dortetix.data_door.message;

import com.dortetix.data_door.utils.Commons;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.*;

public class FCMessageTest {
    @Test
    public void typeIsTheTrimmedTextBeforeTheFirstBar() {
        // Spaces around the type are trimmed, and a line without '|' is all type.
        assertEquals("MARKET", Commons.getFCMessageType(" MARKET |LastPrice=1|x"));
        assertEquals("QUERY_ALL_INSTRUMENTS", Commons.getFCMessageType("QUERY_ALL_INSTRUMENTS"));
        assertNull(Commons.getFCMessageType(null));
    }

    @Test
    public void fieldsSplitAtTheFirstEqualsAndSkipPartsWithoutOne() {
        // 'Note' keeps 'a=b' and 'junk' is dropped, which leaves two parsed fields plus Uuid and
        // MessageType, hence a size of 4.
        HashMap<String, Object> map = FCOrderMessage.getInstance("ORDER| Note = a=b |junk|Price=1.5", "u-1").toHashMap();
        assertEquals("a=b", map.get("Note"));
        assertEquals("1.5", map.get("Price"));
        assertEquals("u-1", map.get(FCMessage.UUID));
        assertEquals("ORDER", map.get(FCMessage.MESSAGE_TYPE));
        assertEquals(4, map.size());
    }
}
