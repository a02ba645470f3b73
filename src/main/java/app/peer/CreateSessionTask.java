/*
 * Runnable that calls the client's createSession on the executing thread, deferring session
 * creation to a worker.
 */
package app.peer;

    class CreateSessionTask implements Runnable {
        final PeerConnectionClient client;

        CreateSessionTask(PeerConnectionClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            this.client.createSession();
        }
    }
