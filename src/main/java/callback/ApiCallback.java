package callback;

/**
 * Answer of one gateway request; a failure is told with the tag the request was made under.
 */
public abstract class ApiCallback<T> {
    private final String tag;

    public ApiCallback(String tag) {
        this.tag = tag;
    }

    public abstract void onResponse(int code, T response);

    public abstract void onFailure(String tag, Exception e);

    public void onFailure(Exception e) {
        onFailure(tag, e);
    }
}
