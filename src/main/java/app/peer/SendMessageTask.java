/*
 * Runnable that sends one message through the client's signaling channel only while disposed is
 * unset, then sets disposed, so later runs send nothing.
 */
package app.peer;

class SendMessageTask implements Runnable {
    final PeerConnectionClient client;
    final String message;

    SendMessageTask(PeerConnectionClient client, String message){
        this.client = client;
        this.message = message;
    }
    public void run() {
        if (!client.disposed) {
            client.signaling.sendMessage(message);
            client.disposed = true;
        }
    }
}
