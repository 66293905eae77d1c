// Stand-in for the native log producer's binding: a producer handle and the call that frees it.
package com.tordenix.rum.producer;

public class LogProducerClient {
    public long producer;

    /**
     * Releases the producer behind the handle.
     */
    public void nativeDestroyLogProducer(long handle) {
        if (handle == producer) {
            producer = 0;
        }
    }
}
