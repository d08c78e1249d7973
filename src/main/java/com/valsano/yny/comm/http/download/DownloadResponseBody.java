package com.valsano.yny.comm.http.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a download's body and reports, as it is read, the share of the whole file that has arrived
 * (in percent, counting the bytes before startsPoint as already there).
 */
public class DownloadResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final long startsPoint;
    private final DownloadListener downloadListener;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(Response response, long startsPoint, DownloadListener downloadListener) {
        this.responseBody = response.body();
        this.startsPoint = startsPoint;
        this.downloadListener = downloadListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                private long read = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    if (bytesRead != -1) {
                        read += bytesRead;
                        long total = startsPoint + responseBody.contentLength();
                        if (downloadListener != null && total > 0) {
                            downloadListener.loading((int) ((startsPoint + read) * 100 / total));
                        }
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
