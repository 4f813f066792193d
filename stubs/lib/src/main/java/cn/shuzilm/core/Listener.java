package cn.shuzilm.core;

/** Stand-in for the shuzilm device-id SDK's callback. */
public interface Listener {
    void handler(String id);
}
