// Stand-in for xUtils 2's ResponseInfo (xUtils is not served by any registry): the result of a
// finished request (for a download, the written file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
