/*
 * Runnable that tears a client down in a fixed order: the session is closed first, then the
 * factory.
 */
package app.peer;

    class ReleaseResourcesTask implements Runnable {
        final PeerConnectionClient client;

        ReleaseResourcesTask(PeerConnectionClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            this.client.closeSession();
            this.client.closeFactory();
        }
    }
