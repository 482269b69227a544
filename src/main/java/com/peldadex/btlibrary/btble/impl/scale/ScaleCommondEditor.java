/*
 * Builds command frames for the scale and sends them through the base editor, pairing each request
 * with the ScaleAck reply expected for it. Before a frame goes out, encrypt stamps sendDataTime.
 * When the frame starts with dataHeaderSend, encrypt also XORs every byte after the third with a
 * repeating six-byte key. A heartbeat loop on its own HandlerThread checks that stamp every 500 ms
 * and sends a keep-alive frame once more than 2000 ms pass without a send. onReceiveCommand lets
 * incoming commands trigger a clock sync, a heartbeat start or a measurement ACK.
 */
package com.peldadex.btlibrary.btble.impl.scale;

import android.os.Handler;
import android.os.HandlerThread;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.impl.BleCommandEditor;
import com.peldadex.btlibrary.btble.ble.model.BtAck;
import com.peldadex.btlibrary.btble.impl.scale.common.ScaleAck;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleCommand;
import com.peldadex.btlibrary.btble.impl.scale.model.ScaleUser;
import com.peldadex.btlibrary.util.ULog;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 与秤指令交互的处理类，比如发送请求测量的指令等
 */
public class ScaleCommondEditor extends BleCommandEditor
{
    private static final String TAG = "ScaleCommondEditor";
    private static ScaleCommondEditor instance = new ScaleCommondEditor();

    /**
     * These fixed frames start with 0xAB rather than dataHeaderSend, so encrypt scrambles them
     * only when the configured send header is 0xAB.
     */
    private static final byte[] getHistoryDataACK = new byte[]{(byte) 0xAB, 0x02, (byte) 0x9B, 0x01}, getMesureDataACK = new byte[]{(byte) 0xAB, 0x02, (byte) 0xA3, 0x00};

    /**
     * Zero until the first send, so the first heartbeat check sends at once.
     */
    private long sendDataTime = 0;
    private int sendDataTimeout = 2000;
    private boolean isDataEncrypt = true;
    /**
     * Key cycled by encrypt: data[3] uses key index 0, data[4] key index 1, and so on.
     */
    private byte[] deviceAddressBytes = new byte[]{0x16, 0x15, 0x14, 0x13, 0x12, 0x11};
    private Handler mHandler;

    private ScaleCommondEditor()
    {
    }

    public static ScaleCommondEditor getInstance()
    {
        return instance;
    }

