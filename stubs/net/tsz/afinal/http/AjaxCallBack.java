// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http), a library no registry serves:
// what FinalHttp calls back, always on the main thread. onSuccess gets the response body as a
// String. A failure calls onFailure(Throwable, int, String), which hands on to
// onFailure(Throwable, String) unless a caller overrides it.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    private boolean progress = true;
    private int rate = 1000;

    /** Whether onLoading is called while the body is read, at most once every rate ms. */
    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    /** count: the body's length (-1 when the server gives none); current: the bytes read. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * errorNo: the HTTP status of a non-2xx answer, 1025 for an unknown host,
     * 1026 for a timeout, or 0 for any other failure.
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        onFailure(t, strMsg);
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
