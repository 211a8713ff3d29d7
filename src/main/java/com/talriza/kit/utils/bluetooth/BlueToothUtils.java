/*
 * Wraps a BlueTooth proxy and registers itself as its listener; incoming data is wrapped in a
 * ReponseData message and posted to a Handler, which passes it to the OnDataDealCallBack if one is
 * set. Connection state lives in a static flag that onConnect sets and onError and onClose clear,
 * and sendRequest checks that flag and isOpenDevice before forwarding bytes. A separate receiver
 * logs device and profile-state broadcasts. connectRunner is handed to the caller to run, and it
 * connects only when a device is set and open.
 */
package com.talriza.kit.utils.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.talriza.kit.utils.util.Out;

/**
 * 对BlueTooth进行一次搬运，供各大程序使用
 */
@Deprecated
public class BlueToothUtils implements BlueToothListener {
    /**
     * Intent extra key that the receiver reads for the profile connection state; a missing extra
     * yields -1.
     */
    static final String BluetootProfile_STATE = "android.bluetooth.profile.extra.STATE";
    public static final int ONRESPONSE_MSG = 1;
    public BlueTooth blueTooth = null;
    Context context = null;
    /**
     * Static, so every instance in the process shares one connected flag, written by onConnect,
     * onError and onClose.
     */
    private static boolean isConnectDevice = false;
    private OnDataDealCallBack onDataDealCallBack = null;
    /**
     * At most one callback is held; setOnDataDealCallBack replaces it and RemoveDataDealCallBack
     * clears it.
     */
    public interface OnDataDealCallBack{
        void onReponse(byte[] buffer, int len);
    }
    /**
     * Pairs the buffer with its length so both travel in one Message.obj; the buffer reference is
     * stored as passed.
     */
    private class ReponseData {
        public byte[]buffer=null;
        public int len=-1;
        ReponseData(byte[] buffer,int len) {
            this.buffer = buffer;
            this.len = len;
        }
    }
    public BlueToothUtils(Context context){
        // Only the application context is kept, so this object holds no reference to the context
        // passed in.
        this.context = context.getApplicationContext();
        intiData();
    }




    private void intiData(){
        blueTooth = new BlueTooth(context.getApplicationContext());
        blueTooth.setBlueToothListener("BlueToothUtils",this);
    }
    /**
     * Data goes out only when the proxy exists, the device is open and the static flag is true;
     * otherwise the reason is logged and the bytes are dropped without an error to the caller.
     */
    public void sendRequest(byte[] data) {
        if (blueTooth != null) {
            if(blueTooth.isOpenDevice()){
                if(isConnectDevice()){
                    Out.o(">>向设备发送数据：");
                    blueTooth.sendRequest(data);
                }else{
                    Out.e("蓝牙设备未连接");
                }
            }else{
                Out.e("蓝牙设备未开启");
            }
        } else {
            Out.e("蓝牙代理null");
        }
    }

    public boolean startDiscovery(){
        return blueTooth.adapter.startDiscovery();
    }
    public boolean cancelDiscovery(){
        return blueTooth.adapter.cancelDiscovery();
    }
    public void registerReceiver(){
        registerReceiver(DeviceConnectReceiver);
    }
    /**
     * Only ACTION_FOUND is added, so this registration delivers discovery results and no other
     * action to the given receiver.
     */
    public void registerReceiver(BroadcastReceiver DeviceConnectReceiver){
        IntentFilter dcFilter = new IntentFilter();
        dcFilter.addAction(BluetoothDevice.ACTION_FOUND);
        context.registerReceiver(DeviceConnectReceiver,dcFilter);
    }
    public static boolean isConnectDevice() {
        return isConnectDevice;
    }
    public static void setConnectDevice(boolean mIsConnectDevice) {
        isConnectDevice = mIsConnectDevice;
    }

    /** 收到的数据交给Handler在主线程中处理 */
    @Override
    public void onReponse(byte[] buffer, int len) {
        ReponseData data = new ReponseData(buffer, len);
        Message msg = new Message();
        msg.obj = data;
        msg.what = ONRESPONSE_MSG;
        // sendMessage returns false when the handler's looper is exiting; the result is only
        // logged.
        boolean isture = hander.sendMessage(msg);
        Out.d("onReponse ", "" + isture);
    }
    @Override
    public void onError(ErrorType e) {
        Out.e("发生错误：" + e);
        // Any error clears the connected flag, so sendRequest refuses data until onConnect runs
        // again.
        setConnectDevice(false);
        // An ErrorType constant without a case below leaves this empty, and an empty line is
        // logged.
        String error = "";
        switch (e) {
            case DeviceNull:
                error = "蓝牙设备为空！";
                break;
            case DeviceNotConnect:
                error = "蓝牙设备还没有开启！";
                break;
            case DeviceNotClose:
                error = "蓝牙设备没有关闭！";
                break;
            case DeviceBusy:
                error = "蓝牙设备正忙";
                break;
            case DeviceUnCovery:
                error = "不能连接该蓝牙设备";
                break;
            case ConnectFail:
                error = "蓝牙设备连接失败！";
                break;
            case DataFail:
                error = "数据解析出错！";
                break;
            case ProtocolFail:
                error = "设备返回FAIL";
                break;
        }
        Out.i(error);
    }
    @Override
    public void onConnect() {
        setConnectDevice(true);
    }

    @Override
    public void onClose() {
        setConnectDevice(false);
        Out.i("关闭蓝牙设备连接");
    }
    public void setOnDataDealCallBack(OnDataDealCallBack onDataDealCallBack) {
        this.onDataDealCallBack = onDataDealCallBack;
    }

    public BroadcastReceiver getDeviceConnectReceiver() {
        return DeviceConnectReceiver;
    }
    public void RemoveDataDealCallBack() {
        this.onDataDealCallBack = null;
    }
    /**蓝牙设备状态改变*/
    private BroadcastReceiver DeviceConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Out.d("蓝牙设备状态变更");
            Out.i(intent.getAction());
            BluetoothDevice dv = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Out.i("Device:" + dv.getName() + "," + dv.getAddress() + "," + dv.getBondState());
            // -1 is the default when the extra is absent, which the first case reports.
            int state = intent.getIntExtra(BluetootProfile_STATE, -1);
            switch (state) {
                case -1:
                    Out.d( "广播异常");
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Out.d( "已断开");
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    Out.d(" 正在连接");
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    Out.d("已连接");
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    Out.d(" 正在断开");
                    break;
            }
        }
    };
    /**所有消息总处理*/
    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The callback field is read when the message is handled, so clearing it after
            // onReponse posts but before this runs drops that data.
            if(msg.what==ONRESPONSE_MSG){
                ReponseData data = (ReponseData) msg.obj;
                if (onDataDealCallBack != null) {
                    onDataDealCallBack.onReponse(data.buffer, data.len);
                }
            }
        }
    };
    /**连接蓝牙设备线程*/
    private Runnable connectRunner = new Runnable() {
        @Override
        public void run() {
            // Connects only when a device is set and open; otherwise the run does nothing.
            if(blueTooth.getDevice()!=null&&blueTooth.isOpenDevice()){
                blueTooth.connect();
            }
        }
    };

    /**
     * The runner is not started here; the caller chooses the thread that runs it.
     */
    public Runnable getConnectRunner() {
        return connectRunner;
    }
}
