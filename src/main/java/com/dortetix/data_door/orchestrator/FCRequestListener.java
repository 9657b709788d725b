/*
 * Runs a blocking TCP server on port 9999 that handles one client at a time: it accepts a
 * connection, reads a single line, asks Commons.getFCMessageType for its type and then closes the
 * socket. Instrument, market, trade and order lines are parsed into message objects tagged with a
 * fresh UUID and handed to a new FCThread for storage. The UUID is then written back to the client
 * as one line. A query for all instruments is answered directly from DataModel with the names
 * joined by spaces. Errors are logged and the loop moves on to the next connection.
 */
package com.dortetix.data_door.orchestrator;

import com.dortetix.data_door.db.DataModel;
import com.dortetix.data_door.message.FCInstrumentMessage;
import com.dortetix.data_door.message.FCMarketMessage;
import com.dortetix.data_door.message.FCOrderMessage;
import com.dortetix.data_door.message.FCTradeMessage;
import com.dortetix.data_door.utils.Commons;
import com.dortetix.data_door.utils.Consts;
import com.dortetix.data_door.utils.UuidUtils;
import com.mongodb.DB;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FCRequestListener {
    private static String _classname = FCRequestListener.class.getName();
    private static Logger _logger = Logger.getLogger(_classname);

    /**
     * Fixed port; the constructor throws IOException if the ServerSocket cannot bind it, for
     * example when another process already holds it.
     */
    public static final int LISTENING_PORT = 9999;
    private ServerSocket serverSocket;

    public FCRequestListener() throws IOException {
        initialize(LISTENING_PORT);
    }

    private void initialize(int port) throws IOException {
        this.serverSocket = new ServerSocket(port);
    }

    public void run() {
        final String methodName = "run";

        // Never exits; each pass serves exactly one connection, so a slow client delays all others
        // until its line arrives.
        while (true) {
            try {
                _logger.logp(Level.INFO, _classname, methodName, "Waiting for messages on port <" + serverSocket.getLocalPort() + ">...");
                Socket server = serverSocket.accept();
                _logger.logp(Level.INFO, _classname, methodName, "Connected to " + server.getRemoteSocketAddress());

                try {
                    DataInputStream in = new DataInputStream(server.getInputStream());
                    BufferedReader bReader = new BufferedReader(new InputStreamReader(in));
                    // Only the first line is read; anything the client sends after it is ignored.
                    String rawMessage = bReader.readLine();
                    _logger.logp(Level.INFO, _classname, methodName, "Received an future contract raw message: " + rawMessage);

                    // A UUID is drawn for every request, including the instrument query, though
                    // only the four message branches send it back.
                    String uuid = UuidUtils.getUuid();

                    String fcMessageType = Commons.getFCMessageType(rawMessage);

                    if (Consts.FCMESSAGE_TYPE_INSTRUMENT.equals(fcMessageType)) {
                        FCInstrumentMessage fcInstrumentMessage = FCInstrumentMessage.getInstance(rawMessage, uuid);

                        // The thread is started before the reply is written, so the client
                        // receives the UUID without waiting for the insert, and the reply does not
                        // say whether storage succeeded.
                        Thread t = new FCThread(fcInstrumentMessage);
                        t.start();

                        DataOutputStream out = new DataOutputStream(server.getOutputStream());
                        BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(out));
                        bWriter.write(uuid);
                        bWriter.newLine();
                        bWriter.flush();
                    } else if (Consts.FCMESSAGE_TYPE_MARKET.equals(fcMessageType)) {
                        FCMarketMessage fcMarketMessage = FCMarketMessage.getInstance(rawMessage, uuid);

                        Thread t = new FCThread(fcMarketMessage);
                        t.start();

                        DataOutputStream out = new DataOutputStream(server.getOutputStream());
                        BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(out));
                        bWriter.write(uuid);
                        bWriter.newLine();
                        bWriter.flush();
                    } else if (Consts.FCMESSAGE_TYPE_TRADE.equals(fcMessageType)) {
                        FCTradeMessage fcTradeMessage = FCTradeMessage.getInstance(rawMessage, uuid);

                        Thread t = new FCThread(fcTradeMessage);
                        t.start();

                        DataOutputStream out = new DataOutputStream(server.getOutputStream());
                        BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(out));
                        bWriter.write(uuid);
                        bWriter.newLine();
                        bWriter.flush();
                    } else if (Consts.FCMESSAGE_TYPE_ORDER.equals(fcMessageType)) {
                        FCOrderMessage fcOrderMessage = FCOrderMessage.getInstance(rawMessage, uuid);

                        Thread t = new FCThread(fcOrderMessage);
                        t.start();

                        DataOutputStream out = new DataOutputStream(server.getOutputStream());
                        BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(out));
                        bWriter.write(uuid);
                        bWriter.newLine();
                        bWriter.flush();
                    } else if (Consts.FCQUERY_ALL_INSTRUMENTS.equals(fcMessageType)) {
                        DB db = DataModel.getDB(Consts.FC_DBNAME);
                        List<String> instruments = DataModel.getInstruments(db);

                        // Each name is followed by one space, so ["A", "B"] is sent as "A B " and
                        // an empty collection as an empty line.
                        String instrumentStr = "";
                        for (String instrument : instruments) {
                            instrumentStr += instrument + " ";
                        }

                        _logger.logp(Level.SEVERE, _classname, methodName, "Writing instrument to the client: " + instrumentStr);

                        DataOutputStream out = new DataOutputStream(server.getOutputStream());
                        BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(out));
                        bWriter.write(instrumentStr);
                        bWriter.newLine();
                        bWriter.flush();
                    }
                } catch(Exception e) {
                    _logger.logp(Level.SEVERE, _classname, methodName, "Error: " + e);
                }

                // Reached after a matched branch, after no match or after a caught failure, so
                // each accepted socket is closed here; when no branch matches, the client gets no
                // reply line.
                server.close();
            } catch(Exception e){
                // Failures of accept or close are logged, and the loop keeps serving.
                _logger.logp(Level.SEVERE, _classname, methodName, "Error: " + e);
            }
        }
    }

    /**
     * Blocks for the life of the process; if the port cannot be bound, the stack trace is printed
     * and main returns.
     */
    public static void main(String[] args) {
        try {
            FCRequestListener listener = new FCRequestListener();
            listener.run();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
