/*
 * Supplies Fresco's memory-cache limits, sized from an eighth of the maximum heap.
 */
package io.dalvotec.core.image;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class ImagePipelineComponent implements Supplier<MemoryCacheParams> {
    @Override
    public MemoryCacheParams get() {
        int size = (int) (Runtime.getRuntime().maxMemory() / 8);
        // With a 256 MB heap, this gives a 32 MB cache, an 8 MB eviction queue and a 4 MB largest
        // entry.
        return new MemoryCacheParams(size, 256, size / 4, 64, size / 8);
    }
}
