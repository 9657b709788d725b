/*
 * Shared string constants: the database name passed to DataModel.getDB, two storage names, and the
 * leading type words of request lines, among them a query that takes no fields.
 */
package com.dortetix.data_door.utils;

public class Consts {
    public static final String FC_DBNAME = "fc";
    public static final String FC_INSTRUMENT = "instrument";
    public static final String FC_MARKET = "market";

    public static final String FCMESSAGE_TYPE_INSTRUMENT = "INSTRUMENT";
    public static final String FCMESSAGE_TYPE_MARKET = "MARKET";
    public static final String FCMESSAGE_TYPE_TRADE = "TRADE";
    public static final String FCMESSAGE_TYPE_ORDER = "ORDER";
    public static final String FCQUERY_ALL_INSTRUMENTS = "QUERY_ALL_INSTRUMENTS";
}
