/*
 * Callback handed a device id string through onDeviceIdAchieved.
 */
package cn.ralvitor.device.callback;

public interface OnDeviceIdAchieveListener {
    void onDeviceIdAchieved(String deviceId);
}
