/*
 * Tests BlueToothUtils and its BlueTooth link on Robolectric's Bluetooth shadows. The cases are
 * discovery through the receiver, connecting, writing to and reading from the RFCOMM socket,
 * closing from either end, a failed connect, a listener removed during a callback, sending with no
 * link, and asking to switch Bluetooth on. setUp grants permissions, enables the adapter, names a
 * remote device and registers a listener that records each callback as a word in heard. Reading
 * runs on another thread, so tests wait through TestSupport.idleUntil.
 */
package com.talriza.kit.utils.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.quavoro.alizeewine.TestSupport;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/** The serial-port jobs on Robolectric's Bluetooth adapter, device and socket. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothUtilsTest {

	Application app;
	BluetoothAdapter adapter;
	BluetoothDevice printer;
	BlueToothUtils utils;
	/**
	 * Callbacks add to this list from the reader thread while the test thread reads it, hence the
	 * synchronized wrapper.
	 */
	final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		printer = adapter.getRemoteDevice("00:11:22:33:AA:BB");
		shadowOf(printer).setName("Printer");
		utils = new BlueToothUtils(app);
		// The connected flag is static, so it is cleared before each test in case an earlier test
		// left it set.
		BlueToothUtils.setConnectDevice(false);
		// Listeners are kept under a key, so another test can add a second one under "shop" and
		// remove only that one.
		utils.blueTooth.setBlueToothListener("test", new BlueToothListener() {
			public void onConnect() { heard.add("connect"); }
			public void onReponse(byte[] buffer, int len) { heard.add("data"); }
			public void onError(ErrorType e) { heard.add(e.name()); }
			public void onClose() { heard.add("close"); }
		});
	}

	@After
	public void tearDown() {
		Talriza.getInstance().config.setConfig(KitConfig.CONFIG.ISLOG, false);
	}

	BluetoothSocket socket() throws IOException {
		// The shadow device hands out one socket, so this is the one the kit connects with.
		return printer.createRfcommSocketToServiceRecord(UUID.fromString(MBValue.SPP_UUID));
	}

	/**
	 * Takes exactly the bytes written to the sink so far; an empty sink gives an empty array.
	 */
	byte[] received(InputStream sink) throws IOException {
		byte[] b = new byte[sink.available()];
		sink.read(b);
		return b;
	}

	@Test
	public void discoveryReportsAFoundDeviceThroughTheReceiver() throws Exception {
		// Logging must be on because the found device is seen only through the kit's log line.
		Talriza.getInstance().config.setConfig(KitConfig.CONFIG.ISLOG, true);
		// The receiver is registered before discovery starts, so the ACTION_FOUND broadcast below
		// reaches it.
		utils.registerReceiver();
		assertTrue(utils.startDiscovery());
		assertTrue(adapter.isDiscovering());
		// The system announces the device it found.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		// The line carries name, address and bond state; the shadow device was never bonded, so
		// the state is BOND_NONE.
		TestSupport.idleUntil(() -> ShadowLog.getLogs().stream()
				.anyMatch(l -> l.msg.equals("Device:Printer,00:11:22:33:AA:BB," + BluetoothDevice.BOND_NONE)));
		assertTrue(utils.cancelDiscovery());
		assertFalse(adapter.isDiscovering());
	}

	@Test
	public void connectsSendsReceivesAndCloses() throws Exception {
		utils.blueTooth.setDevice(printer);
		utils.getConnectRunner().run();
		// Waits for the static connected flag before the socket is inspected.
		TestSupport.idleUntil(BlueToothUtils::isConnectDevice);
		BluetoothSocket socket = socket();
		assertTrue(socket.isConnected());

		utils.sendRequest(new byte[] { 0x1B, 0x40, 'O', 'K' });
		// sendRequest writes the bytes unchanged, and the shadow socket's output sink shows what
		// was written.
		assertArrayEquals(new byte[] { 0x1B, 0x40, 'O', 'K' }, received(shadowOf(socket).getOutputStreamSink()));

		final byte[][] reply = new byte[1][];
		// Only the first len bytes of the buffer belong to this read, so just those are copied.
		utils.setOnDataDealCallBack((buffer, len) -> reply[0] = Arrays.copyOf(buffer, len));
		// The reader thread reads whatever is fed into the shadow's input stream, as if the
		// printer answered.
		shadowOf(socket).getInputStreamFeeder().write(new byte[] { 0x06, 0x31 });
		// Both the data callback and the listener must have fired before the reply is checked.
		TestSupport.idleUntil(() -> reply[0] != null && heard.contains("data"));
		assertArrayEquals(new byte[] { 0x06, 0x31 }, reply[0]);

		utils.blueTooth.close();
		assertFalse(socket.isConnected());
		assertFalse(BlueToothUtils.isConnectDevice());
		// Exactly one event of each kind was heard, in this order.
		assertEquals(Arrays.asList("connect", "data", "close"), heard);
		shadowOf(socket).getInputStreamFeeder().close(); // the device lets go too; the reader ends
	}

	@Test
	public void theDeviceHangingUpClosesTheLink() throws Exception {
		utils.blueTooth.setDevice(printer);
		utils.getConnectRunner().run();
		TestSupport.idleUntil(BlueToothUtils::isConnectDevice);
		// Closing the feeder ends the stream the reader reads. The link treats that as the device
		// hanging up and reports close without an error.
		shadowOf(socket()).getInputStreamFeeder().close();
		TestSupport.idleUntil(() -> heard.contains("close"));
		assertFalse(utils.blueTooth.isConnect());
		assertFalse(BlueToothUtils.isConnectDevice());
		assertEquals(Arrays.asList("connect", "close"), heard);
	}

	@Test
	public void aDeviceThatCannotBeFoundReachesOnError() throws Exception {
		// The device's one socket is made to fail its connect, so the attempt ends in onError with
		// DeviceUnCovery and onConnect never runs.
		BluetoothSocket socket = socket();
		shadowOf(socket).setConnectException(new IOException("Service discovery failed"));
		socket.close();
		utils.blueTooth.setDevice(printer);
		utils.getConnectRunner().run();
		// The list is checked without waiting, so the failure is reported before run returns.
		assertEquals(Arrays.asList("DeviceUnCovery"), heard);
		assertFalse(BlueToothUtils.isConnectDevice());
		assertFalse(utils.blueTooth.isConnect());
	}

	@Test
	public void aListenerLeavingWhileDataArrivesLeavesTheReaderRunning() throws Exception {
		// hearing tells the test that the reader is inside the shop listener's callback; left
		// holds it there until that listener has been removed.
		final CountDownLatch hearing = new CountDownLatch(1), left = new CountDownLatch(1);
		utils.blueTooth.setBlueToothListener("shop", new BlueToothListener() {
			public void onConnect() { }
			public void onReponse(byte[] buffer, int len) {
				hearing.countDown();
				try { left.await(); } catch (InterruptedException e) { }
			}
			public void onError(ErrorType e) { }
			public void onClose() { }
		});
		utils.blueTooth.setDevice(printer);
		utils.getConnectRunner().run();
		TestSupport.idleUntil(BlueToothUtils::isConnectDevice);
		shadowOf(socket()).getInputStreamFeeder().write(1);
		hearing.await();
		utils.blueTooth.unsetListener("shop"); // the shop's screen closes while the reader calls it
		left.countDown();
		// A second byte after the removal must still reach the remaining listener, which shows the
		// reader kept running.
		shadowOf(socket()).getInputStreamFeeder().write(2);
		// connect plus one data entry per byte makes three entries.
		TestSupport.idleUntil(() -> heard.size() >= 3);
		assertEquals(Arrays.asList("connect", "data", "data"), heard);
		utils.blueTooth.close();
		// Closing the feeder lets the reader thread end instead of blocking on the stream.
		shadowOf(socket()).getInputStreamFeeder().close();
	}

	@Test
	public void withoutADeviceOrALinkNothingIsSent() throws Exception {
		// With no device chosen, running the connector neither connects nor calls the listener.
		utils.getConnectRunner().run(); // no device chosen
		assertFalse(utils.blueTooth.isConnect());
		utils.blueTooth.setDevice(printer);
		utils.sendRequest(new byte[] { 1, 2 }); // chosen, not connected
		// Nothing reached the socket and no callback fired, not even onError.
		assertEquals(0, shadowOf(socket()).getOutputStreamSink().available());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void switchOnAsksTheSystemToTurnBluetoothOn() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		utils.blueTooth.SwitchOn(act);
		ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
		// The request code lets the calling screen recognise the answer in its onActivityResult.
		assertEquals(BlueTooth.REQUEST_SWITCH, asked.requestCode);
	}
}
