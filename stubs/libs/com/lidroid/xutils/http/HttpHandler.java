// Stand-in for xUtils 2's HttpHandler (xUtils is not served by any registry): one download on
// HttpURLConnection, run on a small pool of worker threads, its callbacks posted to the main
// thread. It can be cancelled (onCancelled), paused and resumed (the transfer stops and later
// continues from the end of the partial file with a Range request).
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.task.Priority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpHandler<T> {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xutils-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Least time between two progress reports, in milliseconds. */
    private static final long RATE = 200;

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One lock per target file, held for a whole transfer: a resumed or restarted download of the
     *  file waits until a paused or cancelled one has stopped writing. */
    private static final Map<String, Object> fileLocks = new HashMap<String, Object>();

    private State state = State.WAITING;
    private boolean paused;
    /** Raised by pause and cancel: a run of an older generation stops without reporting. */
    private int generation;

    public HttpHandler(String url, File target, boolean autoResume, boolean autoRename, RequestCallBack<T> callback) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callback = callback;
    }

    public synchronized void start() {
        submit(generation, false);
    }

    public synchronized State getState() {
        return state;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * Always DEFAULT in this stub, whatever the task was given; in xUtils the handler returns the
     * priority it was set to.
     */
    public Priority getPriority() {
        return Priority.DEFAULT;
    }

    public void cancel() {
        synchronized (this) {
            if (isFinished()) {
                return;
            }
            state = State.CANCELLED;
            paused = false;
            generation++;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancelled();
            }
        });
    }

    public synchronized void pause() {
        if (!isFinished() && !paused) {
            paused = true;
            generation++;
        }
    }

    public synchronized void resume() {
        if (!isFinished() && paused) {
            paused = false;
            submit(generation, true);
        }
    }

    private boolean isFinished() {
        return state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED;
    }

    private synchronized boolean isCurrent(int run) {
        return run == generation && !isFinished();
    }

    private void submit(final int run, final boolean resumed) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Object fileLock;
                synchronized (fileLocks) {
                    fileLock = fileLocks.get(target.getAbsolutePath());
                    if (fileLock == null) {
                        fileLock = new Object();
                        fileLocks.put(target.getAbsolutePath(), fileLock);
                    }
                }
                synchronized (fileLock) {
                    download(run, resumed);
                }
            }
        });
    }

    private void download(final int run, boolean resumed) {
        synchronized (this) {
            if (!isCurrent(run)) {
                return;
            }
            if (state == State.WAITING) {
                state = State.STARTED;
                post(run, new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            long start = (autoResume || resumed) && target.isFile() ? target.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                fail(run, new HttpException(code, connection.getResponseMessage()));
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                start = 0; // the whole file comes again
            }
            File file = target;
            if (autoRename) {
                String name = fileName(connection.getHeaderField("Content-Disposition"));
                if (name != null) {
                    file = new File(target.getParentFile(), name);
                }
            }
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : start + length;
            in = connection.getInputStream();
            out = new FileOutputStream(file, start > 0);
            synchronized (this) {
                if (state == State.STARTED) {
                    state = State.LOADING;
                }
            }
            byte[] buffer = new byte[8192];
            long current = start;
            long lastReport = -RATE;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (!isCurrent(run)) {
                    return; // paused or cancelled
                }
                out.write(buffer, 0, n);
                current += n;
                long now = System.nanoTime() / 1000000;
                // Progress is limited to one report per 200 ms here; in xUtils the interval is the
                // callback's own rate, 1000 ms unless it is set.
                if (now - lastReport >= RATE) {
                    lastReport = now;
                    loading(run, total, current);
                }
            }
            out.close();
            out = null;
            loading(run, total, current);
            succeed(run, file);
        } catch (IOException e) {
            fail(run, new HttpException(e));
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void loading(int run, final long total, final long current) {
        post(run, new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void succeed(int run, File file) {
        synchronized (this) {
            if (!isCurrent(run)) {
                return;
            }
            state = State.SUCCESS;
        }
        final ResponseInfo<T> info = new ResponseInfo<T>((T) file);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(info);
            }
        });
    }

    private void fail(int run, final HttpException error) {
        synchronized (this) {
            if (!isCurrent(run)) {
                return; // a paused or cancelled transfer ends without a failure
            }
            state = State.FAILURE;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, error.getMessage());
            }
        });
    }

    /** Runs r on the main thread unless the run has been paused or cancelled by then. */
    private void post(final int run, final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean live;
                synchronized (HttpHandler.this) {
                    live = run == generation;
                }
                if (live) {
                    r.run();
                }
            }
        });
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        name = name.replace("\"", "");
        return name.length() == 0 ? null : new File(name).getName();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
