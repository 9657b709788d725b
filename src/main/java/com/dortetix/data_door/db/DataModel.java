/*
 * Stores and reads future-contract data in a MongoDB database through one static client connected
 * to localhost on port 27017, created once when the class loads. The insert overloads turn each
 * message into a key-value map, open the database named by Consts.FC_DBNAME and copy the map into
 * a new document. Instrument messages go to the FC_INSTRUMENT collection, while market, trade and
 * order messages all go through insertMarket to the FC_MARKET collection. Readers return either
 * the trimmed distinct instrument names or every document of a collection as a list. All members
 * are static, so every caller shares the single client.
 */
package com.dortetix.data_door.db;

import com.dortetix.data_door.message.FCInstrumentMessage;
import com.dortetix.data_door.message.FCMarketMessage;
import com.dortetix.data_door.message.FCOrderMessage;
import com.dortetix.data_door.message.FCTradeMessage;
import com.dortetix.data_door.utils.Commons;
import com.dortetix.data_door.utils.Consts;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataModel {
    private static String _classname = DataModel.class.getName();
    private static Logger _logger = Logger.getLogger(_classname);

    private static MongoClient mongoClient = null;
    static {
        try {
            mongoClient = new MongoClient("localhost", 27017);
        } catch (Exception e) {
            _logger.log(Level.SEVERE, "Error: " + e, e);
        }
    }

    /**
     * Looks the database up by name on the shared client; every caller in these files passes
     * Consts.FC_DBNAME.
     */
    public static DB getDB(String dbName) {
        return mongoClient.getDB(dbName);
    }

    public static List<String> getInstruments(DB db) {
        DBCollection dbCollection = db.getCollection(Consts.FC_INSTRUMENT);
        // distinct drops only exact duplicates and runs before trimming, so stored values "ABC"
        // and "ABC " both come back as "ABC". Each value is cast to String, so the field must hold
        // strings.
        List<?> objects = dbCollection.distinct("InstrumentName");

        List<String> instruments = new ArrayList<String>();
        for (Object object : objects) {
            String instrument = (String)object;
            if (Commons.isNotNull(instrument)) {
                instruments.add(instrument.trim());
            }
        }

        return instruments;
    }

    public static void insert(FCInstrumentMessage fcInstrumentMessage) {
        HashMap<String, Object> hashMap = fcInstrumentMessage.toHashMap();
        DB db = getDB(Consts.FC_DBNAME);
        insertInstrument(db, hashMap);
    }

    public static void insert(FCMarketMessage fcMarketMessage) {
        HashMap<String, Object> hashMap = fcMarketMessage.toHashMap();
        DB db = getDB(Consts.FC_DBNAME);
        insertMarket(db, hashMap);
    }

    public static void insert(FCTradeMessage fcTradeMessage) {
        HashMap<String, Object> hashMap = fcTradeMessage.toHashMap();
        DB db = getDB(Consts.FC_DBNAME);
        insertMarket(db, hashMap);
    }

    public static void insert(FCOrderMessage fcOrderMessage) {
        HashMap<String, Object> hashMap = fcOrderMessage.toHashMap();
        DB db = getDB(Consts.FC_DBNAME);
        insertMarket(db, hashMap);
    }

    public static void insertInstrument(DB db, HashMap<String, Object> hashMap) {
        DBCollection dbCollection = db.getCollection(Consts.FC_INSTRUMENT);
        BasicDBObject basicDBObject = new BasicDBObject();

        // Every entry of the map, including entries with null values, becomes a field of the same
        // name in the new document.
        Set<String> keySet = hashMap.keySet();
        for (String key : keySet) {
            basicDBObject.put(key, hashMap.get(key));
        }

        dbCollection.insert(basicDBObject);
    }

    public static void insertMarket(DB db, HashMap<String, Object> hashMap) {
        DBCollection dbCollection = db.getCollection(Consts.FC_MARKET);
        BasicDBObject basicDBObject = new BasicDBObject();

        Set<String> keySet = hashMap.keySet();
        for (String key : keySet) {
            basicDBObject.put(key, hashMap.get(key));
        }

        dbCollection.insert(basicDBObject);
    }

    /**
     * Reads the whole collection into memory in cursor order; an empty collection gives an empty
     * list.
     */
    public static List<DBObject> getInstrumentDocs(DB db) {
        DBCollection dbCollection = db.getCollection(Consts.FC_INSTRUMENT);
        DBCursor dbCursor = dbCollection.find();
        ArrayList<DBObject> docs = new ArrayList<DBObject>();
        while (dbCursor.hasNext()) {
            docs.add(dbCursor.next());
        }

        return docs;
    }

    public static List<DBObject> getMarketDocs(DB db) {
        DBCollection dbCollection = db.getCollection(Consts.FC_MARKET);
        DBCursor dbCursor = dbCollection.find();
        ArrayList<DBObject> docs = new ArrayList<DBObject>();
        while (dbCursor.hasNext()) {
            docs.add(dbCursor.next());
        }

        return docs;
    }

    /**
     * Prints each trimmed instrument name on its own line, using the same query that answers the
     * listener's all-instruments request.
     */
    public static void main(String[] args) throws UnknownHostException {
        DB db = DataModel.getDB(Consts.FC_DBNAME);
        List<String> instruments = DataModel.getInstruments(db);

        for (String instrument : instruments) {
            System.out.println(instrument);
        }
    }
}
