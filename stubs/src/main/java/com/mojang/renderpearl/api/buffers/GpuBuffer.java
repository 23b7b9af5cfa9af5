// Stand-in for the renderer's GpuBuffer: here the buffer holds its contents as a list.
package com.mojang.renderpearl.api.buffers;

import java.util.List;

public record GpuBuffer(List<?> contents) {
    public GpuBufferSlice slice() {
        return new GpuBufferSlice(contents);
    }
}
