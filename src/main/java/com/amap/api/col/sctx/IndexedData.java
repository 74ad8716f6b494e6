/*
 * Pairs an integer kind with a byte array, holding both as given.
 */
package com.amap.api.col.sctx;

public class IndexedData {

	public int kind;
	public byte[] data;

	public IndexedData(int type_kind, byte[] type_data) {
		kind = type_kind;
		data = type_data;
	}

}
