/*
 * Wraps an output stream so that, after prepare, every write goes through a ZipOutputStream whose
 * entry names use the chosen charset. The call order in the class comment must be kept, because
 * begin, putEntry and finish all use the zip stream that prepare creates. close runs at most once,
 * guarded by the closed flag.
 */
package com.solvelor.balancer.archive;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipOutputStream;

/**
 * 写zip文件的输出流，项名按setEncoding给出的编码写入（默认UTF-8）。
 * 用法：setEncoding、prepare、begin，然后每项putEntry后写入数据，最后close。
 */
public class ArchiveOutputStream extends FilterOutputStream {
	/**
	 * Read only by prepare, so a setEncoding call after prepare has no effect; an unknown name
	 * makes Charset.forName throw there.
	 */
	private String encoding = "UTF-8";
	private ZipOutputStream zipStream;
	private boolean closed = false;

	public ArchiveOutputStream(OutputStream out) {
		super(out);
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/** 按所设编码打开zip流 */
	public void prepare() {
		zipStream = new ZipOutputStream(out, Charset.forName(encoding));
		// Replacing out sends write and FilterOutputStream.close through the zip stream, so
		// closing also finishes the archive.
		out = zipStream;
	}

	/** 压缩方式：deflate */
	public void begin() {
		zipStream.setMethod(ZipOutputStream.DEFLATED);
	}

	/** 结束上一项，开始写入新的一项 */
	public void putEntry(ArchiveEntry entry) throws IOException {
		zipStream.putNextEntry(entry);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
	}

	/** 写入目录区；关闭后再调用不做任何事 */
	public void finish() throws IOException {
		if (!closed)
			zipStream.finish();
	}

	@Override
	public void close() throws IOException {
		if (!closed) {
			closed = true;
			super.close();
		}
	}
}
