/*
 * Keeps one shared upgrade session. init supplies the context and the editor, and a request loads
 * the whole file into memory and sends its type, size and byte sum. internalCallback, handed out
 * through getFirmwareUpgradeCallback, answers the scale's replies by sending the package it asks
 * for. The firmware array is the session state and is cleared when a result arrives. Progress and
 * the final result go to the registered FirmwareUpgradeCallback, and a request made before init
 * fails at once with -1.
 */
package com.peldadex.btlibrary.btble.impl.scale.upgrade;

import android.content.Context;

import com.peldadex.btlibrary.btble.impl.scale.ScaleCommondEditor;
import com.peldadex.btlibrary.btble.impl.scale.model.FileType;
import com.peldadex.btlibrary.util.ULog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Drives the OTA exchange: request (9D) -> scale ready (A7) -> 16-byte packages (AD), each asked
 * for by the scale's A1 reply -> result (A2). The firmware is read from the app's files folder,
 * named "scale_firmware.bin" or "ble_firmware.bin".
 */
public class FirmwareUpgrader {
    private static final String TAG = "FirmwareUpgrader";
    /**
     * Each package carries up to 16 firmware bytes, and the last may be shorter.
     */
    private static final int PKG_LEN = 16;

    private static FirmwareUpgrader instance = new FirmwareUpgrader();

    private Context mContext;
    private ScaleCommondEditor editor;
    private FirmwareUpgradeCallback callback;
    private FileType fileType;
    private byte[] firmware;

    private FirmwareUpgrader() {
    }

    public static FirmwareUpgrader getInstance() {
        return instance;
    }

    public void init(Context context, ScaleCommondEditor editor) {
        this.mContext = context;
        this.editor = editor;
    }

    public void registerFirmwareUpgradeCallback(FirmwareUpgradeCallback callback) {
        this.callback = callback;
    }

    public IFirmwareUpgradeCallback getFirmwareUpgradeCallback() {
        return internalCallback;
    }

    public static void requestFirmwareUpgrade(FileType type) {
        instance.request(type);
    }

    private void request(FileType type) {
        // Kept so the final result can report the type's ordinal.
        fileType = type;
        firmware = readFirmware(type);
        // A missing file or a missing init reports -1 right away and sends nothing to the scale.
        if (firmware == null || editor == null) {
            ULog.i(TAG, "no firmware for " + type);
            // The ordinal is 0 for SCALE_FIRMWARE and 1 for BLE_FIRMWARE.
            if (callback != null) callback.onUpgradeResult(-1, type.ordinal());
            return;
        }
        int cs = 0;
        // Sums bytes as unsigned values in an int: 0xFF and 0x01 give 256, and the sum is not cut
        // to any width here.
        for (byte b : firmware) cs += b & 0xFF;
        editor.sendOTAUpdateRequestCRC(type.ordinal(), firmware.length, cs);
    }

    private byte[] readFirmware(FileType type) {
        if (mContext == null) return null;
        File f = new File(mContext.getFilesDir(), type.name().toLowerCase() + ".bin");
        if (!f.isFile()) return null;
        // The file length is cast to int, so the whole image goes into one array.
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                // If the stream ends early the loop stops and the array is returned with its
                // unread tail left as zeros.
                if (r < 0) break;
                n += r;
            }
            return data;
        } catch (IOException e) {
            ULog.e(TAG, "read firmware failed: " + e);
            return null;
        }
    }

    private void sendPackage(int index) {
        // An index past the end sends nothing and reports no progress.
        if (firmware == null || index * PKG_LEN >= firmware.length) return;
        // For a 40-byte file, index 2 starts at byte 32 and takes the last 8 bytes.
        int len = Math.min(PKG_LEN, firmware.length - index * PKG_LEN);
        byte[] pkg = new byte[len];
        System.arraycopy(firmware, index * PKG_LEN, pkg, 0, len);
        editor.sendOTAPackage(pkg, index);
        // Progress counts the bytes up to the end of this package, so index 2 of a 40-byte file
        // gives 40 * 100 / 40 = 100; min keeps it at 100 or less.
        if (callback != null) callback.onUpgradeResponse(Math.min(100, (index * PKG_LEN + len) * 100 / firmware.length));
    }

    private IFirmwareUpgradeCallback internalCallback = new IFirmwareUpgradeCallback() {
        @Override
        public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int algorithmVer) {
            // The versions are only logged; nothing here compares them with the file.
            ULog.i(TAG, "scale version ble=" + bleVer + " scale=" + scaleVer);
        }

        @Override
        public void onUpgradeResponse(int index, boolean flag) {
            // The scale names the package it wants next; a checksum error asks for the same one again.
            sendPackage(index);
        }

        @Override
        public void onUpgradeResult(int result, int preCmd) {
            // Dropping the array ends the session, so later package requests send nothing until a
            // new request loads the file.
            firmware = null;
            // -1 when no request has set fileType.
            if (callback != null) callback.onUpgradeResult(result, fileType == null ? -1 : fileType.ordinal());
        }

        @Override
        public void onLowPower() {
            if (callback != null) callback.onLowPower();
        }

        @Override
        public void onOtaUpgradeReady(boolean ready) {
            // A reply that is not ready sends nothing and tells the caller nothing.
            if (ready) sendPackage(0);
        }
    };
}
