/*
 * Tests for the rules behind downloads and sharing: which MediaStore rows the Downloads tab lists,
 * how ImageUtil picks a file extension from an image's bytes and judges a name, how the progress
 * response body reports a body of unknown length, and that sharing an image that can't be fetched
 * ends in an error. Image bytes are made on the spot, by Android's Bitmap.compress, by ImageIO, or
 * by hand for the icon. file() writes them into the activity's cache directory. For that reason,
 * each test that touches the activity calls launch() first.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dorveria.imagesearch.imagesearchman.util.ImageUtil;
import com.dorveria.imagesearch.imagesearchman.adapter.DownloadedImagesRecyclerAdapter;

import org.junit.Test;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import okio.Buffer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The rules under downloads and shares: the Downloads tab's list, file types, progress and a failed fetch. */
public class DetailRulesTest extends AppTestCase {

    /**
     * Relative path of the app's pictures folder, with its trailing slash, as saveImage stores it
     * in RELATIVE_PATH; the listing test expects only rows under exactly this folder.
     */
    private static final String FOLDER = "Pictures/ImageSearch Velmora/";

    /** Only image_search_* names with a lower-case image extension in the app's folder are listed, newest first. */
    @Test
    public void downloadsTabListsOnlyTheAppsImages() throws Exception {
        // Of the eight rows saved here only 1.png and 6.webp pass: 2 is in another folder, holiday
        // lacks the prefix, 3 is .txt, 4 has an upper-case JPG, and two rows have a null name or a
        // null folder.
        Uri first = DownloadTest.saveImage("image_search_1.png", FOLDER, 40, 30);
        DownloadTest.saveImage("image_search_2.png", "Pictures/Other/", 40, 30);
        DownloadTest.saveImage("holiday.png", FOLDER, 40, 30);
        DownloadTest.saveImage("image_search_3.txt", FOLDER, 40, 30);
        DownloadTest.saveImage("image_search_4.JPG", FOLDER, 40, 30);
        DownloadTest.saveImage(null, FOLDER, 40, 30);
        DownloadTest.saveImage("image_search_5.png", null, 40, 30);
        Uri last = DownloadTest.saveImage("image_search_6.webp", FOLDER, 40, 30);
        // Storage is granted before launch so that the start-up listing can read the rows saved
        // above.
        grantStorage();
        launch();
        // dataList holds the Uris the adapter shows; comparing it with [last, first] checks both
        // the filter and the newest-first order.
        DownloadedImagesRecyclerAdapter listed = (DownloadedImagesRecyclerAdapter) DownloadTest.downloadsTab(this).getAdapter();
        assertEquals(Arrays.asList(last, first), listed.dataList);
    }

