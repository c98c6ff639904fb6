/*
 * Surface and visibility callbacks decide when playback runs. onSurfaceCreated and becoming
 * visible call start, while hiding, losing the surface or destruction call release, which stops
 * the frame loop and frees the player or the retriever. start sets up either player or frames,
 * chosen by the stored watermark value. The frame path is a Runnable on the main looper that
 * reposts itself and advances positionMillis on each tick.
 */
package app.livewallpaper.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

import app.download2.WallpaperType;
import app.download2.WatermarkRenderer;
import installer.LiveWallpaperInstaller;

/**
 * Plays the live wallpaper's video on the wallpaper's surface, looped and muted, while the
 * wallpaper is visible. The video and the watermark come from what LiveWallpaperInstaller stored.
 * Without a watermark a MediaPlayer draws on the surface; with one, the frames are taken from the
 * video ten times a second and drawn with the watermark over them.
 */
public class LiveWallpaperEngine extends WallpaperService.Engine {
    /**
     * The frame interval, which is also the step positionMillis moves each tick: 100 ms gives ten
     * frames a second.
     */
    private static final long FRAME_MILLIS = 100L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolder holder;
    private MediaPlayer player;
    private MediaMetadataRetriever frames;
    private int watermarkRes;
    private long durationMillis;
    private long positionMillis;
    /**
     * Starts true so that the first onSurfaceCreated begins playback before any visibility
     * callback arrives.
     */
    private boolean visible = true;

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            drawFrame();
        }
    };

    public LiveWallpaperEngine(WallpaperService service, Context context) {
        service.super();
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        this.holder = holder;
        start();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // Released before holder is cleared, so no posted frame runs against the surface being
        // destroyed.
        release();
        this.holder = null;
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (!visible) {
            // Hiding frees the player or retriever instead of pausing it, so showing the wallpaper
            // again rereads the prefs and plays from the start.
            release();
        } else if (holder != null && player == null && frames == null) {
            // The video may have changed while the wallpaper was hidden.
            start();
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /** Whether the video is playing on the surface. */
    public boolean isPlaying() {
        // The frame path counts as playing once the retriever exists, even before a frame is
        // drawn. The player counts only after it is prepared and started.
        return (player != null && player.isPlaying()) || frames != null;
    }

    private void start() {
        if (!visible) return;
        SharedPreferences prefs = context.getSharedPreferences(LiveWallpaperInstaller.PREFS, Context.MODE_PRIVATE);
        String path = prefs.getString(LiveWallpaperInstaller.KEY_VIDEO, null);
        // A missing path or file leaves the surface undrawn, with player and frames both still
        // null.
        if (path == null || !new File(path).isFile()) return;
        // A value of 0 selects MediaPlayer playback; any other value is the watermark resource
        // drawn over each frame.
        watermarkRes = prefs.getInt(LiveWallpaperInstaller.KEY_WATERMARK, 0);
        try {
            if (watermarkRes == 0) {
                player = new MediaPlayer();
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } else {
                frames = new MediaMetadataRetriever();
                frames.setDataSource(path);
                String duration = frames.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration stays 0, which keeps positionMillis at 0, so the first frame
                // is redrawn on every tick.
                durationMillis = duration == null ? 0L : Long.parseLong(duration);
                positionMillis = 0L;
                handler.post(drawFrame);
            }
        } catch (Exception e) {
            // Any failure during setup frees whatever was created, leaving the engine idle until
            // start runs again.
            release();
        }
    }

    private void drawFrame() {
        if (frames == null || holder == null) return;
        // getFrameAtTime takes microseconds, hence the factor of 1000. OPTION_CLOSEST picks the
        // frame nearest that time rather than only a key frame.
        Bitmap frame = frames.getFrameAtTime(positionMillis * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
        // A null frame skips drawing, but the loop still advances and reposts.
        if (frame != null) {
            Bitmap marked = WatermarkRenderer.INSTANCE.applyWatermark(context, frame, watermarkRes, WallpaperType.LIVE_WALLPAPER);
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // Scaled to cover the surface, centred.
                float scale = Math.max(canvas.getWidth() / (float) marked.getWidth(), canvas.getHeight() / (float) marked.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // For example, a 1080x1920 frame on a 1440x2960 canvas gets scale = max(1.333,
                // 1.542) = 1.542, so its width becomes 1665 and x is shifted by (1440 - 1665) / 2
                // ≈ -112, cropping both sides evenly.
                matrix.postTranslate((canvas.getWidth() - marked.getWidth() * scale) / 2f, (canvas.getHeight() - marked.getHeight() * scale) / 2f);
                canvas.drawBitmap(marked, matrix, null);
                holder.unlockCanvasAndPost(canvas);
            }
        }
        // Wraps within the video: for a 1000 ms video the positions run 0, 100 … 900 and then
        // return to 0.
        positionMillis = durationMillis > 0 ? (positionMillis + FRAME_MILLIS) % durationMillis : 0L;
        handler.postDelayed(drawFrame, FRAME_MILLIS);
    }

    private void release() {
        // Removing the callback first stops the loop from reposting itself; drawFrame also returns
        // once frames is null.
        handler.removeCallbacks(drawFrame);
        if (player != null) {
            player.release();
            player = null;
        }
        if (frames != null) {
            try {
                frames.release();
            } catch (Exception ignored) {
                // release() declares IOException since API 29.
            }
            frames = null;
        }
    }
}
