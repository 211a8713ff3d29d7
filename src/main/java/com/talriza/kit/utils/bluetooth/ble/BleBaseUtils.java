/*
 * An abstract BLE helper that serves as both the LE scan callback and the GATT callback, with
 * subclasses supplying the device filter, the UUIDs and the data handling. search starts a scan
 * and a not-found timer, and onLeScan keeps the devices that isSaveDevice accepts. connect stops
 * the scan and opens a GATT client, and then state changes drive onConnecting, onConnected and
 * onDisConnected, which keep isConnecting and isConnected. onConnected starts service discovery,
 * and findCharacrter stores the read and write characteristics whose UUIDs match and reports each
 * one to the subclass on a new thread. After that, the subclass can enable notifications and
 * write, and notifications arrive through onDataRecive. Handler messages go to onHandlerMsg.
 */
package com.talriza.kit.utils.bluetooth.ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.UUID;

@TargetApi(18)
public abstract class BleBaseUtils extends BluetoothGattCallback implements
		BluetoothAdapter.LeScanCallback {

	public final String TAG = "org.example.ble.BleUtils";
	 protected Context context = null;
	 private BluetoothManager bluetoothManager = null;
	 private BluetoothAdapter mBluetoothAdapter = null;
	 /**
	  * Both characteristic fields are set by findCharacrter; while they are null, the no-argument
	  * writeCharacteristic and notifyCharacteristic log and return false.
	  */
	 BluetoothGattCharacteristic writeCharacteristic=null;
	 BluetoothGattCharacteristic readCharacteristic=null;
	 /**
	  * The client from the last connect call; disConnect, discoverServices() and the write and
	  * notify methods use it, so connect must have run first.
	  */
	 BluetoothGatt mBluetoothGatt;
	 /**
	  * The last device accepted by isSaveDevice; connect() targets it and searchDelay checks it.
	  */
	 BluetoothDevice device=null;
	 /**
	  * Set by onConnecting and cleared by onConnected and onDisConnected; with isConnected it
	  * refuses a second connect and stops onLeScan from re-arming the search timer.
	  */
	 public boolean isConnecting =false;
	 public boolean isConnected=false;
	/**
	 * Called for each scan result; returning true replaces any device saved earlier.
	 */
	abstract public boolean isSaveDevice(BluetoothDevice device,
			int rssi, byte[] scanRecord);
	 /**
	  * Called by writeCharacteristic with the characteristic just before the GATT write.
	  */
	 public abstract void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic);
	 /**
	  * Both UUID strings are parsed with UUID.fromString for every characteristic compared; a
	  * malformed string throws, and the catch in findCharacrter then skips the rest of that
	  * service.
	  */
	 public abstract String getWriteUUID();
	 public abstract String getReadUUID();
	 public boolean isBluetoothOpen(){
	 	return (mBluetoothAdapter!=null&&mBluetoothAdapter.isEnabled());
	 }
	 public void openBluetooth(){
		 
	 }
	 public BleBaseUtils(Context context) {
		this.context = context; 
		bluetoothManager=(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE); 
        mBluetoothAdapter =bluetoothManager.getAdapter();
    }
	 
	/*
	 * 开始查找BLE设备
	 */
	public void search() { 
		if(isBluetoothOpen()){
			// Stopping any scan that uses this callback first means a repeated search restarts the
			// scan. The 30-second not-found timer starts with it, as onLeScan restarts it.
			mBluetoothAdapter.stopLeScan(this); 
			mBluetoothAdapter.startLeScan(this); 
			// Removing first keeps at most one pending timer however often search runs.
			handler.removeCallbacks(searchDelay);
			handler.postDelayed(searchDelay, 3000*10);
		} 
	} 
	/*
	 * 停止查找
	 */
	public void stopSearch() {
		// The overridable hook cancels the pending timer before the scan stops.
		onStopSearch(); 
		mBluetoothAdapter.stopLeScan(this);
	}
	/*
	 * 连接设备
	 */
	public void connect(BluetoothDevice device) { 
		if (device == null) { 
			 o("connect device is null");
			return;
		}  
		// The scan is stopped even when the state check below then refuses the call.
		mBluetoothAdapter.stopLeScan(this); 
		// 连接状态判断  
		if (isConnecting || isConnected) {
			 o("连你妹啊，已经正在努力的干活了!"); 
			return; 
		}
		o("start connect...");
			// autoConnect is true. isConnecting is set only later, by the state callback, not
			// here. A client from an earlier connect is closed first, so it stops reconnecting.
			if (mBluetoothGatt != null) {
				mBluetoothGatt.close();
			}
			mBluetoothGatt = device.connectGatt(context, true, this);
			
	}
	/**
	 * Uses the device saved by onLeScan; if none was saved, the call logs and returns.
	 */
	public void connect() {
		connect(device);
	}
	public void disConnect() {
		// Only disconnects; the client stays open until the next connect closes it.
		mBluetoothGatt.disconnect();
	}
	@Override 
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		 o("Address:         " + device.getAddress());
		 o("Name:         " + device.getName());
		//判断是否需要保存设备 
		if (isSaveDevice(device, rssi,scanRecord)){
			this.device= device;
		} 
		// The timer restarts on every result, so it fires 30 s after the last one: results at 0 s
		// and 10 s give a check at 40 s.
		handler.removeCallbacks(searchDelay);
		 //30秒后检查是否找到设备 
		if(!isConnected&&!isConnecting){
		handler.postDelayed(searchDelay, 3000*10); 
		}
	} 
	 Runnable searchDelay =new Runnable() { 
		@Override 
		public void run() { 
			// Only checks that some device was saved; once any device is saved, the timer ends
			// without action.
			if (device==null){
				onCannotFindMainDevice(); 
			}
		} 
	}; 
	/**
	 * 没有找到设备
	 */
	protected void onCannotFindMainDevice() {
		stopSearch(); 
	}  
	protected void onStopSearch() {
		handler.removeCallbacks(searchDelay);  
	}
	/**
	 * 设备断开连接
	 *
	 */ 
	protected void onDisConnected(BluetoothGatt gatt,int gattStatus) {
		 // Clearing both flags lets a later connect through the guard again.
		 isConnecting =false;
		 isConnected =false;  
	}
	/**
     * 正在断开连接
     */
    protected void onDisConnecting(BluetoothGatt gatt,int gattStatus) {
     }
    /**
     * 设备已连接
     */ 
	protected void onConnected(final BluetoothGatt gatt,int gattStatus) { 
		isConnecting=false;
		isConnected=true;
		// Discovery results arrive in onServicesDiscovered; stopSearch then stops the scan and
		// cancels the timer.
		gatt.discoverServices();
		stopSearch(); 
	} 
	/**
     * 正在连接设备
     */ 
	protected void onConnecting(BluetoothGatt gatt,int gattStatus) {
		isConnecting=true;
		// Cancelling the timer keeps onCannotFindMainDevice from firing while the connection is
		// being made.
		handler.removeCallbacks(searchDelay);
	} 
	/**
	 * 找到了写和读的Characteristic
	 * @param readCharacteristic
	 */ 
	protected abstract void onfindReadCharacteristic(BluetoothGattCharacteristic readCharacteristic); 
	protected abstract void onfindWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic); 
	/**
	 * 收到数据
	 * @param gatt
	 * @param readCharacteristic
	 */
	protected abstract void onDataRecive(BluetoothGatt gatt,BluetoothGattCharacteristic readCharacteristic); 
		
	/**
	 * 发送数据
	 * @return
	 */
	public boolean writeCharacteristic() { 
				return writeCharacteristic(writeCharacteristic);
	}
	/***
	 * 向指定通道发送数据
	 * @param _writeCharacteristic
	 * @return
	 */
	public boolean writeCharacteristic(BluetoothGattCharacteristic _writeCharacteristic) {
		boolean isSucess=false;
		if (_writeCharacteristic == null) {
			o("writeCharacteristic is null"); 
		} else {
			setWriteCharacteristic(_writeCharacteristic);
			 // True means only that the write was started; the outcome arrives in
			 // onCharacteristicWrite.
			 isSucess = mBluetoothGatt.writeCharacteristic(_writeCharacteristic);
			o("-->send message isSucess: " + isSucess);
		}
		return isSucess;
	}
	/**
	 * 激活通知
	 * @param _readCharacteristic
	 * @return
	 */
	public boolean notifyCharacteristic(BluetoothGattCharacteristic _readCharacteristic) {
		boolean isSucess=false;
		if (_readCharacteristic == null) {
			o("readCharacteristic is null");
		} else {
			// This enables delivery on this side; the descriptor write below asks the device to
			// send notifications.
			isSucess = mBluetoothGatt.setCharacteristicNotification(_readCharacteristic, true);
			o("setCharacteristicNotification isSucess:" + isSucess);
			logCharacteristic(_readCharacteristic);
			// The standard Client Characteristic Configuration descriptor UUID.
			String uuidString="00002902-0000-1000-8000-00805f9b34fb";
			BluetoothGattDescriptor descriptor = _readCharacteristic.getDescriptor(UUID.fromString(uuidString));
			if(descriptor==null){
				o("cannot find descriptor by uuid "+uuidString+" in readCharacteristic");
				// Returns false even when the local notification setting succeeded.
				return false;
			}
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			boolean iswriteok= mBluetoothGatt.writeDescriptor(descriptor);
			o("writeDescriptor isSucess:" + iswriteok);
			// True only when both the local setting and the descriptor write were accepted.
			isSucess=isSucess&&iswriteok;

		}
		return isSucess;
	}
	/***
	 * 开启通知
	 */
	public boolean notifyCharacteristic() {
		return notifyCharacteristic(readCharacteristic);
	}
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() { 
         @Override
         public void handleMessage(Message msg) { 
        	onHandlerMsg(msg);
        	 // Removes any queued messages with the same what after handling, so a burst
        	 // collapses: three queued messages with what 5 give one onHandlerMsg call.
        	 handler.removeMessages(msg.what); 
             super.handleMessage(msg); 
         } 
     }; 
	/**
	 * 所有Handler消息只在这里处理
	 * @param msg
	 */
	public abstract void onHandlerMsg(Message msg);
	/**
	 * 蓝牙日志输出
	 * @param text
	 */
	public void o(String text){
		// All output goes out at error level under TAG.
		Log.e(TAG, text); 
	}
	/**
	 * 开始查找指定设备的所有服务
	 * @param gatt
	 */
	public void discoverServices(BluetoothGatt gatt){
		gatt.discoverServices();
	}
	/**
	 * 开始查找设备所有服务
	 */ 
	public void discoverServices(){
		mBluetoothGatt.discoverServices();;
	}
	/**
	 * 启动新线程处理
	 * @param runner
	 */
	protected void go(Runnable runner){
 		// Each call starts its own thread; findCharacrter uses it so the subclass hooks run off
 		// the GATT callback thread.
 		new Thread(runner).start(); 
	}
	/**
	 * Reaches onHandlerMsg on the handler's thread; the handler was built with no looper argument,
	 * so it uses the looper of the thread that constructed this object.
	 */
	protected void sendHandlerMessage(int msgCode,Object obj) {
		Message msg=new Message();
    	msg.what =msgCode;
    	msg.obj=obj; 
		handler.sendMessage(msg);
	}
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		 o("onConnectionStateChange ");
         o("status (gatt status) :      "+ status);
         o("newState (connected status):        "+newState); 
      
		/*处理连接状态*/
		switch (newState) {
		// The gatt status is passed on but does not affect the branch.
		case BluetoothProfile.STATE_DISCONNECTED:
			onDisConnected( gatt, status);
			break;
		case BluetoothProfile.STATE_CONNECTING:
			onConnecting(gatt,status); 
			break;
		case BluetoothProfile.STATE_CONNECTED:
		
			
			onConnected( gatt, status); 
			break;
		case BluetoothProfile.STATE_DISCONNECTING:
			onDisConnecting(gatt, status);
			break;
		default:
			break;
		} 
		super.onConnectionStateChange(gatt, status, newState);
	}

	 
	
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		//处理蓝牙提供的所有的服务
		findCharacrter(gatt, status);
		super.onServicesDiscovered(gatt, status);
	}
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		//回调函数，int status为读取是否成功的标志，characteristic为读取到的值
		 o("onCharacteristicRead");  
         o("status:        "+ status);
         o("UUID:        "+characteristic.getUuid());
         byte[] data= characteristic.getValue();  
         o("data 16:        "+ O.outHexByteArgs(data));
         // Decodes the value with the platform default charset for logging only.
         o(new String(data));
		super.onCharacteristicRead(gatt, characteristic, status);
	}
	/**
	 * 数据写入回调
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		 o("onCharacteristicWrite");
         o("status:        "+ status);
         o("UUID:        "+characteristic.getUuid());
         byte[] data= characteristic.getValue();
         for(byte item:data){
        	 o("->"+item);
         }
         o("data 16:        "+ O.outHexByteArgs(data)); 
		  super.onCharacteristicWrite(gatt, characteristic, status);
	}
	/**
	 * 收到数据
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		    // Runs on the GATT callback thread; sendHandlerMessage is the way to reach the handler
		    // thread.
		    onDataRecive( gatt, characteristic);
		super.onCharacteristicChanged(gatt, characteristic);
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		  super.onDescriptorRead(gatt, descriptor, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		  super.onDescriptorWrite(gatt, descriptor, status);
	}

	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		  super.onReliableWriteCompleted(gatt, status);
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
	} 
	private void logCharacteristic(BluetoothGattCharacteristic _readCharacteristic) {
		  for (BluetoothGattDescriptor descriptor:_readCharacteristic.getDescriptors()) {
           if(descriptor !=null){
				   o("descriptor getUuid:        "+descriptor.getUuid());
				   o("descriptor getPermissions:        "+descriptor.getPermissions());
           byte[] data= descriptor.getValue();
           if(data !=null){
           for(byte item:data){
          	 o("->"+item);
           }
           }else{
          	 o("Value is null");
           }
           }else{
          	 o("descriptor is null.");
           }
		}
	}	
	 /**
	  *  找到BLE GATT服务的对应Characrter
	  * @param gatt
	  * @param status
	  */
	private   void findCharacrter(BluetoothGatt gatt,int status){
		// Services from the most recent discovery on this client.
		List<BluetoothGattService> list= gatt.getServices();
     	Log.e(TAG,"Services size:        "+ list.size()+",status:        "+status); 
     	 for (BluetoothGattService service:list) {
		  try {
			
			   o("service getInstanceId:        "+service.getInstanceId());
			 
			   o("service Type:        "+service.getType());
			   o("service UUID:        "+service.getUuid());
			   List<BluetoothGattCharacteristic> Characteristics= service.getCharacteristics();
			    o("----------------------------------------BluetoothGattService getCharacteristics size:        "+Characteristics.size());
			 for(BluetoothGattCharacteristic characteristic:Characteristics){ 
				 if(characteristic==null){
				 o("characteristic is null."); 
	         continue ;
				 }  
				 o("characteristic uuid:   "+characteristic.getUuid());
				 
				// Read is checked before write, so if both UUIDs are equal, only the read branch
				// ever matches.
				if(characteristic.getUuid().equals(UUID.fromString(getReadUUID()))){
		          		  readCharacteristic=characteristic;
		          		o("find Read UUID :      "+characteristic.getUuid());
		          		// The runnable reads the field when it runs, not when the match happens,
		          		// so a later match in the same pass can replace it first.
		          		go(new Runnable() { 
							@Override
							public void run() { 
								onfindReadCharacteristic(readCharacteristic);
							}
		          		}); 
		            	   
		       }else if(characteristic.getUuid().equals(UUID.fromString(getWriteUUID()))){
		          	   writeCharacteristic=characteristic; 
		              	  o("find Write UUID:        "+characteristic.getUuid());
		          		  go(new Runnable() {
								@Override
								public void run() { 
									onfindWriteCharacteristic(writeCharacteristic);
								}
			          		});
		          	   
		          }  
			 }  
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		}  
	} 
}
