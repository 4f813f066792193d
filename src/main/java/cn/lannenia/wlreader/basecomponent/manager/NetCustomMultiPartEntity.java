/*
 * A multipart entity that reports upload progress. writeTo records the total content length and
 * wraps the output stream in CountingOutputStream, which forwards every write and then reports the
 * running byte count and that total to an optional listener.
 */
package cn.lannenia.wlreader.basecomponent.manager;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class NetCustomMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    private long totalSize = 0;

    public NetCustomMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // The length is read once before writing, so every progress callback sees the same total.
        this.totalSize = getContentLength();
        super.writeTo(new CountingOutputStream(outstream, this.totalSize, this.listener));
    }

    public static interface ProgressListener {
        /**
         * Called on the writing thread after each write, with the cumulative count.
         */
        void transferred(long transfered, long totalSize);
    }

    public static class CountingOutputStream extends
            FilterOutputStream {

        private final ProgressListener listener;

        private long transferred;

        private long totalSize;

        public CountingOutputStream(final OutputStream out,
                                    long totalSize, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.totalSize = totalSize;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Writes the whole slice directly to the wrapped stream instead of going byte by byte
            // through FilterOutputStream. The count grows only after the write succeeds: writes of
            // 4096 and then 1000 bytes report 4096 and then 5096.
            super.out.write(b, off, len);
            this.transferred += len;
            // A null listener is allowed; bytes are still counted.
            if (listener != null) {
                this.listener.transferred(this.transferred, this.totalSize);
            }
        }

        @Override
        public void write(int b) throws IOException {
            super.out.write(b);
            this.transferred++;
            if (listener != null) {
                this.listener.transferred(this.transferred, this.totalSize);
            }
        }
    }
}
