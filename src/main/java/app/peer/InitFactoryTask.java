/*
 * Runnable that captures an Android context and an EGL context and passes both to the client's
 * internal factory creation, so the factory is built on the thread that runs it.
 */
package app.peer;

import android.content.Context;
import android.opengl.EGLContext;

class InitFactoryTask  implements Runnable {
    final PeerConnectionClient client;
    final Context context;
    final EGLContext eglContext;

    InitFactoryTask(PeerConnectionClient client, Context context, EGLContext eglContext) {
        this.client = client;
        this.context = context;
        this.eglContext = eglContext;
    }

    @Override
    public void run() {
        this.client.createFactoryInternal(this.context, this.eglContext);
    }
}
