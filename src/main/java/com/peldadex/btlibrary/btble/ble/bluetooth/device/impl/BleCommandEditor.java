/*
 * Queues outgoing requests and writes them to a device from one background thread, resending a
 * request while its acknowledgement matches the one last reported. Commands enter through
 * sendCommnd, which hands them to the subclass's onReceiveCommand, and requests join the queue
 * through sendResquest. registerBleMessageWriter starts the loop, which takes requests in FIFO
 * order. stop ends the loop but keeps queued requests, and release also empties the queue.
 */
package com.peldadex.btlibrary.btble.ble.bluetooth.device.impl;

import com.peldadex.btlibrary.btble.ble.bluetooth.device.IBleServerWriter;
import com.peldadex.btlibrary.btble.ble.bluetooth.device.InternalChannel;
import com.peldadex.btlibrary.btble.ble.model.BtAck;
import com.peldadex.btlibrary.btble.ble.model.BtRequest;
import com.peldadex.btlibrary.util.ULog;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class BleCommandEditor implements InternalChannel {

	protected static final String TAG = "BleCommandEditor";

	/**数据的开始标志*/
	protected byte dataHeaderSend;
	private IBleServerWriter mBleMessageWriter;

	/**
	 * 命令队列
	 */
	private LinkedBlockingQueue<BtRequest> mRequests = new LinkedBlockingQueue<>();
	/**
	 * These are volatile because updateRespondAck writes respAck on the caller's thread while the
	 * send loop reads it; preAck is touched only on the loop thread.
	 */
	private volatile BtAck preAck,respAck ;
	private volatile boolean isStop = false;
	private Thread ackThread;

	private StringBuffer sb;

	public void setDataHeaderSend(byte dataHeaderSend) {
		this.dataHeaderSend = dataHeaderSend;
	}

	public void registerBleMessageWriter(IBleServerWriter writer){
		this.mBleMessageWriter = writer;
		// One send loop per editor. It runs until stop or release sets isStop; a later register
		// keeps a loop that has not ended yet, or starts it again.
		isStop = false;
		if(ackThread == null || !ackThread.isAlive()){
			ackThread = new Thread(ackRun, TAG);
			ackThread.start();
		}
	}
	
	/**
	 * 往设备的发数据
	 */
	protected void sendBleMessage(byte[] data){
		ULog.i(TAG, "------sendBleMessage-------data = " + Arrays.toString(data));
		if(mBleMessageWriter != null){
			// With no writer registered, the data is logged and dropped; what reaches the writer
			// is encrypt's output, which by default is the same array.
			mBleMessageWriter.writeLlsAlertLevel(encrypt(data));
		}
	}

	@Override
	public void sendCommnd(Object commObject) {
		onReceiveCommand(commObject);
	}
	
	protected abstract void onReceiveCommand(Object commObject);
	
	/**
	 * 加密数据
	 */
	protected byte[] encrypt(byte[] data){
		return data;
	}

	private Runnable ackRun = new Runnable() {
		@Override
		public void run() {
			while (!isStop){
				// Waits up to 200 ms for a request so an empty queue does not spin the thread.
				BtRequest request = poll();
				if(request != null){
					byte[] data = request.getData();
					if(data != null){
						sendBleMessage(data);
						preAck = request.getAck();
						pause(1000);
						if(respAck != null)
							ULog.i("rrrrrr","-----ackRun-----preAck = "+preAck.getAck()+", respAck = "+respAck.getAck());
						// BtAck does not override equals, so this is an identity test: a resend
						// happens only when updateRespondAck was handed the very object this
						// request carries, and a null respAck never matches. Each request holds
						// the loop 1 s, or up to 3 s with both resends.
						if(preAck.equals(respAck)){
							ULog.i("rrrrrr","-----ackRun-----reSend-1--");
							sendBleMessage(data);
							pause(1000);
							if(preAck.equals(respAck)){
								ULog.i("rrrrrr","-----ackRun-----reSend-2--");
								sendBleMessage(data);
								pause(1000);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Real-time waits on the loop's own thread (SystemClock.sleep would only move a test's virtual
	 * clock).
	 */
	private BtRequest poll(){
		try {
			return mRequests.poll(200, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
	}

	private static void pause(long ms){
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interruption is logged and swallowed, so the loop carries on to its next isStop
			// check instead of ending.
			ULog.i(TAG, "pause interrupted");
		}
	}

	@Override
	public void updateRespondAck(BtAck ack) {
		this.respAck = ack;
	}

	/**
	 * 异或运算
	 */
	public byte xor(byte[] arr)
	{
		// XORs every byte from index 1 to the end, skipping the header at index 0; for example,
		// {0xAB, 0x05, 0x03} gives 0x05 ^ 0x03 = 0x06. An array shorter than two bytes throws
		// ArrayIndexOutOfBoundsException.
		byte temp = arr[1];
		for (int i = 2; i < arr.length; i++)
		{
			temp ^= arr[i];
		}
		return temp;
	}

	public void stop(){
		isStop = true;
	}


	protected synchronized void sendResquest(BtAck ack, byte[] data){
		if(mRequests != null){
			mRequests.add(new BtRequest(ack,data));
		}
	}

	public void release(){
		isStop = true;
		if(mRequests != null){
			mRequests.clear();
		}
	}
}
