/*
 * Tests FCRequestListener end to end: each test sends one line over a socket, reads one reply
 * line, and polls an in-memory MongoDB through DataModel for the document holding the replied
 * uuid. Both servers start once per class, and the database is dropped before each test, so each
 * test sees only its own documents.
 */
package com.dortetix.data_door.orchestrator;

import com.dortetix.data_door.db.DataModel;
import com.dortetix.data_door.utils.Consts;
import com.mongodb.DB;
import com.mongodb.DBObject;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;

public class FCRequestListenerTest {
    private static DB db;

    @BeforeClass
    public static void startServers() throws Exception {
        // Bound first on the default MongoDB port, so that DataModel.getDB below finds a server.
        new MongoServer(new MemoryBackend()).bind("localhost", 27017);
        FCRequestListener listener = new FCRequestListener();
        Thread thread = new Thread(listener::run);
        // Daemon thread, so the listener's run loop does not keep the JVM alive after the tests
        // finish.
        thread.setDaemon(true);
        thread.start();
        db = DataModel.getDB(Consts.FC_DBNAME);
    }

    @Before
    public void clear() {
        db.dropDatabase();
    }

    private static String send(String line) throws Exception {
        try (Socket socket = new Socket("localhost", FCRequestListener.LISTENING_PORT)) {
            // Autoflush sends the line at once; readLine returns null if the socket closes without
            // a reply.
            new PrintWriter(socket.getOutputStream(), true).println(line);
            return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
        }
    }

    private static DBObject stored(String uuid, boolean instrument) throws Exception {
        // Polls up to 100 times with 50 ms pauses, about five seconds, since the document need not
        // exist yet when the reply arrives.
        for (int i = 0; i < 100; i++) {
            List<DBObject> docs = instrument ? DataModel.getInstrumentDocs(db) : DataModel.getMarketDocs(db);
            for (DBObject doc : docs) {
                if (uuid.equals(doc.get("Uuid"))) {
                    return doc;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not stored: " + uuid);
    }

    private static void assertStored(String line, String type, boolean instrument) throws Exception {
        String uuid = send(line);
        // The reply must look like a 36-character UUID string; the reply also serves as the
        // failure message.
        assertTrue(uuid, uuid.matches("[0-9a-f-]{36}"));
        DBObject doc = stored(uuid, instrument);
        assertEquals(type, doc.get("MessageType"));
        assertEquals("IF2612", doc.get("InstrumentName"));
        // Values are stored as strings, so the price is compared with "3950.0", not a number.
        assertEquals("3950.0", doc.get("Price"));
    }

    @Test
    public void instrumentIsStoredInInstruments() throws Exception {
        assertStored("INSTRUMENT|InstrumentName=IF2612|Price=3950.0", "INSTRUMENT", true);
    }

    @Test
    public void marketIsStoredInMarket() throws Exception {
        assertStored("MARKET|InstrumentName=IF2612|Price=3950.0", "MARKET", false);
    }

    @Test
    public void tradeIsStoredInMarket() throws Exception {
        assertStored("TRADE|InstrumentName=IF2612|Price=3950.0|Volume=2", "TRADE", false);
    }

    @Test
    public void orderIsStoredInMarket() throws Exception {
        assertStored("ORDER|InstrumentName=IF2612|Direction=Buy|Price=3950.0", "ORDER", false);
    }

    private static void storeInstruments() throws Exception {
        stored(send("INSTRUMENT|InstrumentName=IF2612"), true);
        // The padded name checks that values are trimmed, and the repeated IF2612 gives a
        // duplicate that the query must list once.
        stored(send("INSTRUMENT|InstrumentName= IC2612 "), true);
        stored(send("INSTRUMENT|InstrumentName=IF2612"), true);
    }

    @Test
    public void queryListsEachInstrumentOnce() throws Exception {
        storeInstruments();
        String reply = send("QUERY_ALL_INSTRUMENTS");
        // Sorted because the reply order is not fixed.
        assertEquals(Arrays.asList("IC2612", "IF2612"), Arrays.asList(reply.trim().split(" ")).stream().sorted().toList());
    }

    @Test
    public void dataModelMainPrintsEachInstrument() throws Exception {
        storeInstruments();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Captures what DataModel.main prints; the finally block restores System.out even if main
        // throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            DataModel.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals(new HashSet<>(Arrays.asList("IC2612", "IF2612")),
                new HashSet<>(Arrays.asList(buffer.toString().trim().split("\\R"))));
    }

    @Test
    public void emptyAndUnknownLinesGetNoReplyAndStoreNothing() throws Exception {
        assertNull(send(""));
        assertNull(send("QUOTE|InstrumentName=IF2612"));
        // Gives any write time to land before both document lists are checked to be empty.
        Thread.sleep(200);
        assertTrue(DataModel.getInstrumentDocs(db).isEmpty());
        assertTrue(DataModel.getMarketDocs(db).isEmpty());
    }
}
