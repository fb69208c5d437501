/*
 * Pools reusable objects in a queue. The size constructor pre-fills the queue with that many g_2
 * instances. a() polls under the queue's monitor and creates a CacheWriteLock when the queue is
 * empty, and b() re-queues one only while fewer than 10 are pooled. c() clears a GifHeaderParser
 * before queuing it and locks on the h_2 rather than the queue. The two-int constructor ignores
 * its second argument.
 */
package com.bumptech.glide;

import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.util.Util;

import java.util.ArrayDeque;
import java.util.Queue;

public final class h_2
{
    public final Queue a;

    public h_2(final int size) {
        this.a = Util.createQueue(size);
        for (int n = 0; n < size; n++) {
            this.a.offer(new g_2());
        }
    }

    public final cache.CacheWriteLock a() {
        cache.CacheWriteLock lock;
        synchronized (this.a) {
            lock = (cache.CacheWriteLock)this.a.poll();
        }
        return lock == null ? new cache.CacheWriteLock() : lock;
    }

    public final void b(final cache.CacheWriteLock lock) {
        synchronized (this.a) {
            if (this.a.size() < 10) {
                this.a.offer(lock);
            }
        }
    }

    public final synchronized void c(final GifHeaderParser parser) {
        parser.clear();
        this.a.offer(parser);
    }

    public h_2(final int mode, final int n) {
        if (mode != 2) {
            this.a = new ArrayDeque<>();
            return;
        }
        this.a = Util.createQueue(0);
    }
}
