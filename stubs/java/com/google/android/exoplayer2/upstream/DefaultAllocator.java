// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.upstream.DefaultAllocator): the buffer
// allocator DefaultLoadControl is built with. The stand-in player allocates nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
