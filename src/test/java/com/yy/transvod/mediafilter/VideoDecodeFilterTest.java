/*
 * Drives VideoDecodeFilter under Robolectric and checks what it forwards to a downstream filter,
 * which only queues the samples it receives. Each test sets a codec type and a config code, then
 * feeds MediaSamples into the filter. The helper open must call setController, connect, setup,
 * setNetCodec and the format config in that order. decode pairs open with release, so every run
 * leaves the filter stopped. Output is read from the shared queue with a timeout rather than
 * expected on return from processMediaSample.
 */
package com.yy.transvod.mediafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.media.MediaFormat;

import com.yy.transvod.api.VodConfig;
import com.yy.transvod.mediacodec.MediaSample;
import com.yy.transvod.opengles.OutputManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDecodeFilterTest {
    /**
     * Holds every sample the filter passes downstream; a blocking queue lets a test wait, with a
     * timeout, until one arrives.
     */
    private final BlockingQueue<MediaSample> rendered = new LinkedBlockingQueue<>();
    /**
     * Downstream filter that only records samples; its lifecycle methods do nothing.
     */
    private final MediaFilter renderer = new MediaFilter() {
        @Override public void processMediaSample(MediaSample sample, Object userdata) { rendered.add(sample); }
        @Override public void setup() {}
        @Override public void release() {}
        @Override public void pause() {}
        @Override public void resume() {}
    };

    private final VideoDecodeFilter filter = new VideoDecodeFilter();

    private void open(int codecType, int configCode, OutputManager output) {
        // The codec type is written into the VodConfig singleton at index 0, so each call sets it
        // again rather than relying on a value left by an earlier test.
        VodConfig.getInstance().setCodecType(0, codecType);
        filter.setController(new MediaController());
        filter.connect(renderer);
        filter.setup();
        filter.setNetCodec(configCode, output);
        // A 32 by 32 AVC format; softwareTypeAndSoftH265DecodeIntoBuffers checks that width on the
        // decoded sample.
        filter.config(MediaFilter.CONFIG_SET_FORMAT, MediaFormat.createVideoFormat("video/avc", 32, 32), false);
    }

    /** Decodes the samples and gives the first one that reaches the renderer. */
    private MediaSample decode(int codecType, int configCode, OutputManager output, MediaSample... samples) throws Exception {
        open(codecType, configCode, output);
        for (MediaSample sample : samples) {
            filter.processMediaSample(sample, null);
        }
        // Gives null if nothing arrives within five seconds; only the first rendered sample is
        // taken.
        MediaSample out = rendered.poll(5, TimeUnit.SECONDS);
        // Stops the filter before returning, so a second decode in the same test can open it
        // again.
        filter.release();
        return out;
    }

    private static MediaSample sample(int size) {
        MediaSample sample = new MediaSample();
        // Only the payload is set: a zero-filled buffer at position 0, so remaining() equals size.
        sample.info.data = ByteBuffer.wrap(new byte[size]);
        return sample;
    }

    @Test
    public void hardwareTypeDecodesIntoTheRenderSurface() throws Exception {
        OutputManager output = new OutputManager();
        // Codec type 1 with config 2001 must give a sample bound to the output's SurfaceTexture
        // and carrying no byte data.
        MediaSample out = decode(1, 2001, output, sample(3));
        assertSame(output.getVideoRender().getSurfaceTexture(), out.surfaceTexture);
        assertNull(out.info.data);
    }

    @Test
    public void softwareTypeAndSoftH265DecodeIntoBuffers() throws Exception {
        // Each pair is {codec type, config code}: type 2 with 2001, then type 1 with 2002. Both
        // must return the 3-byte input as buffer data with the format's width of 32.
        for (int[] choice : new int[][] {{2, 2001}, {1, 2002}}) {
            MediaSample out = decode(choice[0], choice[1], new OutputManager(), sample(3));
            assertNull(out.surfaceTexture);
            assertEquals(3, out.info.data.remaining());
            assertEquals(32, out.info.width);
        }
    }

    @Test
    public void releasedHardwareDecoderGivesWayToSoftware() throws Exception {
        decode(1, 2001, new OutputManager(), sample(3));
        // The first run releases its decoder; the second run, with type 2, must still give a
        // buffer sample and no surface.
        assertNull(decode(2, 2001, new OutputManager(), sample(3)).surfaceTexture);
    }

    @Test
    public void oversizedSampleIsDroppedAndTheNextFrameKeepsItsOwnSample() throws Exception {
        MediaSample small = sample(3);
        // The 2000-byte sample goes in first and the 3-byte one second; the first rendered sample
        // must be that very second object.
        assertSame(small, decode(2, 2001, new OutputManager(), sample(2000), small));
    }

    @Test
    public void pauseHoldsSamplesUntilResume() throws Exception {
        open(2, 2001, new OutputManager());
        filter.pause();
        filter.processMediaSample(sample(3), null);
        // 300 ms with nothing rendered shows the paused filter holds the sample; resume must then
        // deliver it.
        assertNull(rendered.poll(300, TimeUnit.MILLISECONDS));
        filter.resume();
        assertNotNull(rendered.poll(5, TimeUnit.SECONDS));
        filter.release();
    }
}
