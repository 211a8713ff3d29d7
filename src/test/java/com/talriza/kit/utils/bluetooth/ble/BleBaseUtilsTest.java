/*
 * Tests BleBaseUtils through Band, a small subclass that keeps devices by name, supplies the read
 * and write UUIDs and the bytes to write, and records what the base class finds and hears. The
 * main test walks the whole path. A scan keeps the matching device, connect stops the scan and
 * opens GATT to it, and service discovery hands both characteristics to the subclass.
 * Notifications are then enabled, a value is written, a notification is received, and the link is
 * dropped and reopened. Two more tests cover having no kept device and a scan that times out.
 */
package com.talriza.kit.utils.bluetooth.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.quavoro.alizeewine.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.UUID;

/** BLE through a caller's subclass, on Robolectric's adapter, device and GATT shadows. */
@RunWith(RobolectricTestRunner.class)
public class BleBaseUtilsTest {

	/**
	 * The service and characteristic UUIDs the simulated band serves. CONFIG is the standard
	 * Client Characteristic Configuration descriptor (0x2902), which enabling notifications writes
	 * to.
	 */
	static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	static final String READ = "0000fff1-0000-1000-8000-00805f9b34fb";
	static final String WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
	static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** A caller's subclass: keeps the device named "Band", sends what it is given, keeps what it hears. */
	static class Band extends BleBaseUtils {
		/**
		 * Set from GATT callbacks and polled by idleUntil on the test thread; volatile makes the
		 * new values visible there.
		 */
		volatile BluetoothGattCharacteristic found, foundWrite;
		byte[] toSend, heard;

		Band(Context context) {
			super(context);
		}

		/**
		 * Called for each scan result, and only a device named Band is kept.
		 */
		public boolean isSaveDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
			return "Band".equals(device.getName());
		}

		public void setWriteCharacteristic(BluetoothGattCharacteristic c) {
			// The base class hands over the write characteristic to be filled, and toSend is what
			// ends up written.
			c.setValue(toSend);
		}

		public String getWriteUUID() {
			return WRITE;
		}

		public String getReadUUID() {
			return READ;
		}

		protected void onfindReadCharacteristic(BluetoothGattCharacteristic c) {
			found = c;
		}

		protected void onfindWriteCharacteristic(BluetoothGattCharacteristic c) {
			foundWrite = c;
		}

		protected void onDataRecive(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
			heard = c.getValue();
		}

		public void onHandlerMsg(Message msg) {
		}
	}

	BluetoothAdapter adapter;
	Band band;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.ACCESS_FINE_LOCATION);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		band = new Band(app);
	}

	BluetoothDevice device(String address, String name) {
		BluetoothDevice d = adapter.getRemoteDevice(address);
		shadowOf(d).setName(name);
		return d;
	}

	@Test
	public void searchesConnectsFindsWritesHearsAndDisconnects() throws Exception {
		BluetoothDevice other = device("00:11:22:33:44:01", "Lamp");
		BluetoothDevice kept = device("00:11:22:33:44:02", "Band");
		band.search();
		// The scanner reports what is around.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(other, -70, new byte[0]);
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(kept, -50, new byte[0]);

		// connect stops the scan and opens a GATT only to the kept device, none to the Lamp.
		band.connect();
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
		BluetoothGatt gatt = shadowOf(kept).getBluetoothGatts().get(0);

		// The band's GATT: a notifying read characteristic with its config descriptor, a write one.
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(UUID.fromString(READ),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		read.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(WRITE),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		service.addCharacteristic(read);
		service.addCharacteristic(write);
		ShadowBluetoothGatt remote = shadowOf(gatt);
		remote.addDiscoverableService(service);
		remote.allowCharacteristicNotification(read);
		// The shadow's connect fires the connection callback, and the kit then discovers services
		// and finds the service added above.
		gatt.connect(); // the link comes up; the kit discovers the services

		assertTrue(band.isConnected);
		TestSupport.idleUntil(() -> band.found == read && band.foundWrite == write);

		assertTrue(band.notifyCharacteristic());
		// Enabling notification writes ENABLE_NOTIFICATION_VALUE to the read characteristic's
		// config descriptor, which is why that descriptor was added.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, remote.getLatestWrittenBytes());

		band.toSend = new byte[] { 0x5A, 0x01, 0x10 };
		assertTrue(band.writeCharacteristic());
		assertArrayEquals(new byte[] { 0x5A, 0x01, 0x10 }, remote.getLatestWrittenBytes());

		// The band notifies a new value.
		read.setValue(new byte[] { 0x5A, 0x02, 0x48 });
		// Calls the kit's own GATT callback, as if the band had notified a new value.
		remote.getGattCallback().onCharacteristicChanged(gatt, read, read.getValue());
		assertArrayEquals(new byte[] { 0x5A, 0x02, 0x48 }, band.heard);

		band.disConnect();
		assertFalse(band.isConnected);
		assertFalse(remote.isConnected());

		// A second connect closes the first GATT and opens another, so the device now holds two.
		band.connect(); // connecting again lets go of the first link
		assertTrue(remote.isClosed());
		assertEquals(2, shadowOf(kept).getBluetoothGatts().size());
	}

	@Test
	public void withNoDeviceFoundNothingConnectsOrIsWritten() {
		band.search();
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device("00:11:22:33:44:03", "Lamp"), -70, new byte[0]);
		// Only a Lamp was seen, so nothing is kept: connect fails, both calls return false and
		// nothing is heard.
		band.connect();
		assertFalse(band.isConnected);
		assertFalse(band.writeCharacteristic());
		assertFalse(band.notifyCharacteristic());
		assertNull(band.heard);
	}

	@Test
	public void aSearchWithNothingInRangeStopsAfterThirtySeconds() {
		band.search();
		// Advancing the main looper's clock by 30 seconds lets the scan's timeout run, which
		// removes the scan callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}
}
