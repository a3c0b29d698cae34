// Stand-in for the unserved SVGAPlayer library: reads an .svga file from the assets or a URL and hands back its frame rate and frame count.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reading runs on its own thread; the completion is called on the main thread. A 1.x file (a zip
 * with movie.spec JSON) and a 2.x file (zlib protobuf, MovieParams in field 2) give their own fps and
 * frames; other content plays for the default 2 seconds (20 fps, 40 frames). A source that can't be
 * read gives onError.
 */
public class SVGAParser {
    private static final int DEFAULT_FPS = 20;
    private static final int DEFAULT_FRAMES = 40;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(final String assetsName, final ParseCompletion callback) {
        decode(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetsName);
            }
        }, callback);
    }

    public void parse(final URL url, final ParseCompletion callback) {
        decode(new Source() {
            @Override
            public InputStream open() throws IOException {
                return url.openStream();
            }
        }, callback);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private void decode(final Source source, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity;
                try (InputStream in = source.open()) {
                    entity = entityOf(readAll(in));
                } catch (IOException e) {
                    entity = null;
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static SVGAVideoEntity entityOf(byte[] bytes) throws IOException {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().equals("movie.spec")) {
                    try {
                        JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                        return new SVGAVideoEntity(movie.optInt("fps", DEFAULT_FPS), movie.optInt("frames", DEFAULT_FRAMES));
                    } catch (JSONException e) {
                        break;
                    }
                }
            }
            // A zip whose movie.spec is missing or not JSON gets the defaults here, while
            // SVGAPlayer also reads a movie.binary entry and reports a zip with neither through
            // onError.
            return new SVGAVideoEntity(DEFAULT_FPS, DEFAULT_FRAMES);
        }
        int[] fpsAndFrames = movieParams(inflate(bytes));
        return new SVGAVideoEntity(fpsAndFrames[0], fpsAndFrames[1]);
    }

    private static byte[] inflate(byte[] bytes) {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            // Bytes that are not zlib data come back empty here, so the caller still gets
            // onComplete with 20 fps and 40 frames; SVGAPlayer reports such a file through
            // onError.
            return new byte[0];
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** fps (field 3) and frames (field 4) of MovieParams, field 2 of MovieEntity; the defaults where absent. */
    private static int[] movieParams(byte[] movie) {
        int[] result = {DEFAULT_FPS, DEFAULT_FRAMES};
        Protobuf entity = new Protobuf(movie, 0, movie.length);
        while (entity.next()) {
            if (entity.field == 2 && entity.wireType == 2) {
                Protobuf params = new Protobuf(movie, entity.start, entity.end);
                while (params.next()) {
                    if (params.field == 3 && params.wireType == 0 && params.value > 0) result[0] = (int) params.value;
                    if (params.field == 4 && params.wireType == 0 && params.value > 0) result[1] = (int) params.value;
                }
                break;
            }
        }
        return result;
    }

    /** Walks the fields of one protobuf message: varints give value, length-delimited ones start..end. */
    private static class Protobuf {
        final byte[] data;
        int pos;
        final int limit;
        int field, wireType, start, end;
        long value;

        Protobuf(byte[] data, int from, int to) {
            this.data = data;
            this.pos = from;
            this.limit = to;
        }

        boolean next() {
            if (pos >= limit) return false;
            long key = varint();
            field = (int) (key >>> 3);
            wireType = (int) (key & 7);
            switch (wireType) {
                case 0: value = varint(); break;
                case 1: pos += 8; break;
                case 2: int length = (int) varint(); start = pos; end = pos + length; pos = end; break;
                case 5: pos += 4; break;
                default: return false;
            }
            return pos <= limit;
        }

        long varint() {
            long result = 0;
            for (int shift = 0; pos < limit && shift < 64; shift += 7) {
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) break;
            }
            return result;
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
