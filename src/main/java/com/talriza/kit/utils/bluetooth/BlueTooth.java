/*
 * Manages one Bluetooth RFCOMM connection to a chosen device and passes its events to listeners
 * kept under string ids. The caller sets the device with setDevice, then calls connect. connect
 * opens the socket and starts a reader thread. That thread reports onConnect and hands each chunk
 * it reads to onReponse. When the stream ends or fails, it calls close, which drops the socket and
 * reports onClose. sendRequest writes bytes to the same socket. The socket, the input stream and
 * the listener map are shared between the caller's thread and the reader thread.
 */
package com.talriza.kit.utils.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talriza.kit.utils.util.Out;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@ Deprecated
/**
 * 此类已经弃用
 *
 */
public class BlueTooth
{
    // This is null on hardware without Bluetooth, and isOpenDevice checks for that before it is
    // used.
    public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter(); //得到本地蓝牙
    public Context          context;
    
    public BluetoothSocket  socket;
    
    // SwitchOn passes this as the request code, so the activity's onActivityResult can tell the
    // enable-Bluetooth answer apart from other results.
    public static int       REQUEST_SWITCH    = 36998;
    private BluetoothDevice device            = null;
    //代表了所有的监听者
    public ConcurrentHashMap<String, BlueToothListener> UserList = new ConcurrentHashMap<String, BlueToothListener>();
    
    public BlueTooth(Context context)
    {
        this.context = context;
        adapter = BluetoothAdapter.getDefaultAdapter(); //得到本地蓝牙
        Out.i("初始蓝牙设备");
    }
    
    /**
     * 这个回调主要是为没个调用蓝牙设备的对象,提供回调接口
     * @param useId   调用者的内部标示
     * @param listener  不再使用时,请调用 unsetListener 移除掉
     */
    public void setBlueToothListener(String useId, BlueToothListener listener) {
        // The same id replaces the earlier listener. The map is concurrent, so listeners may be
        // added or removed from any thread, even while the reader thread calls them.
        UserList.put(useId, listener);
    }
    
    /**
     * 取消监听
     * @param userId
     */
    public void  unsetListener(String  userId) {
    	UserList.remove(userId);
    }
    
    public boolean isOpenDevice()
    {
        if (adapter != null)
        {
            return adapter.isEnabled();
        }
        return false;
    }
    
    // Runs on a new thread started by each successful connect. Looper.prepare gives that thread a
    // Looper, which Android requires before a Handler can be created on it.
    Runnable readDevice = new Runnable()
                        {
                            
                            @ Override
                            public void run()
                            {
                                Looper.prepare();
                                Out.w("-->接收数据线程 ...");
                                try
                                {
                                    Out.w("-->初始缓存数据");
                                    // The map's iterator does not lock it. A listener added after
                                    // this loop misses onConnect but still receives later data.
                                    for (BlueToothListener listener : UserList.values())
                                    {
                                        listener.onConnect();
                                    }
                                    
                                    // One 1024-byte buffer is reused for every read. A listener
                                    // that keeps data must copy the first len bytes before
                                    // returning, because the next read overwrites them.
                                    byte[] temp = new byte[1024]; 
                                    while (true)
                                    {
                                        // read blocks until data arrives. A result of 0 or below,
                                        // such as -1 at end of stream, ends the loop with no error
                                        // callback.
                                        int len = MsgReader.read(temp);
                                        if(len<=0)
                                        {
                                            Out.w("-->接收数据线程终止，已停止接收.");
                                            break;
                                        }
                                        Out.o("-->接收到数据行 ,长度："+len);
                                        for (BlueToothListener listener : UserList.values())
                                        {
                                            listener.onReponse(temp, len);
                                        }
                                    }
                                    
                                }
                                catch (IOException e)
                                {
                                    // The exception message decides the error type. This exact
                                    // text is reported as ConnectBreak, and any other IOException
                                    // as DataFail. Closing the socket from another thread also
                                    // makes the blocked read throw and land here.
                                    String policy = "Software caused connection abort";
                                    //断开连接
                                    if (policy.equals(e.getMessage()))
                                    {
                                        for (BlueToothListener listener : UserList.values())
                                        {
                                            listener.onError(ErrorType.ConnectBreak);
                                        }
                                    }else{
                                        for (BlueToothListener listener : UserList.values())
                                        {
                                            listener.onError(ErrorType.DataFail);
                                        }
                                    }
                                    Out.v("-->接收回环异常");
                                    e.printStackTrace();
                                }finally{
                                    Out.v("-->连接关闭");
                                    // Runs on every exit from the loop. If close() already ran on
                                    // another thread, the socket is null and this call does
                                    // nothing.
                                    close();
                                }
                                Out.v("-->接收回环结束");
                            }
                            
                        };
    InputStream             MsgReader;
    OutputStream            MsgWriter;
    