    /**
     * Needs a launched activity for its cache directory; a file of the same name is overwritten,
     * and the name may disagree with the content on purpose.
     */
    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Encodes a blank 8x8 ARGB bitmap at quality 90 with Android's own encoder, giving real PNG,
     * JPEG or WebP bytes.
     */
    private static byte[] compressed(Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    /**
     * The desktop ImageIO writers supply GIF and BMP, which Bitmap.CompressFormat does not offer.
     */
    private static byte[] written(String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** An .ico file holding one PNG image. */
    private static byte[] icon() {
        byte[] png = compressed(Bitmap.CompressFormat.PNG);
        // Size is a 6-byte header plus one 16-byte directory entry (22) plus the PNG, all
        // little-endian as the ICO format requires.
        ByteBuffer ico = ByteBuffer.allocate(22 + png.length).order(ByteOrder.LITTLE_ENDIAN);
        // Header: reserved 0, type 1 for an icon, and a count of 1 image.
        ico.putShort((short) 0).putShort((short) 1).putShort((short) 1);
        // Entry: 8x8 pixels, no palette, reserved 0, 1 plane, 32 bits per pixel.
        ico.put((byte) 8).put((byte) 8).put((byte) 0).put((byte) 0).putShort((short) 1).putShort((short) 32);
        // The image's byte length, then its offset 22 = 6 + 16, right after the entry, where the
        // PNG follows.
        ico.putInt(png.length).putInt(22).put(png);
        return ico.array();
    }

    /** The extension comes from the bytes, not the name; anything unreadable is saved as jpg. */
    @Test
    public void extensionFollowsTheImageType() throws Exception {
        launch();
        assertEquals("png", ImageUtil.getExtension(file("a", compressed(Bitmap.CompressFormat.PNG))));
        // JPEG bytes under a .png name give jpg, so the name plays no part.
        assertEquals("jpg", ImageUtil.getExtension(file("b.png", compressed(Bitmap.CompressFormat.JPEG))));
        assertEquals("webp", ImageUtil.getExtension(file("c", compressed(Bitmap.CompressFormat.WEBP_LOSSLESS))));
        assertEquals("gif", ImageUtil.getExtension(file("d", written("gif"))));
        assertEquals("bmp", ImageUtil.getExtension(file("e", written("bmp"))));
        assertEquals("ico", ImageUtil.getExtension(file("f", icon())));
        // Text bytes fall back to jpg, even under a .png name.
        assertEquals("jpg", ImageUtil.getExtension(file("g.png", "not an image".getBytes())));

        // isImageFile looks only at the name; these seven extensions pass in lower case.
        for (String name : new String[] {"a.jpg", "a.jpeg", "a.png", "a.gif", "a.webp", "a.bmp", "a.ico"}) {
            assertTrue(name, ImageUtil.isImageFile(name));
        }
        // Rejected: an upper-case JPG, an image extension followed by another one, tiff, and a
        // bare word with no dot.
        for (String name : new String[] {"a.JPG", "a.png.txt", "a.tiff", "png"}) {
            assertFalse(name, ImageUtil.isImageFile(name));
        }
    }

    /** A body of unknown length reports no percentages on the way, then the total once it ends. */
    @Test
    public void progressOfABodyWithoutLength() throws Exception {
        // The listener is keyed by the URL's string form, the same URL the progress body is built
        // with; the last assertion checks that the key is removed once the body has been read to
        // its end.
        HttpUrl url = HttpUrl.get(server.baseUrl() + "/image.png");
        List<String> updates = new ArrayList<>();
        MainGlideApp.DispatchingProgressListener.LISTENERS.put(url.toString(), new MainGlideApp.UiOnProgressListener() {
            @Override
            public float getGranualityPercentage() {
                return 1f;
            }

            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                updates.add(bytesRead + " of " + expectedLength);
            }
        });
        // A content length of -1 marks the length as unknown; the body is 20000 zero bytes.
        ResponseBody unknownLength = ResponseBody.create(null, -1, new Buffer().write(new byte[20000]));
        // Reading every byte drives the wrapped source to its end, where the total is reported.
        new MainGlideApp.OkHttpProgressResponseBody(url, unknownLength, new MainGlideApp.DispatchingProgressListener()).source().readByteArray();
        // idle() runs pending main-looper work before the updates are checked.
        idle();
        // With no length given, the bytes read serve as both values: 20000 read of 20000.
        assertEquals(Arrays.asList("20000 of 20000"), updates);
        assertFalse(MainGlideApp.DispatchingProgressListener.LISTENERS.containsKey(url.toString()));
    }

    /** The image to share can't be fetched: the share ends with an error, for its message. */
    @Test
    public void shareOfAnImageThatCantBeFetchedFails() {
        launch();
        // The download runs on the io scheduler; test() subscribes at once and records the
        // outcome, and waitUntil polls until one error has arrived for the missing path.
        TestObserver<File> share = ImageUtil.downloadImage(activity, Uri.parse(server.baseUrl() + "/no-such-image.png"))
                .subscribeOn(Schedulers.io()).test();
        waitUntil("the failure", () -> share.errorCount() == 1);
    }
}
