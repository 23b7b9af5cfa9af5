// Stand-in for the renderer's GpuBuffer and GpuBufferSlice: here a buffer holds its contents as a list.
package com.mojang.renderpearl.api.buffers;

import java.util.List;

public record GpuBufferSlice(List<?> contents) {
    public GpuBufferSlice slice() {
        return this;
    }
}