    @Override
    protected byte[] encrypt(byte[] data)
    {
        ULog.i(TAG, "----encript--- before --data = " + Arrays.toString(data));
        // Every frame sent passes here, so the heartbeat waits for sendDataTimeout without traffic.
        sendDataTime = System.currentTimeMillis();

        //蓝牙加密算法
        if (isDataEncrypt && (data[0] & 0x0FF) == (dataHeaderSend & 0x0FF))
        {
            // A copy, so the shared ACK frames and resent requests stay plain.
            data = Arrays.copyOf(data, data.length);
            byte[] mac = deviceAddressBytes;
            // Header, length and command bytes stay plain. For an 11-byte clock frame, data[3] to
            // data[8] use key bytes 0 to 5, and data[9] and data[10] wrap around to key bytes 0
            // and 1.
            for (int j = 3, i = 0; j < data.length; j++, i++)
                data[j] = (byte) (data[j] ^ mac[i % 6]);
        }

        ULog.i(TAG, "----encript-----data = " + Arrays.toString(data));
        return data;
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(ScaleUser mUser)
    {
        ULog.i(TAG, "----setUserInfo-----set user info cmd-----user = " + mUser);

        // mUser must not be null; its built bytes are sent as they are, and no header is added
        // here.
        byte[] user = mUser.buildScaleUserData();
        sendResquest(new BtAck(ScaleAck.ACK_SET_CUSTOM), user);
    }

    /**
     * 删除所有用户
     */
    public void requestDelAllUser()
    {
        ULog.i(TAG, "send delete all user list cmd.");
        /*AB 02 A1 00*/
        byte[] data = new byte[]{dataHeaderSend, 0x02, (byte) 0xA1, 0x00};
        sendResquest(new BtAck(ScaleAck.ACK_DELETE_ALL_USER), data);//发送请求
    }

    /**
     * 同步系统时间
     */
    public void syncSystemClock()
    {
        ULog.i(TAG, "----syncSystemClock-----send sync system time cmd.");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1, so this maps Monday to 1 and Sunday to 7: Monday (2)
        // becomes 1 and Sunday (1) becomes 7.
        if (week == 1)
            week = 7;
        else
            week = week - 1;
        // The year goes out low byte first, and only its lower 16 bits are kept.
        int yl = year & 0x0FF;
        int yh = (year >> 8) & 0x0FF;
        ULog.i(TAG, "year=" + year + "--yearLowHex=" + yl + "--yearHeightHex=" + yh + "--month=" + month + "--date=" + day +
                "--hour=" + hour + "--minute=" + minute + "--second=" + seconds + "--week=" + week);
        // The 0x09 length byte equals the count of bytes from the command byte 0x98 through the
        // weekday.
        byte[] sc = new byte[]{dataHeaderSend, 0x09, (byte) 0x98, (byte) yl, (byte) yh, (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) seconds, (byte) week};

        sendResquest(new BtAck(ScaleAck.ACK_SET_CLOCK), sc);//发送请求
    }

    /**
     * 请求历史记录
     */
    public void requestHistoryRecords(String uid)
    {
        ULog.i(TAG, "----requestHistoryRecords-----request History Records cmd, uid is : " + uid);

        /*AB 07 9B UID(7) 00*/
        String[] sUid = uid.split(":");
        // A uid that does not split into exactly seven colon-separated parts is replaced by seven
        // zeros; a null uid throws at split.
        if (sUid.length != 7)
            sUid = new String[]{"0", "0", "0", "0", "0", "0", "0"};
        // Each part is parsed as hex and cast to a byte. "1A" gives 0x1A, a value above FF keeps
        // only its low byte, and a non-hex part throws NumberFormatException.
        byte[] hd = new byte[]{dataHeaderSend, 0x07, (byte) 0x9B, (byte) Integer.parseInt(sUid[0], 16),
                (byte) Integer.parseInt(sUid[1], 16), (byte) Integer.parseInt(sUid[2], 16),
                (byte) Integer.parseInt(sUid[3], 16), (byte) Integer.parseInt(sUid[4], 16),
                (byte) Integer.parseInt(sUid[5], 16), (byte) Integer.parseInt(sUid[6], 16), 0x00};
        ULog.i(TAG, "------requestHistoryRecords------ cmd = " + Arrays.toString(hd));

        sendResquest(new BtAck(ScaleAck.ACK_GET_RECOED), hd);
    }

    /**
     * 请求秤版本
     */
    public void requestScaleVersion()
    {
        ULog.i(TAG, "----requestScaleVersion------send get version cmd.");
        /*AB 01 9C*/
        byte[] ScaleVersion = new byte[]{dataHeaderSend, 0x01, (byte) 0x9C};

        sendResquest(new BtAck(ScaleAck.ACK_GET_VERSION), ScaleVersion);//发送请求
    }

    /**
     * 发送固件升级原数据包
     */
    public void sendOTAPackage(byte[] data, int receiveIndex)
    {
        ULog.i(TAG, "-----sendOTAPackage----send ota package data cmd.");
        int dl = data.length;
        ULog.i(TAG, "pkg data len:" + dl + ",data is : " + Arrays.toString(data));
        int ril = receiveIndex & 0x0FF;
        int rih = (receiveIndex >> 8) & 0x0FF;
        // Fixed 20-byte frame: 0xAD, checksum, index low byte, index high byte, then 16 payload
        // bytes. Payload beyond 16 bytes is dropped, and a shorter payload is padded with 0xFF.
        byte[] ota = new byte[20];
        ota[0] = (byte) 0xAD;
        ota[1] = (byte) 0x12;
        ota[2] = (byte) ril;
        ota[3] = (byte) rih;
        for (int i = 4, j = 0; i < 20; i++, j++)
            if (j >= dl)
                ota[i] = (byte) 0xFF;
            else
                ota[i] = data[j];

        // XOR over bytes 2 to 19, taken while byte 2 still holds the raw low byte of the index.
        byte checksum = 0x00;
        for (int i = 2; i < ota.length; i++)
            checksum = (byte) (ota[i] ^ checksum);
        ota[1] = checksum;

        // Applied after the checksum. Index 0x0172 gives byte 2 = (0x72 + 0x90) & 0xFF = 0x02,
        // while the checksum was computed with 0x72.
        ota[2] = (byte) (((receiveIndex & 0x0FF) + 0x90) & 0x0FF);

        // With 0xAD as its first byte, this frame passes encrypt unscrambled unless dataHeaderSend
        // is also 0xAD.
        sendResquest(new BtAck(ScaleAck.ACK_SET_OTA), ota);//发送请求
    }


    /**
     * 发送ota升级请求
     */
    public void sendOTAUpdateRequestCRC(int osv, int fl, int cs)
    {
        ULog.i(TAG, "send ota updarge request cmd. cs:" + Integer.toHexString(cs));
        byte[] data = new byte[8];
        // The file length goes out as two bytes, low byte first, so only its lower 16 bits reach
        // the scale; osv and cs are cut to one byte each.
        int fll = fl & 0x0FF;
        int flh = (fl >> 8) & 0x0FF;
        data[0] = dataHeaderSend;
        data[1] = 0x06;
        data[2] = (byte) 0x9D;
        data[3] = (byte) osv;
        data[4] = (byte) fll;
        data[5] = (byte) flh;
        data[6] = (byte) cs;
        data[data.length - 1] = 0x00;

        sendResquest(new BtAck(ScaleAck.ACK_GET_OTA_UPGRADE_REQ), data);//发送请求
    }

    /**
     * 开启连接心跳包发送
     */
    public void startConnHeartbeat()
    {
        ULog.i(TAG, "-----startConnHeartbeat----");
        // The thread and handler are created once and reused; stopConnHeartbeat removes the loop
        // but leaves the thread running.
        if (mHandler == null)
        {
            HandlerThread mHandlerThread = new HandlerThread(TAG);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }

        // Removing first keeps repeated starts from running two loops at once.
        mHandler.removeCallbacks(heartbeatRunnable);
        mHandler.post(heartbeatRunnable);
    }

    /**
     * 停止连接心跳包发送
     */
    public void stopConnHeartbeat()
    {
        if (mHandler != null)
            mHandler.removeCallbacks(heartbeatRunnable);
    }

    Runnable heartbeatRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // A keep-alive is sent only after more than sendDataTimeout ms without a send, and the
            // loop reposts itself every 500 ms until it is removed.
            if ((System.currentTimeMillis() - sendDataTime) > sendDataTimeout)
                sendHeartBeatCmd();
            mHandler.postDelayed(this, 500);
        }
    };

    public void sendHeartBeatCmd()
    {
        ULog.d(TAG, "send bt heartbeat cmd.");
        // Sent with sendBleMessage rather than sendResquest, so no BtAck is attached to it.
        byte[] onlineData = new byte[]{dataHeaderSend, 0x01, (byte) 0xB0};
        sendBleMessage(onlineData);
    }

    @Override
    protected void onReceiveCommand(Object object)
    {
        // Any object that is not a ScaleCommand throws here.
        ScaleCommand cmd = (ScaleCommand) object;
        ULog.i(TAG, "-------onReceiveCommand-------scaleCommand = " + cmd);
        // A null object throws at this switch; commands that are not listed are ignored.
        switch (cmd)
        {
            case SYNC_CLOCK:
                syncSystemClock();
                break;
            case HEART_BEART:
                startConnHeartbeat();
                break;
            case SEND_RECEIVED_ACK:
                sendMesureACK();
                break;
            default:
                break;
        }
    }

    /**
     * 通知秤-数据已获取成功
     */
    public void sendGetHistoryACK()
    {
        sendResquest(new BtAck(ScaleAck.ACK_GET_HISTORY), getHistoryDataACK);
    }

    /**
     * 通知秤-测量数据已获取
     */
    public void sendMesureACK()
    {
        // Also triggered by the SEND_RECEIVED_ACK command in onReceiveCommand.
        sendResquest(new BtAck(ScaleAck.ACK_GET_LAST_MEASURE), getMesureDataACK);
    }
}
