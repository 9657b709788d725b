package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/** Stands in for the MongoDB server: an in-memory mongo-java-server on localhost:27017, kept until stopped. */
public class MongoStandIn {
    public static void main(String[] args) throws InterruptedException {
        // Data is lost on exit, unlike MongoDB, which keeps it on disk.
        new MongoServer(new MemoryBackend()).bind("localhost", 27017);
        System.out.println("MongoDB stand-in listening on localhost:27017");
        Thread.currentThread().join();
    }
}
