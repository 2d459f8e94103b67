// Plain stand-in for the Shuzilm device-id SDK's listener, written for this project.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
