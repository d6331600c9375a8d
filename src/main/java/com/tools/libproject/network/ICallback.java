package com.tools.libproject.network;

import java.io.IOException;

/**
 * Receives the answer of a NetworkManager request on the main thread.
 */
public interface ICallback {
    /** The body the server answered, whatever its status. */
    public void onComplete(String response);

    /** The request could not be sent or its answer not read. */
    public void onIOException(IOException e);
}
