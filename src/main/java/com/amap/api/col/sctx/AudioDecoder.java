/*
 * Declares an empty interface that has no methods for implementers to provide.
 */
package com.amap.api.col.sctx;

public interface AudioDecoder {
}
