// Stand-in for the wristband (a BLE peripheral on Robolectric's shadows) speaking the frame set of
// the wristband SDK stand-in (stubs/java/com/yc/pedometer/sdk/BluetoothLeService). Test scope only.
package com.peldadex.devices;

import com.peldadex.btlibrary.btble.ble.model.BleType;

/**
 * Answers the SDK's clock (B6 -> E6), version (B4 -> E4), step sync (B1 -> E1 steps), sleep
 * sync (B2 -> E2 sleep) and rate sync (B5 -> E5 rate). Usage: see FakeBleDevice.
 */
public class FakeWristband extends FakeBleDevice {
    private int steps, metres, kcal, deepMin, lightMin, awake, rate;

    public FakeWristband(String mac) {
        super(BleType.WRISTBAND, mac);
    }

    public void setSteps(int steps, int metres, int kcal) {
        this.steps = steps;
        this.metres = metres;
        this.kcal = kcal;
    }

    public void setSleep(int deepMin, int lightMin, int awakeCount) {
        this.deepMin = deepMin;
        this.lightMin = lightMin;
        this.awake = awakeCount;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    @Override
    protected void onWrite(byte[] b) {
        switch (b[0] & 0xFF) {
            case 0xB6: notifyLater(0, 0xE6); break;
            case 0xB4: notifyLater(0, 0xE4, 0x01); break;
            case 0xB1:
                notifyLater(0, 0xE1, (byte) (steps >> 16), (byte) (steps >> 8), (byte) steps,
                        (byte) (metres >> 8), (byte) metres, (byte) (kcal >> 8), (byte) kcal);
                break;
            case 0xB2:
                notifyLater(0, 0xE2, (byte) (deepMin >> 8), (byte) deepMin, (byte) (lightMin >> 8), (byte) lightMin, (byte) awake);
                break;
            case 0xB5: notifyLater(0, 0xE5, (byte) rate, 0); break;
            default:
                break;
        }
    }
}
