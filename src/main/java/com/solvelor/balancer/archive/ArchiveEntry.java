/*
 * A zip entry type that only passes its name to ZipEntry and adds nothing else.
 */
package com.solvelor.balancer.archive;

import java.util.zip.ZipEntry;

/** 压缩包中的一项，名字以分隔符结尾的是目录 */
public class ArchiveEntry extends ZipEntry {
	public ArchiveEntry(String name) {
		super(name);
	}
}
