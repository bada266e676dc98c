/*
 * Base for download tasks that build one HTTP request per execute() call and report percentage
 * progress to a listener. An atomic status moves from 0 to either 1 by start() or 2 by cancel(),
 * while a separate one-shot cancelled flag makes the next execute() return null without sending.
 * execute() filters the caller headers, adds a Range and picks origin and backup sources by
 * whether a connection is set. updateProgress() deduplicates percentages under the task lock
 * before posting the listener call.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bytedance.sdk.adnet.err.VAdError;
import com.bytedance.sdk.openadsdk.h.d_2;
import com.bytedance.sdk.openadsdk.h.e_2;
import com.bytedance.sdk.openadsdk.h.f_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractDownloadTask implements DownloadTask
{
    /**
     * incrementAndGet in the constructor gives the first task id 1 and each later task a distinct
     * id.
     */
    public static final AtomicLong idCounter = new AtomicLong();
    public final AtomicInteger connectCount = new AtomicInteger();
    public final AtomicLong lastActiveTime = new AtomicLong();
    /**
     * One-shot abort for the next execute(), which clears it and returns null; isCancelled() does
     * not see it.
     */
    public volatile boolean cancelled = false;
    public volatile com.bytedance.sdk.openadsdk.h.l info;
    public volatile List<com.bytedance.sdk.openadsdk.h.i.b> headers;
    public volatile String url;
    public volatile String filePath;
    public volatile com.bytedance.sdk.openadsdk.h.a.a source;
    public volatile com.bytedance.sdk.openadsdk.h.i connection;
    public com.bytedance.sdk.openadsdk.h.d.a listener;
    public final long taskId;
    public final com.bytedance.sdk.openadsdk.h.b.c_2 config;

    /**
     * 0 = not started, 1 = running, 2 = cancelled; start() and cancel() only move it from 0, so
     * whichever runs first wins.
     */
    public final AtomicInteger status;
    /**
     * Highest percentage reported so far; -1 lets the first update, even 0%, through.
     */
    public int lastProgress;

    public AbstractDownloadTask(com.bytedance.sdk.openadsdk.h.a.a source, com.bytedance.sdk.openadsdk.h.b.c_2 config)
    {
        this.taskId = idCounter.incrementAndGet();
        this.status = new AtomicInteger(0);
        this.lastProgress = -1;
        this.source = source;
        this.config = config;
    }

    public static int getLastProgress(AbstractDownloadTask task)
    {
        return task.lastProgress;
    }

    public boolean isRunning()
    {
        return status.get() == 1;
    }

    public void onError(Boolean isToMarketThrowable, String responseCode, @NonNull Throwable e)
    {
    }

    public void cancel()
    {
        status.compareAndSet(0, 2);
    }

    public boolean isCancelled()
    {
        return status.get() == 2;
    }

    public void checkNotRunning() throws com.bytedance.sdk.openadsdk.h.c.a
    {
        if (isRunning())
        {
            throw new com.bytedance.sdk.openadsdk.h.c.a();
        }
    }

    /**
     * An attached connection decides the type; without one, a source of type h.a.b counts as 1 and
     * any other source as 0.
     */
    public int getSourceType()
    {
        return connection != null ? connection.c.a : source instanceof com.bytedance.sdk.openadsdk.h.a.b ? 1 : 0;
    }

    public boolean isLocalSource()
    {
        return getSourceType() == 1;
    }

    public void start()
    {
        status.compareAndSet(0, 1);
    }

    public com.bytedance.sdk.openadsdk.h.e.a execute(com.bytedance.sdk.openadsdk.h.l.a params, int start, int end, String method) throws IOException, VAdError {
        com.bytedance.sdk.openadsdk.h.e.b client = com.bytedance.sdk.openadsdk.h.e.c_2.a().b();
        com.bytedance.sdk.openadsdk.h.e.f request = new com.bytedance.sdk.openadsdk.h.e.f();

        Map<String, String> extralHeaders = new HashMap<>();
        request.b = params.a;
        request.a = 0;
        if ("HEAD".equalsIgnoreCase(method)) {
            request.a = 4;
        }

        List<com.bytedance.sdk.openadsdk.h.i.b> headers = this.headers;
        if (headers != null && !headers.isEmpty()) {
            for (com.bytedance.sdk.openadsdk.h.i.b header : headers) {
                // Range is rebuilt from start and end below, and Host and the connection headers
                // belong to the new connection, so caller copies of them are dropped.
                if ("Range".equalsIgnoreCase(header.a)
                        || "Connection".equalsIgnoreCase(header.a)
                        || "Proxy-Connection".equalsIgnoreCase(header.a)
                        || "Host".equalsIgnoreCase(header.a)) {
                    continue;
                }
                extralHeaders.put(header.a, header.b);
            }
        }

        String rangeProperty = com.bytedance.sdk.openadsdk.h.g.d.a(start, end);
        if (rangeProperty != null) {
            extralHeaders.put("Range", rangeProperty);
        }
        if (e_2.j) {
            extralHeaders.put("Cache-Control", "no-cache");
        }

        d_2 dispatcher = d_2.c();
        f_2 factory = f_2.a();
        // Without a connection both sources come from d_2, otherwise from f_2; each non-null
        // source maps params.b into request.c (origin) or request.d (backup).
        boolean isMain = this.connection == null;
        com.bytedance.sdk.openadsdk.h.c_2 origin = null;
        com.bytedance.sdk.openadsdk.h.c_2 backup = null;
        if (isMain) {
            origin = dispatcher.a();
        } else {
            origin = factory.b();
        }
        if (isMain) {
            backup = dispatcher.b();
        } else {
            backup = factory.c();
        }

        if (origin != null || backup != null) {
            if (origin != null) {
                request.c = origin.a(params.b);
            }
            if (backup != null) {
                request.d = backup.a(params.b);
            }
        }

        request.e = extralHeaders;
        // Checked just before sending so a late abort still skips the network call; callers must
        // handle the null result.
        if (cancelled) {
            cancelled = false;
            return null;
        }
        return client.a(request);
    }

    public void updateProgress(int total, int downloaded) {
        if (total <= 0 || downloaded < 0) {
            return;
        }
        int updateMode = e_2.k;
        // Mode 1 reports for every task, mode 2 only when getSourceType() is 1; any other mode
        // reports nothing.
        boolean update = updateMode == 1 || (updateMode == 2 && getSourceType() == 1);
        if (update) {
            // Truncates toward zero, e.g. 1000 of 3000 bytes gives 33; 3500 of 3000 gives 116,
            // which is capped to 100.
            int progress = (int) ((downloaded / (float) total) * 100);
            if (progress > 100) {
                progress = 100;
            }
            synchronized (this)
            {
                // Only a strictly higher value passes the lock, so repeated or out-of-order calls
                // report nothing.
                if (progress <= this.lastProgress)
                {
                    return;
                }
                this.lastProgress = progress;
            }
            com.bytedance.sdk.openadsdk.h.g.d.b(new Runnable()
            {
                public void run()
                {
                    com.bytedance.sdk.openadsdk.h.d.a listener = AbstractDownloadTask.this.listener;
                    if (listener != null)
                    {
                        // Reads lastProgress when the Runnable runs, so if a later update raced
                        // ahead it reports that newer value.
                        listener.a(AbstractDownloadTask.this.info, getLastProgress(AbstractDownloadTask.this));
                    }
                }
            });
        }
    }
}
