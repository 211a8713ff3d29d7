/*
 * Tests FileLoader's download, image and upload paths, and DownloadHttpUtils' direct GET and POST,
 * against the test server. The server's files also lie under stubs/server/files, so served() can
 * read the bytes a download should produce. Every request comes from request(), which makes its
 * URL unique and records each listener callback as a string in events. The assertions then compare
 * that event text. setUp waits for the server and marks external storage as mounted before each
 * test; noSdCardIsReported shows that the loader reports NoSD without it.
 */
package com.talriza.kit.utils.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.quavoro.alizeewine.TestSupport;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.util.MCryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {

	static final String FILES = "http://www.shop.example/files/";
	/**
	 * Taken from getInstance, so its imageCache and isDownload may carry entries from earlier
	 * tests. The unique URLs from request() keep each test's keys apart.
	 */
	final FileLoader loader = FileLoader.getInstance();
	/**
	 * The listener callbacks add to this list while the test thread polls and reads it, hence a
	 * copy-on-write list.
	 */
	final List<String> events = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() throws Exception {
		TestSupport.waitForServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A request for a served file under a URL no other test used, its callbacks written to events. */
	FileRequest request(String file) {
		FileRequest fr = new FileRequest();
		// For example, "p1.png" becomes FILES + "p1.png?n=" followed by the current nanoTime. The
		// saved file is named by the md5 of this whole URL, so each call gets a name that no
		// earlier run left on the card.
		fr.setUrl(FILES + file + "?n=" + System.nanoTime());
		fr.setFileListener(new FileRequest.FileListener() {
			public void onError(FileError error) {
				events.add("error " + error);
			}

			public void onProcess(int total, int done) {
				events.add("process " + done + "/" + total);
			}

			public void onComplete(boolean isSuccess, String path) {
				events.add("complete " + isSuccess + " " + path);
			}
		});
		return fr;
	}

	static byte[] served(String file) throws Exception {
		// Read relative to the working directory, so tests must run from the directory that holds
		// stubs/.
		return Files.readAllBytes(new File("stubs/server/files/" + file).toPath());
	}

	@Test
	public void downloadsWithProgressThenReportsTheFileExists() throws Exception {
		FileRequest fr = request("p1.png");
		fr.setPath("/talriza/download");
		loader.download(fr);
		// Only one complete event is expected in the end, so this repeated call must produce
		// neither a second complete nor an error.
		loader.download(fr);// asked again while the first download runs
		TestSupport.idleUntil(() -> events.size() > 0 && events.get(events.size() - 1).startsWith("complete"));
		// Gives a late callback from the repeated call time to arrive before the events are
		// counted.
		Thread.sleep(300);
		assertEquals(events.toString(), 1, events.stream().filter(e -> !e.startsWith("process")).count());
		// The saved file is the external storage root, then the path set on the request, then the
		// md5 of the URL.
		String path = Environment.getExternalStorageDirectory() + "/talriza/download/" + MCryptoUtils.md5(fr.getUrl());
		assertEquals("complete true " + path, events.get(events.size() - 1));
		int size = served("p1.png").length;
		// The last progress event comes just before complete and has done equal to total, both
		// equal to the served file's size.
		assertEquals("process " + size + "/" + size, events.get(events.size() - 2));
		assertArrayEquals(served("p1.png"), Files.readAllBytes(new File(path).toPath()));

		events.clear();
		// The file now exists, so this call must report only FileExist, with no progress and no
		// complete.
		loader.download(fr);
		TestSupport.idleUntil(() -> events.size() > 0);
		assertEquals("[error FileExist]", events.toString());
	}

	@Test
	public void imageComesWithItsZoomAndFromTheCardTheSecondTime() throws Exception {
		FileRequest fr = request("p2.png");
		fr.setFileType(FileType.Image);
		// With zoom on, the loader also keeps a second bitmap of half the width, as the width / 2
		// checks below expect.
		fr.setPicZoom(true);
		fr.setContext(RuntimeEnvironment.getApplication());
		// The image listener is registered per context and reports the md5 name. It is removed
		// once the image arrives, so it cannot add events during later tests.
		loader.putImageContextListener(fr.getContext(), (ok, name) -> events.add("image " + ok + " " + name));
		loader.download(fr);
		TestSupport.idleUntil(() -> events.contains("image true " + MCryptoUtils.md5(fr.getUrl())));
		loader.removeImageListener(fr.getContext());

		int width = ImageIO.read(new File("stubs/server/files/p2.png")).getWidth();
		assertEquals(width, loader.getImageByUrl(fr).getWidth());
		assertEquals(width / 2, loader.getImageZoomByUrl(fr).getWidth());
		// Emptying the cache makes both lookups below decode from the files on the card.
		loader.imageCache.clear();
		Bitmap again = loader.getImageByUrl(fr);
		assertNotNull(again);
		assertEquals(width, again.getWidth());
		assertEquals(width / 2, loader.getImageZoomByUrl(fr).getWidth());

		// Bitmaps reclaimed under memory pressure come back from the card.
		String key = MCryptoUtils.md5(fr.getUrl());
		// Clearing the cached reference leaves the key in the cache but without a bitmap, so
		// getImage has to load the file again.
		loader.imageCache.get(key).clear();
		assertEquals(width, loader.getImage(key).getWidth());
		loader.imageCache.get(key).clear();
		// Both references are cleared, so getZoomImage can use neither cached bitmap.
		loader.imageCache.get(FileLoader.getZoomName(key)).clear();
		assertEquals(width / 2, loader.getZoomImage(key).getWidth());
	}

	@Test
	public void aBrokenZoomFileIsMadeAgainFromTheImage() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false);// as on a device: what is no image decodes to null
		FileRequest fr = request("p4.png");
		fr.setFileType(FileType.Image);
		fr.setPicZoom(true);
		fr.setContext(RuntimeEnvironment.getApplication());
		// No path is set on this request, so fr.getPath() gives the loader's default directory,
		// and the names match what the download will write.
		File image = new File(Environment.getExternalStorageDirectory() + fr.getPath(), MCryptoUtils.md5(fr.getUrl()));
		File zoom = new File(FileLoader.getZoomName(image.getPath()));
		image.getParentFile().mkdirs();
		assertTrue(zoom.createNewFile());// a zoom file left empty, as when saving it was cut off
		loader.putImageContextListener(fr.getContext(), (ok, name) -> events.add("image " + ok));
		loader.download(fr);
		// Also waits until the isDownload flag for this file is cleared, so the download has
		// finished its bookkeeping before the files are checked.
		TestSupport.idleUntil(() -> events.contains("image true") && !loader.isDownload.get(image.getName()));
		assertTrue(image.exists());
		// The empty zoom file has been deleted rather than kept as a valid zoom.
		assertFalse(zoom.exists());
		assertNull(loader.getImageZoomByUrl(fr));// nothing cached for it, so the image is loaded again
		// The listener reports a false result for the reload before the zoom is asked for again.
		TestSupport.idleUntil(() -> events.contains("image false"));
		loader.removeImageListener(fr.getContext());
		// The zoom is half the served image's width, so it was rebuilt from the downloaded image.
		assertEquals(ImageIO.read(new File("stubs/server/files/p4.png")).getWidth() / 2,
				loader.getImageZoomByUrl(fr).getWidth());
	}

	@Test
	public void aMissingFileLeavesNothingOnTheCard() {
		FileRequest fr = request("none.png");
		// A 404 yields a File that was never written.
		assertFalse(DownloadHttpUtils.httpConnectionGet(fr).exists());
		// The second call also gets StatusError and not FileExist, which shows that the first
		// failure left no file behind.
		DownloadHttpUtils.httpConnectionGet(fr);
		assertEquals("[error StatusError, error StatusError]", events.toString());
	}

	@Test
	public void postedFormValuesAreSentEncoded() throws Exception {
		String mobile = TestSupport.newMobile();
		// The password contains '&', so the login only succeeds if the form value is encoded and
		// not split at that character.
		TestSupport.register(mobile, "wine&dine8");
		FileRequest fr = new FileRequest();
		fr.setUrl("http://www.shop.example/Service/User/Login?n=" + System.nanoTime());
		fr.addParam("LoginName", mobile).addParam("Password", "wine&dine8");
		// The POST answer comes back as a file, read here as UTF-8 text.
		File answer = DownloadHttpUtils.httpConnectionPost(fr);
		assertTrue(new String(Files.readAllBytes(answer.toPath()), "UTF-8").contains("登录成功"));
	}

	@Test
	public void noSdCardIsReported() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, the GET returns null and reports only NoSD.
		assertNull(DownloadHttpUtils.httpConnectionGet(request("p3.png")));
		assertEquals("[error NoSD]", events.toString());
	}

	@Test
	public void uploadReachesTheServerAsMultipart() throws Exception {
		byte[] bytes = new byte[5000];
		new Random().nextBytes(bytes);
		// A CR LF pair inside the payload checks that the multipart body carries line breaks in
		// the data without changing them.
		bytes[10] = '\r';
		bytes[11] = '\n';
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up-" + System.nanoTime() + ".bin");
		Files.write(file.toPath(), bytes);
		FormFile form = new FormFile();
		form.setUrl("http://www.shop.example/Service/File/Upload");
		form.addParam("note", "备注");
		form.setFile(file);
		final AtomicReference<WebPage> answer = new AtomicReference<WebPage>();
		form.setListener(page -> answer.set(page));
		loader.upLoad(form);
		TestSupport.idleUntil(() -> answer.get() != null);
		assertEquals(200, answer.get().getStatus());
		// The server answers with the stored name and the size 5000, which equals the bytes
		// written.
		assertTrue(answer.get().getHtml(), answer.get().getHtml().contains(
				"{\"FileName\":\"/uploads/" + file.getName() + "\",\"Size\":5000}"));
		// Fetching the upload back checks the content byte for byte, not just its size.
		try (InputStream in = new URL("http://www.shop.example/uploads/" + file.getName()).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}
}
