// Stand-in for the renderer's GpuBufferSlice: the contents of a part of a buffer.
package com.mojang.renderpearl.api.buffers;

import java.util.List;

public record GpuBufferSlice(List<?> contents) {
}