    public boolean isConnect()
    {
        // socket is set before connect() is attempted and cleared when connecting fails, so this
        // is true from a connect attempt until it fails or close() runs.
        return socket != null;
    }
    
    public boolean isDevice(BluetoothDevice dev)
    {
        // Throws NullPointerException if no device has been set yet.
        return device.equals(dev);
    }
    
    public void connect()
    {
        // Does nothing, and sends no callback, when no device is set or the adapter is missing or
        // switched off.
        if (device != null && isOpenDevice())
        {
            try
            {
                // Opens an RFCOMM socket to the service record that matches the UUID held in
                // MBValue.SPP_UUID.
                UUID uuid = UUID.fromString(MBValue.SPP_UUID);
                socket = device.createRfcommSocketToServiceRecord(uuid);
                Out.v("通过蓝牙设备，产生一个Socket连接");
                // This call blocks until the link is made or fails with IOException, so connect
                // should not run on the UI thread.
                socket.connect();
                if (socket != null)
                {
                    Out.v("-->得到输入流");
                    MsgReader = socket.getInputStream();
                    // Only the input stream is read here. The output stream is fetched on each
                    // send.
                    new Thread(readDevice).start();
                }
            }
            catch (IOException e)
            {
                String errMsg = e.getMessage();
                // The socket that failed to connect is closed and dropped, so isConnect is false.
                if (socket != null)
                {
                    try
                    {
                        socket.close();
                    }
                    catch (IOException e1)
                    {
                    }
                    socket = null;
                }
                
                // The failure type comes from substring matches on the message. "Service discovery
                // failed" and "Unable to start Service Discovery" both map to DeviceUnCovery, and
                // any unmatched message maps to ConnectFail_UnKnown.
                if (errMsg.contains("Device or resource busy"))
                {
                    Out.v("|回调设备正忙");
                    for (BlueToothListener listener : UserList.values())
                    {
                        listener.onError(ErrorType.DeviceBusy);
                    }
                }
                else if (errMsg.contains("Service discovery failed"))
                {
                    Out.v("|回调无法发现设备");
                    for (BlueToothListener listener : UserList.values())
                    {
                        listener.onError(ErrorType.DeviceUnCovery);
                    }
                }
                else if (errMsg.contains("Unable to start Service Discovery"))
                {
                    Out.v("|回调无法启动蓝牙服务");
                    for (BlueToothListener listener : UserList.values())
                    {
                        listener.onError(ErrorType.DeviceUnCovery);
                    }
                }
                else
                {
                    Out.v("|设备连接失败，程序异常");
                    for (BlueToothListener listener : UserList.values())
                    {
                        listener.onError(ErrorType.ConnectFail_UnKnown);
                    }
                }
                Out.i("errMsg:" + errMsg);
                e.printStackTrace();
            }
        }
    }
    
    public void close()
    {
        // If closing throws, listeners first receive DeviceNotClose. Either way the socket is
        // cleared and every listener receives onClose. A second call finds no socket and sends no
        // second onClose.
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                for (BlueToothListener listener : UserList.values())
                {
                    listener.onError(ErrorType.DeviceNotClose);
                }
                e.printStackTrace();
            }
            finally
            {
                socket = null;
                for (BlueToothListener listener : UserList.values())
                {
                    listener.onClose();
                }
            }
        }
    }
    
    
    public void sendRequest(byte[] data)
    {
        Out.o("-->发送协议");
        Out.d(data.toString());
        // The output stream is fetched from the current socket on each call. A write failure is
        // only printed, with no listener callback, and a missing socket is only logged.
        if (socket != null)
        {
            try
            {
                Out.v("->从socket得到输出流");
                MsgWriter = socket.getOutputStream();
                Out.v("->写入数据");
                MsgWriter.write(data);
                Out.v("->发送数据");
                MsgWriter.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Out.e("socket失败，连接为空");
        }
    }
    
    /**
     * 打开蓝牙设备获取
     * @param act
     */
    public void SwitchOn(android.app.Activity act)
    {
        // Asks the user to turn Bluetooth on. The answer comes back to the given activity's
        // onActivityResult with REQUEST_SWITCH as the request code.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        act.startActivityForResult(enableBtIntent, REQUEST_SWITCH);
    }
    
    public BluetoothDevice getDevice()
    {
        return device;
    }
    
    public void setDevice(BluetoothDevice device)
    {
        this.device = device;
    }
    
}
