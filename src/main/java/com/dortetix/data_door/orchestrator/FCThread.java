/*
 * Stores one future-contract message on its own thread, so the listener can reply without waiting.
 * run passes the message to execute, which picks a handle overload by the message's runtime type.
 * Each overload prints the message to standard output and calls the matching DataModel.insert. Any
 * exception is caught in run and its stack trace printed, so a storage failure ends only this
 * thread.
 */
package com.dortetix.data_door.orchestrator;

import com.dortetix.data_door.db.DataModel;
import com.dortetix.data_door.message.FCInstrumentMessage;
import com.dortetix.data_door.message.FCMarketMessage;
import com.dortetix.data_door.message.FCMessage;
import com.dortetix.data_door.message.FCOrderMessage;
import com.dortetix.data_door.message.FCTradeMessage;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FCThread extends Thread {
    private static String _classname = FCThread.class.getName();
    private static Logger _logger = Logger.getLogger(_classname);

    /**
     * Set by the constructor and read once when run starts.
     */
    public FCMessage fcMessage;

    public FCThread(FCMessage fcMessage) throws IOException {
        this.fcMessage = fcMessage;
    }

    @Override
    public void run() {
        final String methodName = "run";
        _logger.logp(Level.INFO, _classname, methodName, "Start installation thread");

        try {
            execute(fcMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void execute(FCMessage fcMessage) throws Exception {
        final String methodName = "execute";

        _logger.logp(Level.INFO, _classname, methodName, "Checking FC message type....");
        // The types are checked in this order with instanceof; a message of any other FCMessage
        // type is dropped with no log beyond the line above.
        if (fcMessage instanceof FCInstrumentMessage) {
            handle((FCInstrumentMessage)fcMessage);
        } else if (fcMessage instanceof FCMarketMessage) {
            handle((FCMarketMessage)fcMessage);
        } else if (fcMessage instanceof FCTradeMessage) {
            handle((FCTradeMessage)fcMessage);
        } else if (fcMessage instanceof FCOrderMessage) {
            handle((FCOrderMessage)fcMessage);
        }
    }

    private void handle(FCInstrumentMessage fcInstrumentMessage) throws Exception {
        final String methodName = "handle";

        _logger.logp(Level.INFO, _classname, methodName, "Start processing instrument message...");

        // Printing relies on the message's toString; DataModel.insert then sends its map to the
        // instrument collection.
        System.out.println(fcInstrumentMessage);
        DataModel.insert(fcInstrumentMessage);
    }

    private void handle(FCMarketMessage fcMarketMessage) throws Exception {
        final String methodName = "handle";

        _logger.logp(Level.INFO, _classname, methodName, "Start processing market message...");

        System.out.println(fcMarketMessage);
        // The market, trade and order handlers all end in DataModel.insertMarket, so they share
        // one collection.
        DataModel.insert(fcMarketMessage);
    }

    private void handle(FCTradeMessage fcTradeMessage) throws Exception {
        final String methodName = "handle";

        _logger.logp(Level.INFO, _classname, methodName, "Start processing trade message...");

        System.out.println(fcTradeMessage);
        DataModel.insert(fcTradeMessage);
    }

    private void handle(FCOrderMessage fcOrderMessage) throws Exception {
        final String methodName = "handle";

        _logger.logp(Level.INFO, _classname, methodName, "Start processing order message...");

        System.out.println(fcOrderMessage);
        DataModel.insert(fcOrderMessage);
    }
}
